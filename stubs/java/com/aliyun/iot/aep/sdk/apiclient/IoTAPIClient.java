// Stand-in for the unserved Aliyun IoT API client library: only the members this app calls.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface IoTAPIClient {
    /** Sends request; callback hears the answer later on the main looper. */
    void send(IoTRequest request, IoTCallback callback);
}
