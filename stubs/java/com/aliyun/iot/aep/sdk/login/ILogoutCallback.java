// Stand-in for the unserved Aliyun IoT login library: only the members this app calls.
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String error);
}
