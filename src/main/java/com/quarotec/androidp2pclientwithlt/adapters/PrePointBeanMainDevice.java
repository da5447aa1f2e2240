/*
 * Parcelable holder for a main-device preset point, laid out field for field like PrePointBean. It
 * holds a name, picture path, iotId and preset value, plus UI state for home point, checked state,
 * edit mode and cmd. Only the first four cross a Parcel, always as three strings followed by one
 * int. The other fields come back as 0 or false after unparcelling.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.os.Parcel;
import android.os.Parcelable;

public class PrePointBeanMainDevice implements Parcelable {

    private String name;
    private String picPath;
    private String iotId;
    private int prePointValue;
    /**
     * An int flag, returned as-is by the getter isHomePoint.
     */
    private int isHomePoint;

    private boolean isCheck = false;
    private boolean isEditMode;

    /**
     * Starts at 0 and is never written to a Parcel, so a parcelled copy always has 0 here.
     */
    private int cmd = 0;

    public PrePointBeanMainDevice(){

    }

    /**
     * The read order must match writeToParcel exactly (name, picPath, iotId, prePointValue); a
     * mismatch would shift values into the wrong fields.
     */
    protected PrePointBeanMainDevice(Parcel in) {
        name = in.readString();
        picPath = in.readString();
        iotId = in.readString();
        prePointValue = in.readInt();
    }

    /**
     * Needed by the Parcelable framework to create instances and arrays when unmarshalling.
     */
    public static final Creator<PrePointBeanMainDevice> CREATOR = new Creator<PrePointBeanMainDevice>() {
        @Override
        public PrePointBeanMainDevice createFromParcel(Parcel in) {
            return new PrePointBeanMainDevice(in);
        }

        @Override
        public PrePointBeanMainDevice[] newArray(int size) {
            return new PrePointBeanMainDevice[size];
        }
    };

    public int isHomePoint() {
        return isHomePoint;
    }

    public void setHomePoint(int homePoint) {
        isHomePoint = homePoint;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public int getPrePointValue() {
        return prePointValue;
    }

    public void setPrePointValue(int prePointValue) {
        this.prePointValue = prePointValue;
    }


    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(picPath);
        dest.writeString(iotId);
        dest.writeInt(prePointValue);
    }

    /**
     * Overwrites the four parcelled fields of this instance in write order; isCheck, isEditMode,
     * isHomePoint and cmd keep their current values.
     */
    public void readFromParcel(Parcel parcel){
        name = parcel.readString();
        picPath = parcel.readString();
        iotId = parcel.readString();
        prePointValue = parcel.readInt();
    }

    @Override
    public String toString() {
        return "PrePointBean{" +
                ", name='" + name + '\'' +
                ", picPath='" + picPath + '\'' +
                ", iotId='" + iotId + '\'' +
                ", prePointValue='" + prePointValue + '\'' +
                '}';
    }
}
