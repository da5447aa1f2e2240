/*
 * Data holder pairing a friend open id and an iot id with a list of Privilege entries, read and
 * written through plain getters and setters; toString renders all three fields for logging.
 */
package com.quarotec.androidp2pclientwithlt.SetPrivilegeBean;

import java.util.List;

public class PrivilegeBean {
    private String friendOpenId;
    private String iotId;
    /**
     * The setter stores the list reference as given and the getter returns that same reference, so
     * callers share one list.
     */
    private List<Privilege> privilege;

    public void setFriendOpenId(String friendOpenId) {
        this.friendOpenId = friendOpenId;
    }

    public String getFriendOpenId() {
        return friendOpenId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }

    public void setPrivilege(List<Privilege> privilege) {
        this.privilege = privilege;
    }

    public List<Privilege> getPrivilege() {
        return privilege;
    }

    @Override
    public String toString() {
        return "PrivilegeBean{" +
                "friendOpenId='" + friendOpenId + '\'' +
                ", iotId='" + iotId + '\'' +
                ", privilege=" + privilege +
                '}';
    }
}
