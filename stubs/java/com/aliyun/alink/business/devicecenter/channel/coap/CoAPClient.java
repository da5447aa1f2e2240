// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.channel.coap;

import android.util.Log;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sends provisioning CoAP requests on the LAN. No device answers here: a request is kept (by its
 * message id) until it is cancelled, and its handler hears nothing.
 */
public class CoAPClient {
    /** Hears the answer to a request. */
    public interface ResponseHandler {
        void onResponse(AlcsCoAPRequest request, String payload);
    }

    private static final CoAPClient INSTANCE = new CoAPClient();

    private final AtomicLong ids = new AtomicLong();
    private final Set<Long> pending = new HashSet<>();

    public static CoAPClient getInstance() {
        return INSTANCE;
    }

    public synchronized long sendRequest(AlcsCoAPRequest request, ResponseHandler handler) {
        long id = ids.incrementAndGet();
        pending.add(id);
        Log.d("CoAPClient", "send " + request.getURI() + " " + request.getPayload());
        return id;
    }

    public synchronized void cancelMessage(long id) {
        pending.remove(id);
    }
}
