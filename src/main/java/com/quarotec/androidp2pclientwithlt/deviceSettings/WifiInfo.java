/*
 * Holds one entry's ssid, authMode and quality, plus string constants such as OPEN and WPA2PSK;
 * nothing here ties authMode to those constants.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

public class WifiInfo {
    String ssid;
    String authMode;
    int quality;

    public static final String OPEN = "OPEN";
    public static final String SHARED = "SHARED";
    public static final String WPAPSK = "WPAPSK";
    public static final String WPA2PSK = "WPA2PSK";
    public static final String WPANONE = "WPANONE";
    public static final String WEPAUTO = "WEPAUTO";
}
