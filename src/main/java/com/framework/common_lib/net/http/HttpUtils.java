/*
 * Joins map entries into a URL query string, without encoding.
 */
package com.framework.common_lib.net.http;

import java.util.Map;

/**
 * @description 网络请求工具类
 */

public class HttpUtils {

    /**
     * 将给定的map集合转为query参数
     */
    public static String mapToQueryParams(Map<String, String> map) {
        if (map == null || map.isEmpty()) return "";

        String queryParams = "?";

        for (Map.Entry<String, String> entry : map.entrySet()) {
            queryParams += entry.getKey() + "=" + entry.getValue() + "&";
        }

        // Drops the trailing '&'. For example, {a=1, b=2} yields "?a=1&b=2", in map iteration
        // order.
        return queryParams.substring(0, queryParams.length() - 1);
    }

}
