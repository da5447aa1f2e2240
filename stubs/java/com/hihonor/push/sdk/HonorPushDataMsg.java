// Stand-in for the unserved Honor push SDK: only the members this app calls.
package com.hihonor.push.sdk;

/** A message delivered by the Honor push channel. */
public class HonorPushDataMsg {
    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
