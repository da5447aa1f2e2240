/*
 * Holds one storage device's name, capacity and free space in MB, and whether it is usable.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set;

public class StorageInfo {
    public String DevName;

    public int Total;       //总容量（单位MB）
    public int Free;        //剩余容量（单位MB）
    public boolean Mounted;  //储存设备是否可用
}
