// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.config.phoneap;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-128-CBC of the Wi-Fi password sent to a device (hex output; key and IV cut or padded to 16 bytes). */
public class AlinkAESHelper {
    public static String encrypt128CBC(String data, String iv, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(String.valueOf(key).getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf(String.valueOf(iv).getBytes(StandardCharsets.UTF_8), 16)));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
