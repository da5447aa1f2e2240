// Stand-in for the unserved Aliyun IoT login library: only the members this app calls.
package com.aliyun.iot.aep.sdk.login;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;

/**
 * Opens the IoT session with the auth code that the account login gave, and closes it. The session
 * is what the "iotAuth" requests of the api client are answered for.
 */
public class LoginBusiness {
    public static void authCodeLogin(final String authCode, final ILoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = CloudPlatform.getInstance().openSession(authCode);
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFailed(401, "invalid auth code");
            }
        });
    }

    public static void logout(final ILogoutCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            CloudPlatform.getInstance().closeSession();
            if (callback != null) {
                callback.onLogoutSuccess();
            }
        });
    }
}
