/*
 * Converts strings between text and byte or hex-string forms: raw GB2312 bytes, UTF-8 bytes
 * written as hex digits and parsed back, and UTF-16 code units written as byte-swapped hex groups.
 * Every method is static and keeps no state. encodeTitle pairs with decodeTitle, and getUnicode
 * produces groups of the shape parseUnicodeToStr reads. Encoding failures are printed and turned
 * into null, an empty string or a fallback result rather than thrown.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class TranscodeUtils {
    /**
     * 将utf8编码转为gb2312
     */
    public static byte[] utf8ToGb2312(String str) {
        // Returns the string's GB2312 bytes, or null when encoding throws, including the
        // NullPointerException raised for a null str.
        try {
            return str.getBytes("gb2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String gb2312ToUtf8(String str) {
        String strUtf8 = "";
        try {
            byte[] bGb2312 = str.getBytes("GB2312");
            strUtf8 = new String(bGb2312, StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strUtf8;
    }

    public static String encodeTitle(String str) {
        StringBuilder sBuffer = new StringBuilder();
        byte[] bytes = new byte[0];
        try {
            bytes = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each byte is masked to 0..255 and written in lowercase hex with no zero padding, so
        // "a我b" gives 61, e68891 and 62, joined as "61e6889162".
        for (byte aByte : bytes) {
            sBuffer.append(Integer.toHexString(aByte & 0xff));
        }
        return sBuffer.toString();
    }

    public static String decodeTitle(String str) {
        if (str == null) return null;
        try {
            // Reads two hex digits per byte; an odd trailing digit is dropped by the integer
            // division.
            byte[] inputByte = new byte[str.length() / 2];
            for (int i = 0; i < inputByte.length; i++) {
                inputByte[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
            }
            return new String(inputByte, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
            // If any pair fails to parse, the string's default-charset bytes are decoded as UTF-8
            // instead, and an empty string is returned if that also fails.
            try {
                return new String(str.getBytes(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static String parseUnicodeToStr(String theString) {
        // 每4个十六进制字符一组，交换高低字节后拼成 \\uXXXX
        StringBuffer theUni = new StringBuffer("");
        // Input shorter than four characters or not a multiple of four leaves theUni empty, so the
        // method returns an empty string; otherwise a group such as "6100" is reordered to "0061"
        // and becomes 'a'.
        if (theString.length() > 3 && theString.length() % 4 == 0) {
            for (int i = 0; i < theString.length() - 1; i += 4) {
                theUni.append("\\u");
                theUni.append(theString.charAt(2 + i));
                theUni.append(theString.charAt(3 + i));
                theUni.append(theString.charAt(0 + i));
                theUni.append(theString.charAt(1 + i));
            }
        }

        StringBuilder sb = new StringBuilder();
        String array[] = theUni.toString().split("\\\\u");
        for (int i = 1; i < array.length; i++) {
            sb.append((char) Integer.parseInt(array[i], 16));
        }

        return sb.toString();

    }

    public static String getUnicode(String str) {
        try {
            StringBuffer strBuf = new StringBuffer("");
            // The "unicode" charset name resolves to UTF-16, whose encoder writes a big-endian
            // byte-order mark first, so "a" gives bytes fe ff 00 61 and strBuf "feff0061".
            byte[] byteStr = str.getBytes("unicode");
            for (int i = 0; i < byteStr.length - 1; i += 2) {
                String temp = Integer.toHexString(byteStr[i + 1] & 0xff);
                if (temp.length() == 1) temp = "0" + temp;
                String temp2 = Integer.toHexString(byteStr[i] & 0xff);
                if (temp2.length() == 1) temp2 = "0" + temp2;
                strBuf.append(temp2).append(temp);
            }
            StringBuffer theUni = new StringBuffer("");
            String theString = strBuf.toString();
            // Swapping the two bytes of each four-digit group turns that into "fffe6100": one
            // little-endian group per code unit, with the mark included.
            if (strBuf.length() > 3 && strBuf.length() % 4 == 0) {
                for (int i = 0; i < theString.length() - 1; i += 4) {
                    theUni.append(theString.charAt(2 + i));
                    theUni.append(theString.charAt(3 + i));
                    theUni.append(theString.charAt(0 + i));
                    theUni.append(theString.charAt(1 + i));
                }
            }
            return theUni.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void main(String[] args) {
        System.out.println(encodeTitle("a我b"));
        System.out.println(decodeTitle(encodeTitle("a我b")));
    }
}
