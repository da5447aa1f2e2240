/*
 * Holds a reply with a field re and a list of DUserItem entries, each made of devno, desc,
 * langtaoid and userid strings; the list stays null until it is set.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import java.util.List;

public class LTDeviceSharedUserListModel {

    String re;
    List<DUserItem> shareList;

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }

    public List<DUserItem> getShareList() {
        return shareList;
    }

    public void setShareList(List<DUserItem> shareList) {
        this.shareList = shareList;
    }

    public static class DUserItem {

        public String devno;
        public String desc;
        public String langtaoid;
        public String userid;


    }
}
