// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.device.request.localgroup;

import java.util.List;

/** The query of the devices of a local group, with its answer types. */
public class QueryLocalGroupDeviceRequest {
    public static class QueryLocalGroupDeviceResData {
        public int totalNum;
        public List<QueryLocalGroupDeviceResDataInner> items;
    }

    public static class QueryLocalGroupDeviceResDataInner {
        public String productKey;
        public String deviceName;

        /** The device id: productKey and deviceName. */
        public String getDeviceId() {
            return productKey + deviceName;
        }
    }
}
