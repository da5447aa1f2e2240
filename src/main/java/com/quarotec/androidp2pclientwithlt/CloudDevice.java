/*
 * Holds one device's cloud storage record, with its numeric fields kept as strings; the two
 * helpers parse them on demand and turn any parse failure, a null string included, into false or
 * 0.
 */
package com.quarotec.androidp2pclientwithlt;

public class CloudDevice {
    public String  gid;
    public boolean isCloudSupport = false;
    public boolean isCloudOpened = false;

    public String deviceName;
    public String  status;
    public String  storagerid;
    public String  exptime;

    public boolean isAlarmRent(){
        try{
            int storageridVal=Integer.parseInt(storagerid);
            // Codes 1, 3, 5, 6, 8 and 9 count as alarm rentals; for example, "4" gives false.
            return storageridVal == 1 || storageridVal == 3 || storageridVal == 5 || storageridVal == 6 || storageridVal == 8 || storageridVal == 9;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public int getCloudStatus(){
        try {
            return Integer.parseInt(this.status);
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }
}
