package com.quarotec.androidp2pclientwithlt.p2p_application;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.honor.HonorRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quarotec.androidp2pclientwithlt.crash.CrashEmailHelper;
import com.quarotec.androidp2pclientwithlt.crash.CrashHandler;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application: the context that the screens reach through getInstance(), the WeChat API that
 * WXEntryActivity answers through, the image pipeline of the SimpleDraweeViews, and the crash log
 * that the feedback screens attach. It joins the push channel, whose alarms and share notices reach
 * receiver.AliPushMessageReceiver (through Honor's push where the phone has it).
 */
public class P2PApplication extends Application {
    private static P2PApplication instance;

    /**
     * Registered with the app's WeChat id, so that the login request and WeChat's answer share it.
     */
    public static IWXAPI mWxApi;

    public static P2PApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // What utilcode's own provider does on a device: the screen stack of ActivityUtils follows this app.
        Utils.init(this);
        Fresco.initialize(this);
        CrashHandler.getInstance().init(this, new CrashEmailHelper());
        mWxApi = WXAPIFactory.createWXAPI(this, GlobalData.WECHAT_PAY_ID, false);
        mWxApi.registerApp(GlobalData.WECHAT_PAY_ID);
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("P2PApplication", "push channel " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.w("P2PApplication", "push channel failed: " + errorCode + " " + errorMessage);
            }
        });
        HonorRegister.register(this);
    }
}
