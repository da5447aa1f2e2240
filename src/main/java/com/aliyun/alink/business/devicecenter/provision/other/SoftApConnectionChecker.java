/*
 * Runs one check of a soft-AP provisioning session held in a shared SoftAPConfigStrategy and
 * counts its runs in an AtomicInteger supplied by the caller. Each counted run first looks for a
 * device AP that is already joined and, if it finds one, hands off to onWiFiConnected. Failing
 * that, below Android 10 the first counted run can reconnect to the AP and the second falls back
 * to asking the user. Otherwise a run may prompt the user to restore WiFi.
 */
package com.aliyun.alink.business.devicecenter.provision.other;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.base.AlinkHelper;
import com.aliyun.alink.business.devicecenter.log.ALog;
import com.aliyun.alink.business.devicecenter.provision.other.softap.SoftAPConfigStrategy;
import com.aliyun.alink.business.devicecenter.provision.other.softap.SoftApState;
import com.aliyun.alink.business.devicecenter.utils.PermissionCheckerUtils;
import com.aliyun.alink.business.devicecenter.utils.WiFiUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class SoftApConnectionChecker implements Runnable {
    public final SoftAPConfigStrategy strategy;
    /**
     * The caller shares this counter and it goes up once for each run that passes the early
     * checks. The reconnect steps below depend on its exact value.
     */
    public final AtomicInteger runCount;

    public SoftApConnectionChecker(SoftAPConfigStrategy softAPConfigStrategy, AtomicInteger atomicInteger) {
        this.strategy = softAPConfigStrategy;
        this.runCount = atomicInteger;
    }

    @Override
    public void run() {
        // If provisioning has stopped or has no config params, the run does nothing and is not
        // counted.
        if (this.strategy.provisionHasStopped.get()) {
            return;
        }
        if (this.strategy.mConfigParams == null) {
            return;
        }
        this.runCount.incrementAndGet();
        // Covers a device AP that was joined without being noticed. All of these must hold: the
        // user was told to join the AP, location access allows reading the SSID, the state is
        // still before CONNECTED_DEV_AP, and WiFi reports connected.
        if (this.strategy.hasNotifiedUser2ConnectDevAp.get() && PermissionCheckerUtils.hasLocationAccess(this.strategy.mContext) && this.strategy.softApState.ordinal() < SoftApState.CONNECTED_DEV_AP.ordinal() && (this.strategy.mCurrentWiFiState == NetworkInfo.State.CONNECTED || WiFiUtils.isWiFiConnected(this.strategy.mContext))) {
            String wifiSsid = AlinkHelper.getWifiSsid(this.strategy.mContext);
            // The SSID is passed wrapped in double quotes, so abc is checked as "abc".
            if (!TextUtils.isEmpty(wifiSsid) && this.strategy.isDeviceApConnected("\"" + wifiSsid + "\"")) {
                this.strategy.mDeviceApSsid = wifiSsid;
                ALog.i(SoftAPConfigStrategy.TAG, "call onWiFiConnected in startPatch, maybe get ssid failed when wifi connected.");
                this.strategy.onWiFiConnected();
                return;
            }
        }
        // Only on the first counted run, below Android 10 and with a known BSSID: discovery stops
        // and the device AP is joined again programmatically.
        if (this.runCount.get() == 1 && !this.strategy.android10plus() && this.strategy.needReconnectSoftAp() && !TextUtils.isEmpty(this.strategy.mDeviceApBssid)) {
            this.strategy.stopDiscover();
            this.strategy.connectDeviceAp(this.strategy.mDeviceApSsid, this.strategy.mDeviceApBssid, null);
            return;
        }
        // On the second counted run the automatic reconnect is given up. The flag is cleared so
        // later checks of needReconnectSoftApAB see false, and the user is asked to join the AP.
        if (this.runCount.get() == 2 && !this.strategy.android10plus() && this.strategy.needReconnectSoftAp()) {
            this.strategy.needReconnectSoftApAB.set(false);
            this.strategy.stopDiscover();
            this.strategy.notifyConnectApByUser(this.strategy.mConfigParams.productKey, null);
        } else if (this.strategy.needRecoverWifi() && this.strategy.recvSwitchAPAckTime.get() > 0 && this.strategy.recvSwitchAPAckTime.get() + 10000 <= System.currentTimeMillis() && (!WiFiUtils.isNetworkAvaiable(this.strategy.mContext) || !this.strategy.isConnectedWiFiValid())) {
            this.strategy.notifyUser2RecoverWiFi(true);
        }
    }
}
