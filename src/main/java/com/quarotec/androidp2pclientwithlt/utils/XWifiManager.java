package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi as the binding screens use it: the current network, scanning, joining a WPA
 * network (a camera's hotspot or the home router) and forgetting it again.
 */
public class XWifiManager {

    private static XWifiManager sInstance;

    private final WifiManager mWifiManager;
    private WifiManager.WifiLock mWifiLock;

    private XWifiManager(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized XWifiManager getInstance() {
        if (sInstance == null) {
            sInstance = new XWifiManager(P2PApplication.getInstance());
        }
        return sInstance;
    }

    /**
     * Type name of the active network: "WIFI", "MOBILE", ...; "" when there is none.
     */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // The platform names TYPE_WIFI "WIFI"; a network without a type name counts as none.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : (info.getTypeName() == null ? "" : info.getTypeName());
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * SSID of the joined network without the quotes the platform adds; "" when none is known.
     */
    public String getSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        return unquote(info.getSSID());
    }

    /**
     * True when the joined network is on the 5 GHz band (4900 to 5900 MHz).
     */
    public boolean isWifi5Ghz() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        }
        int frequency = info.getFrequency();
        return frequency > 4900 && frequency < 5900;
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        List<ScanResult> results = mWifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * Adds (or updates) the WPA network and joins it. False when the platform refuses.
     */
    public boolean connectWpaNet(String ssid, String password) {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        int netId = -1;
        WifiConfiguration existing = findConfig(ssid);
        if (existing != null) {
            config.networkId = existing.networkId;
            netId = mWifiManager.updateNetwork(config);
        }
        if (netId == -1) {
            netId = mWifiManager.addNetwork(config);
        }
        if (netId == -1) {
            return false;
        }
        return mWifiManager.enableNetwork(netId, true);
    }

    /**
     * Removes the saved network with this SSID, if any.
     */
    public void forgetWifi(String ssid) {
        WifiConfiguration config = findConfig(ssid);
        if (config != null) {
            mWifiManager.removeNetwork(config.networkId);
            mWifiManager.saveConfiguration();
        }
    }

    /**
     * Keeps Wi-Fi awake (e.g. while a device is being configured) until UnlockWifi.
     */
    public void LockWifi() {
        if (mWifiLock == null) {
            mWifiLock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "XWifiManager");
            mWifiLock.setReferenceCounted(false);
        }
        mWifiLock.acquire();
    }

    public void UnlockWifi() {
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    private WifiConfiguration findConfig(String ssid) {
        List<WifiConfiguration> configs;
        try {
            configs = mWifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            return null;
        }
        if (configs == null || ssid == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            if (config.SSID != null && ssid.equals(unquote(config.SSID))) {
                return config;
            }
        }
        return null;
    }

    private static String unquote(String ssid) {
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
