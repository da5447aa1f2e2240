/*
 * Holds one device's cloud record as strings and parses its storage type and status into numbers
 * on demand.
 */
package com.quarotec.androidp2pclientwithlt.live_player.cloud;

public class CloudDevice {
    public String deviceName;
    public String gid;
    public String status; //cloud storage status
    public String exptime;
    public String storagerid; //alarm storage type
    public boolean isCloudSupport = false;
    public boolean isCloudOpened = false;


    /**
     * True only for storage types 1, 3, 5, 6, 8 or 9. For example, "5" gives true and "2" gives
     * false, while null or "x" fails to parse and gives false.
     */
    public boolean isAlarmRent() {
        boolean ret = false;
        try {
            int storageType = Integer.parseInt(storagerid);
            if (storageType == 1 || storageType == 3 || storageType == 5 || storageType == 6 || storageType == 8 || storageType == 9) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A null or non-numeric status falls back to 0.
     */
    public int getCloudStatus() {
        int ret = 0;
        try {
            ret = Integer.parseInt(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
