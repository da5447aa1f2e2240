// Stand-in for the unserved Aliyun IoT API client library: only the members this app calls.
package com.aliyun.iot.aep.sdk.apiclient.callback;

/** The answer to one request: a code (200 is success), a message and the data, whose toString is JSON. */
public interface IoTResponse {
    int getCode();

    String getMessage();

    String getLocalizedMsg();

    Object getData();
}
