// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a map in order; addKVNoN leaves out null values. */
public class MapUtils {
    private final Map<String, Object> map;

    public MapUtils(int initialCapacity) {
        map = new LinkedHashMap<>(Math.max(initialCapacity, 1));
    }

    public MapUtils addKV(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public MapUtils addKVNoN(String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    public Map<String, Object> build() {
        return map;
    }
}
