package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean;

import java.util.ArrayList;

/**
 * The devices of the account that have a firmware upgrade waiting, each with its state.
 */
public class GetFirmWareRsp {
    private ArrayList<Item> data = new ArrayList<>();

    public ArrayList<Item> getData() {
        return data;
    }

    public static class Item extends CheckFirmwareRsp {
        private String iotId;

        public String getIotId() {
            return iotId;
        }
    }
}
