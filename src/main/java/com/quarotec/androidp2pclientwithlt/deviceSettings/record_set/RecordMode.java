/*
 * Reads a camera record configuration into one of four mode constants and turns a day code into a
 * localized weekday name. Both methods catch every exception and fall back to a default instead of
 * failing.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.record_set;

import android.content.Context;

import com.quarotec.androidp2pclientwithlt.R;

import ipc.android.sdk.com.NetSDK_RecordConfig;

public class RecordMode {
    public static final int RECORD_MODE_NO_RECORD = 0;
    public static final int RECORD_MODE_SCHEDULE_RECORD = 1;
    public static final int RECORD_MODE_MOTION_RECORD = 2;
    public static final int RECORD_MODE_USER_DEFINE = 4;
    public static int getRecordMode(NetSDK_RecordConfig netSDK_recordConfig){
        // NO_RECORD is also the result when any field access below throws, such as on a null
        // string or an empty EnableTimeList.
        int mode = RECORD_MODE_NO_RECORD;
        try{
            if(netSDK_recordConfig.common.LocalEnable.equals("0")){
                mode = RECORD_MODE_NO_RECORD;
            }else{
                if(netSDK_recordConfig.scheduleRecord.LocalStore.equals("0")&&
                        netSDK_recordConfig.scheduleRecord.RemoteStore.equals("0")){
                    // With schedule storage off on both sides, motion storage alone decides: both
                    // "0" gives NO_RECORD, and any other value on either side gives MOTION_RECORD.
                    if(netSDK_recordConfig.motionDetectRecord.LocalStore.equals("0")&&
                            netSDK_recordConfig.motionDetectRecord.RemoteStore.equals("0")){
                        mode = RECORD_MODE_NO_RECORD;
                    }else{
                        mode = RECORD_MODE_MOTION_RECORD;
                    }
                }else{
                    //schedule on
                    if(netSDK_recordConfig.scheduleRecord.EnableTimeList.get(0).Day.equals("7")){
                        mode = RECORD_MODE_SCHEDULE_RECORD;
                    }else{
                        mode = RECORD_MODE_USER_DEFINE;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mode;
    }
    public static String getDayString(Context context, String day){
        //default 0
        String dayString = context.getString(R.string.sunday);
        try{
            if(day.equals("0")){
                dayString = context.getString(R.string.sunday);
            }else if(day.equals("1")){
                dayString = context.getString(R.string.monday);
            }else if(day.equals("2")){
                dayString = context.getString(R.string.tuesday);
            }else if(day.equals("3")){
                dayString = context.getString(R.string.wednesday);
            }else if(day.equals("4")){
                dayString = context.getString(R.string.thursday);
            }else if(day.equals("5")){
                dayString = context.getString(R.string.friday);
            }else if(day.equals("6")){
                dayString = context.getString(R.string.saturday);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return dayString;
    }

}
