package com.quarotec.androidp2pclientwithlt.p2p_application;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.honor.HonorRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.quarotec.androidp2pclientwithlt.crash.CrashEmailHelper;
import com.quarotec.androidp2pclientwithlt.crash.CrashHandler;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application: the context that the screens reach through getInstance(), the WeChat API that
 * WXEntryActivity answers through, the image pipeline of the SimpleDraweeViews, and the crash log
 * that the feedback screens attach; it registers the push channel (and Honor's) whose messages reach
 * receiver.AliPushMessageReceiver.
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
        // Fresco's pooled image bytes kept in Java buffers: its native memory library is not needed.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        CrashHandler.getInstance().init(this, new CrashEmailHelper());
        mWxApi = WXAPIFactory.createWXAPI(this, GlobalData.WECHAT_PAY_ID, false);
        mWxApi.registerApp(GlobalData.WECHAT_PAY_ID);
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("P2PApplication", "push registered: " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("P2PApplication", "push register failed: " + errorCode + " " + errorMessage);
            }
        });
        HonorRegister.register(this);
    }
}
