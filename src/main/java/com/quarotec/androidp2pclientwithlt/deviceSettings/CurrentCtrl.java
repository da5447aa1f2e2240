/*
 * Eagerly created process-wide holder for the LanSettingCtrl in use; getCurrentCtrl returns null
 * until setCurrentCtrl is called.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

public class CurrentCtrl {
    private static final CurrentCtrl ourInstance = new CurrentCtrl();

    private CurrentCtrl() {}

    private LanSettingCtrl mCtrl=null;

    public static CurrentCtrl getInstance() {
        return ourInstance;
    }

    public void setCurrentCtrl(LanSettingCtrl ctrl){
        mCtrl = ctrl;
    }

    public LanSettingCtrl getCurrentCtrl(){
        return mCtrl;
    }
}
