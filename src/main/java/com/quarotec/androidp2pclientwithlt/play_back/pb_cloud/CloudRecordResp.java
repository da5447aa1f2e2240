/*
 * Holds one page of cloud record search results: the recordings listed under the "recordFileList"
 * key, plus a flag and a begin time for the next page, which default to false and 0 when absent.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloudRecordResp {
    boolean nextValid = false;
    int nextBeginTime = 0;
    @SerializedName("recordFileList")
    private List<CloudRecordInfo> recordList;

    public boolean isNextValid() {
        return nextValid;
    }

    public void setNextValid(boolean nextValid) {
        this.nextValid = nextValid;
    }

    public int getNextBeginTime() {
        return nextBeginTime;
    }

    public void setNextBeginTime(int nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public List<CloudRecordInfo> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<CloudRecordInfo> recordList) {
        this.recordList = recordList;
    }
}
