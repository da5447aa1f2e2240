// Stand-in for the unserved Aliyun IoT API client library: only the members this app calls.
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

/**
 * Gives the client that sends requests to the cloud. Here the cloud is {@link CloudPlatform}, kept
 * in memory; its answer is delivered on the main looper, as the real callbacks would come.
 */
public class IoTAPIClientFactory {
    private static final IoTAPIClient CLIENT = new IoTAPIClient() {
        @Override
        public void send(final IoTRequest request, final IoTCallback callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                IoTResponse response;
                try {
                    response = CloudPlatform.getInstance().handle(request);
                } catch (RuntimeException e) {
                    if (callback != null) {
                        callback.onFailure(request, e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResponse(request, response);
                }
            });
        }
    };

    public IoTAPIClient getClient() {
        return CLIENT;
    }
}
