package com.quarotec.androidp2pclientwithlt.main_fragments;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks a device reports through its cloud "WifiList" event, parsed from the
 * event's value {"WifiList":[{"WifiSsid":"...","WifiSignal":80}]} and posted with message 66305.
 */
public class CwWifiListEvent {
    public List<WifiItem> WifiList = new ArrayList<>();

    public static class WifiItem {
        public String WifiSsid;
        /** Signal quality as the device reports it. */
        public int WifiSignal;
    }
}
