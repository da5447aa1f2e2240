/*
 * Checks that scan data starts with company identifier 424 and, if it does, repacks part of it
 * into a new 14-byte array: a fixed 4-byte header, then four bytes from offsets 3 to 6, then six
 * bytes from offset 7.
 */
package com.alibaba.ailabs.iot.bluetoothlesdk;

import com.alibaba.ailabs.tg.utils.LogUtils;

/**
 * 该类函数用于解析未配网设备的广播包，并从中提取设备的重要信息
 */
public class UnprovisionedAdvParser {
    private static final String TAG = "a";

    public static byte[] parseUnprovisionedAdv(byte[] scanData) {
        // Short or null input returns null instead of throwing; 16 bytes more than covers index
        // 12, the highest one read.
        if (scanData == null || scanData.length < 16) {
            LogUtils.w(TAG,"Invalid unprovision adv data");
            return null;
        }

        int offset = 0;
        // 前两个字节为小端序的厂商标识
        int companyIdentifier = (scanData[offset] & 0xFF) + ((scanData[offset + 1]& 0xFF) << 8);
        byte providerIdentifier = scanData[offset+2];
        // Example: leading bytes 0xA8, 0x01 give 168 + (1 << 8) = 424 and pass.
        if (424 != companyIdentifier) {
            LogUtils.w(TAG, "Invalid unprovision node, not acme node");
            return null;
        }

        int offset1 = 3;
        byte oobInformation = scanData[offset1+offset];

        int offset3 = 4;
        byte productId = scanData[offset3+offset];

        int offset4 = 5;
        byte modelId = scanData[offset4+offset];

        int offset5 = 6;
        byte version = scanData[offset5+offset];

        int offset6 = 7;
        int macLength = 6;

        byte[] advData = new byte[14];

        offset = 0;
        // The first two header bytes write 424 back in little-endian order.
        advData[offset] = (byte) 0xA8;
        advData[++offset] = 0x01;
        advData[++offset] = (byte) 0x85;
        advData[++offset] = 12;

        ++offset;
        System.arraycopy(scanData,3,advData,offset,4);

        offset = offset + 4;
        // offset is now 8, and eight plus six bytes fills the array to its length of 14.
        System.arraycopy(scanData,offset6,advData,offset,macLength);

        return advData;
    }
}
