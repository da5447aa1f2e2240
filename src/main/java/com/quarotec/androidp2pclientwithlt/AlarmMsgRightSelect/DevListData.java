package com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect;

/**
 * The device picked in DevListActivity: its uid and title, posted with event 66321 to the
 * messages tab, which then loads that device's alarms.
 */
public class DevListData {
    private String gid;
    private String title;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
