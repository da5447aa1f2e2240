package com.quarotec.androidp2pclientwithlt.p2p_application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application: the context that the screens reach through getInstance(), the WeChat API that
 * WXEntryActivity answers through, and the image pipeline of the SimpleDraweeViews.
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
        // The AAR's init provider is not merged into this manifest: the utilities learn the app here.
        Utils.init(this);
        Fresco.initialize(this);
        mWxApi = WXAPIFactory.createWXAPI(this, GlobalData.WECHAT_PAY_ID, false);
        mWxApi.registerApp(GlobalData.WECHAT_PAY_ID);
    }
}
