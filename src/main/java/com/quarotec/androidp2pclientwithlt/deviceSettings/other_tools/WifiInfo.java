/*
 * Carries one WiFi network's ssid, authMode and quality as public fields. The string constants
 * name authentication modes, but authMode is a plain String that nothing restricts to them.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

/**
 * WIFI配置接口
 */

public class WifiInfo {
    public static final String WEPAUTO = "WEPAUTO";
    public static final String OPEN = "OPEN";
    public static final String SHARED = "SHARED";
    public static final String WPAPSK = "WPAPSK";
    public static final String WPA2PSK = "WPA2PSK";
    public static final String WPANONE = "WPANONE";

    public String    ssid;          //wifi名称
    public String    authMode;     //wifi认证方式
    public int quality; //信号强度
}
