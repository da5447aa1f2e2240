/*
 * Keeps one shared, lazily created record of which provisioning modes the device model supports,
 * stored as bit flags.
 */
package com.aliyun.alink.business.devicecenter.config.genie.smartconfig.constants;

public class ConnectConfig {
    // 常量定义
    public static final int WIFI             = 1;  // wifi 模式配网
    public static final int SOUND            = 2;  // 音频配网模式
    public static final int BLE              = 4;  // 蓝牙配网模式

    // 机型确认
    public static final int WIFI_AND_SOUND_AND_BLE = 7;  // WIFI + 音频 + 蓝牙

    /**
     * WIFI 1, SOUND 2 and BLE 4 combine by OR, so 7 = 1|2|4 enables all three; a single mode can
     * be tested with (model & BLE) != 0.
     */
    public int model = WIFI_AND_SOUND_AND_BLE;                                   // 机型

    public static ConnectConfig instance;

    /**
     * Checks for null again inside the class lock so that two first callers don't both construct
     * an instance.
     */
    public static ConnectConfig getInstance(){
        if (null == instance) {
            synchronized (ConnectConfig.class) {
                if (instance == null) {
                    instance = new ConnectConfig();
                }
            }
        }
        return instance;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int resId) {
        this.model = resId;
    }

}
