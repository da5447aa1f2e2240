package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.util;

/**
 * 数据类型转换(蓝牙收发数据打印用)
 */
public class TypeConversion {

    /**
     * The first len bytes as upper-case hex pairs separated by spaces, e.g. {0x1A, 0x02} gives
     * "1A 02". A null array gives "".
     */
    public static String bytes2HexString(byte[] b, int len) {
        if (b == null) {
            return "";
        }
        int n = Math.min(len, b.length);
        StringBuilder sb = new StringBuilder(n * 3);
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }
}
