/*
 * Produces request signatures through the Security Guard secure-signature component and can
 * re-encode them from hex to Base64. getSignature builds the parameter context and returns the
 * component's result, or an empty string on failure. getSignatureWithBase64 passes that result to
 * hexStr2Base64Str, which turns each pair of hex digits into one byte before Base64 encoding.
 */
package com.aliyun.iotx.iot.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;

import java.nio.charset.Charset;
import java.util.HashMap;

public class DataProcessor {

    public static String getSignature(Context context, String authcode, String sigKey, String toSign) {
        Log.d("DataProcessor", "getSignature  key=" + sigKey + "    tosign=" + toSign);
        String sig = "";
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            ISecureSignatureComponent protectedStorage = securityGuardManager.getSecureSignatureComp();
            // The component may be absent. In that case sig stays empty, as it also does when
            // SecException is caught, so callers receive "" instead of an exception.
            if (null != protectedStorage) {
                // 构造签名参数
                HashMap<String, String> map = new HashMap<>();
                map.put("INPUT", toSign);// 签名字符串
                SecurityGuardParamContext en = new SecurityGuardParamContext();
                en.appKey = sigKey;
                en.paramMap = map;
                en.requestType = 3;
                sig = protectedStorage.signRequest(en, authcode);
            }
        } catch (SecException e) {
            e.printStackTrace();
        }
        return sig;
    }

    public static String getSignatureWithBase64(Context context, String authcode, String sigKey, String toSign) {
        String sig = getSignature(context, authcode, sigKey, toSign);
        // An empty signature is returned as "" instead of being decoded, so the hex parser is
        // never reached on failure.
        if (!TextUtils.isEmpty(sig)) {
            return hexStr2Base64Str(sig);
        }
        return "";
    }

    public static String hexStr2Base64Str(String hexString) {
        int len = hexString.length();
        len = len / 2;
        // Integer division drops a trailing odd digit. Only a halved length of exactly 1, meaning
        // a 2- or 3-character input, is rejected here.
        if (1 == len) {
            throw new RuntimeException("invalid hex string : " + hexString);
        }
        byte[] hex = new byte[len];
        for (int i = 0; i < len; i++) {
            // Example: "0aff" gives the bytes 0x0a and 0xff, which encode to "Cv8=". A pair that
            // is not hex makes Integer.valueOf throw NumberFormatException.
            hex[i] = (byte) (Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).intValue() & 0xff);
        }
        byte[] base64 = Base64.encode(hex, Base64.NO_WRAP);
        return new String(base64, Charset.forName("UTF-8"));
    }
}
