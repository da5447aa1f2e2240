// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.utils;

/** Timers of provisioning. */
public class TimerUtils {
    /** Told when a timer runs out. */
    public interface ITimerCallback {
        void onTimeout();
    }
}
