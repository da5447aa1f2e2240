// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.listener;

/** Hears raw data from a device. */
public interface IDevRawDataListener {
    void onRawDataReceived(String identifier, byte[] data);
}
