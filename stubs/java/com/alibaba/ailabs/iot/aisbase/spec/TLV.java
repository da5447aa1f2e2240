// Stand-in for the unserved AliGenie IoT (BLE mesh) library: only the members this app calls.
package com.alibaba.ailabs.iot.aisbase.spec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A type-length-value entry: one byte type, one byte length, then the value. */
public class TLV {
    private final int type;
    private final byte[] value;

    public TLV(int type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public byte[] getValue() {
        return value;
    }

    /** The entries in data, in order; null when an entry runs past the end. */
    public static List<TLV> parseMultiFromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        List<TLV> list = new ArrayList<>();
        int i = 0;
        while (i + 2 <= data.length) {
            int type = data[i] & 0xFF;
            int len = data[i + 1] & 0xFF;
            if (i + 2 + len > data.length) {
                return null;
            }
            list.add(new TLV(type, Arrays.copyOfRange(data, i + 2, i + 2 + len)));
            i += 2 + len;
        }
        return list;
    }
}
