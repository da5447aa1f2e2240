/*
 * Builds a request signature from a parameter map: the keys are sorted, each key is followed by
 * its value, the private key is added at both ends, and the result is hashed with MD5 or SHA-1 and
 * returned as uppercase hex. A separate helper makes random lowercase alphanumeric strings.
 */
package com.quarotec.androidp2pclientwithlt.third_party_card;

import android.util.Log;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ThirdPartySign {
    private static String TAG = "ThirdPartySign";

    public static String sign(Map<String, String> params, String private_key, String sign_method) {
        try{
            //将所有参数名按照字母先后顺序排序
            StringBuilder sb = new StringBuilder();//根据规则生成
            List<String> keys = new ArrayList<String>(params.size());
            // 遍历param并使用StringBuilder按照固定格式拼接成字符串
            keys.addAll(params.keySet());
            // The sort uses natural String order, so uppercase keys sort before lowercase ones;
            // for example {b=2, a=1} with key K produces "Ka1b2K".
            Collections.sort(keys);
            sb.append(private_key);
            for (String key : keys) {
                sb.append(key).append(params.get(key).toString());
            }
            sb.append(private_key);
            byte[] digiest = null;
            // Only the exact string "2" selects MD5; any other value, including "1", falls through
            // to SHA-1.
            if (sign_method.equals("2")) {
                digiest = getMD5Digests(sb.toString());
            } else {
                digiest = getSHA1Digest(sb.toString());
            }

            return byte2hex(digiest);
        }catch (IOException e){
            Log.d("sign error",e.getLocalizedMessage());
            return null;
        }
    }
    private static byte[] getSHA1Digest(String data) throws IOException {
        byte[] bytes = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            bytes = messageDigest.digest(data.getBytes("UTF-8"));
        } catch (GeneralSecurityException gse) {
            throw new IOException(gse);
        }
        return bytes;
    }

    private static byte[] getMD5Digests(String data) throws IOException {
        byte[] bytes = (byte[]) null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            bytes = messageDigest.digest(data.getBytes("UTF-8"));
            return bytes;
        } catch (GeneralSecurityException gse) {
            throw new IOException(gse);
        }
    }

    private static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF maps negative bytes to 0–255, so -1 becomes "FF" and 10 becomes
            // "A", then padded to "0A"; the result is 32 characters for MD5 and 40 for SHA-1.
            tmp = Integer.toHexString(b[n] & 0XFF);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Each character is drawn uniformly from the 36 lowercase letters and digits; a length of 0
     * returns an empty string.
     */
    public static String generateRandomAlphaNumeric(int length) {
        StringBuilder randomStringBuilder = new StringBuilder(length);
        String AlphaNumericStr = "abcdefghijklmnopqrstuvwxyz0123456789";
        int count = AlphaNumericStr.length();
        SecureRandom random = new SecureRandom();

        for (int i = 0; i < length; i++) {
            randomStringBuilder.append(AlphaNumericStr.charAt(random.nextInt(count)));
        }

        return randomStringBuilder.toString();
    }
}
