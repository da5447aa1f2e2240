/*
 * Timer callback for the soft-AP provisioning timeout; when it fires it calls
 * getSofApProvisionTimeoutErrorInfo on the shared strategy.
 */
package com.aliyun.alink.business.devicecenter.provision.other;

import com.aliyun.alink.business.devicecenter.provision.other.softap.SoftAPConfigStrategy;
import com.aliyun.alink.business.devicecenter.utils.TimerUtils;

public class SoftApTimeoutCallback implements TimerUtils.ITimerCallback {
    public final SoftAPConfigStrategy strategy;

    public SoftApTimeoutCallback(SoftAPConfigStrategy softAPConfigStrategy) {
        this.strategy = softAPConfigStrategy;
    }

    @Override
    public void onTimeout() {
        // A timeout that arrives after provisioning stopped is ignored.
        if (!this.strategy.provisionHasStopped.get()) {
            this.strategy.getSofApProvisionTimeoutErrorInfo();
        }
    }
}
