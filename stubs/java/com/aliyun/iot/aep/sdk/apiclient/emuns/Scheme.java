// Stand-in for the unserved Aliyun IoT API client library: only the members this app calls.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTP, HTTPS
}
