package com.quarotec.androidp2pclientwithlt.share_dev;

/**
 * The result of looking a friend's account up (CwUserClient.AutoAddFriend): whether it was
 * found, the cloud's code ("200" when found, e.g. "100104003" when the account does not exist)
 * and the friend's identity. data is null when the account was not found.
 */
public class AddFriendResponse {

    boolean success;
    String code;
    Data data;

    public AddFriendResponse(boolean success, String code, Data data) {
        this.success = success;
        this.code = code;
        this.data = data;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * The friend: friendOpenId is the identity devices are shared to, friendAccountName the
     * account name that was looked up.
     */
    public static class Data {
        public String friendOpenId;
        public String friendAccountName;
    }
}
