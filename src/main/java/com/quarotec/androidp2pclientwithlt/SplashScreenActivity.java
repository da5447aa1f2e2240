/*
 * Shows a full-screen splash that opens the username login screen after three seconds, and holds
 * static helpers for starting the app from a saved login. StartApp reads the cached login
 * response, refreshes the token through CwUserClient, and signs in to LoginBusiness with the
 * returned auth code. On success it stores the new tokens and an announcement flag in
 * PreferencesStore and opens HomeActivity. The private helpers post activity starts through a
 * Handler, and isNetSystemUsable reports whether the active network is validated.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;

public class SplashScreenActivity extends BaseActivity{
    private static final int MOBILE_QUERY = 1;
    private static final String TAG = "SplashScreenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //针对刘海屏设备需添加以下代码行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp =  getWindow().getAttributes();
            // Lets the layout extend into the display cutout area on API 28 and later.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//允许延伸到耳朵区域
            getWindow().setAttributes(lp);
        }

        // A plain thread waits so the UI thread stays free; if the sleep is interrupted, the login
        // screen is never opened.
        new Thread(){
            public void run() {
                super.run();

                try {
                    Thread.sleep(3000);
                    Intent intent = new Intent(P2PApplication.getInstance(), UsernameLoginActivity.class);
                    startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returns true only on API 23 or later with an active network the system has validated;
     * otherwise it returns false.
     */
    public static boolean isNetSystemUsable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities nw = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (nw != null) {
                return nw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        return false;
    }

    /**
     * Only a synchronous exception, such as an unusable cached login, reaches the catch, and
     * isSignOut then decides whether the login screen opens; later failures reported through
     * onFail or onLoginFailed are only logged.
     */
    public static void StartApp(boolean isSignOut, AppCompatActivity activity){
        try{
            String userInfoCache = PreferencesStoreCw.GetOwnerLoginInfo(P2PApplication.getInstance());
            final CwUserClient.CwLoginResponse rsp = JSON.parseObject(userInfoCache, CwUserClient.CwLoginResponse.class);

            CwUserClient.getInstance().RefreshTokenOnly(rsp.data.refreshToken, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    // The inner rsp shadows the cached one, so the stored tokens and auth code
                    // come from the refresh response.
                    final CwUserClient.CwLoginResponse rsp = (CwUserClient.CwLoginResponse) response;
                    LoginBusiness.authCodeLogin(rsp.data.authCode, new ILoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            PreferencesStore.CAppConfig cAppConfig = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                            // The announcement flag is false after a successful login and true
                            // after a failed one.
                            cAppConfig.isAnouncementWillShow = false;
                            PreferencesStore.SetAppConfig(P2PApplication.getInstance(), cAppConfig);

                            // Copies each token field from the refresh response into the stored
                            // login config.
                            PreferencesStore.LoginConfig lig = new PreferencesStore.LoginConfig();
                            lig.getAuthCode = rsp.data.authCode;
                            lig.getAccessToken = rsp.data.accessToken;
                            lig.getRefreshToken = rsp.data.refreshToken;
                            lig.getOpenId = rsp.data.openId;
                            lig.getExpiresIn = rsp.data.expiresIn;
                            lig.getExpiration = rsp.data.expiration;
                            PreferencesStore.setLoginbackInfo(P2PApplication.getInstance(), lig);

                            Intent intent = new Intent(P2PApplication.getInstance(), HomeActivity.class);
                            intent.putExtra("ARG_FROM", "");
                            // NEW_TASK is needed because the start goes through the application
                            // context, not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            P2PApplication.getInstance().startActivity(intent);

                            // The token request is issued after HomeActivity is started, so it
                            // does not delay navigation.
                            CwUserClient.getInstance().getToken();
                        }

                        @Override
                        public void onLoginFailed(int i, String s) {
                            PreferencesStore.CAppConfig cAppConfig = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                            cAppConfig.isAnouncementWillShow = true;
                            PreferencesStore.SetAppConfig(P2PApplication.getInstance(), cAppConfig);

                            Log.w(TAG, "loginAliBusiness onLoginFailed code1111: " + i + ", failed: " + s);
                        }

                    });
                }

                @Override
                public void onFail(int error_code, String msg) {
                    Log.d(TAG, "onFail: error：" + error_code +"; msg:" + msg);
                }
            });
        }catch (Exception e){
            e.printStackTrace();

            if(isSignOut){
                startDefaultActivity();
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; the zero delay defers the start until the current message finishes.
     */
    private static void startDefaultActivity(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent(P2PApplication.getInstance(), UsernameLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                P2PApplication.getInstance().startActivity(intent);
            }
        }, 0);
    }

    private static void startHomeActivity(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent(P2PApplication.getInstance(), HomeActivity.class);
                intent.putExtra("ARG_FROM", "");
                P2PApplication.getInstance().startActivity(intent);
            }
        }, 0);
    }

    /**
     * A successful refresh opens HomeActivity; a reported failure or a thrown exception opens the
     * username login screen.
     */
    private static void refreshTokenAndLogin(CwUserClient.CwLoginResponse rsp){
        try {
            Log.d(TAG, "RefreshToken and login");
            CwUserClient.getInstance().RefreshToken(rsp, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    Log.d(TAG, "refresh token success");
                    startHomeActivity();
                }

                @Override
                public void onFail(int error_code, String msg) {
                    Log.d(TAG, "refresh token fail");
                    startDefaultActivity();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            startDefaultActivity();
        }
    }
}
