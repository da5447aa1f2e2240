/*
 * Reports one integer status code with a text message to a listener.
 */
package com.alibaba.ailabs.iot.mesh;

public interface StatusCallback {
    void onStatus(int statusCode, String message);
}
