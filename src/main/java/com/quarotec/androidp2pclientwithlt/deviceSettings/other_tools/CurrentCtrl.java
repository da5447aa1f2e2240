/*
 * Holds one shared LanSettingCtrl in an eagerly created singleton. Each setCurrentCtrl call
 * replaces the previous controller, and getCurrentCtrl returns null until one is set.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

/**
 * 管理当前打开的控制类，如果当前只有一个LanSettingCtrl, 再次打开其他的会覆盖
 */

public class CurrentCtrl {
    private static final CurrentCtrl ourInstance = new CurrentCtrl();
    private LanSettingCtrl mCtrl = null;

    private CurrentCtrl(){

    }

    public static CurrentCtrl getInstance() {
        return ourInstance;
    }

    public void setCurrentCtrl(LanSettingCtrl ctrl) {
        this.mCtrl = ctrl;
    }

    public LanSettingCtrl getCurrentCtrl() {
        return mCtrl;
    }
}
