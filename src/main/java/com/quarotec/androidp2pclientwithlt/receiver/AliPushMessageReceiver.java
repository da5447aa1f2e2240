/*
 * Turns device-sharing push notifications into EventBus events; the other push callbacks only log.
 * onNotification checks the phone language to pick English or Chinese title phrases. It posts
 * event code 66308, 66309 or 66310 depending on which phrase the title contains. Chinese-language
 * events go through one shared static Handler with a delay, and each new one cancels any post
 * still pending, so a quick burst yields only the last event.
 */
package com.quarotec.androidp2pclientwithlt.receiver;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息接收服务
 */
public class AliPushMessageReceiver extends com.alibaba.sdk.android.push.MessageReceiver {
    private static final String TAG = "AliPushMessageReceiver";

    public static boolean isAlarmEnable = false;

    public static boolean isAlarmSound = false;

    public static boolean isAlarmPopup = false;   //弹窗提醒

    public static boolean isAlarmVibrator = false;

    public static boolean isAuxChnEnable = false;

    public static int alarmDuration = 30;

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Any language other than "en" falls through to the Chinese phrases below; the English
        // branch posts at once, with no delay.
        if (ExtraFunc.getPhoneLanguage().equals("en")){
            try  {
                // A null title throws here and is caught below, so nothing is posted.
                if (title.contains("canceled")){
                    EventBus.getDefault().post(EventMsg.NewMsg(66309,""));
                } else if (title.contains("wants to")) {
                    EventBus.getDefault().post(EventMsg.NewMsg(66308,""));
                } else if (title.contains("has accepted")) {
                    EventBus.getDefault().post(EventMsg.NewMsg(66310,""));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try {
                // This phrase must be tested before the next one, because it contains the shorter
                // phrase "向您共享设备" and would otherwise match that branch.
                if (title.contains("取消了向您共享设备")) {
                    // Clears every pending post on the shared handler first. Example: a share
                    // title at 0 ms schedules 66308 for 3000 ms; a cancel title at 1000 ms removes
                    // it and schedules 66309 for 3000 ms, so only 66309 is posted.
                    deylayHandler.removeCallbacksAndMessages(null);
                    deylayHandler.postDelayed(() -> EventBus.getDefault().post(EventMsg.NewMsg(66309, "")), 2000);
                } else if (title.contains("向您共享设备")) {
                        deylayHandler.removeCallbacksAndMessages(null);
                        deylayHandler.postDelayed(() -> EventBus.getDefault().post(EventMsg.NewMsg(66308, "")), 3000);
                        } else if (title.contains("接受了您的共享设备")) {
                            // The accepted case posts at once and leaves any pending delayed post
                            // in place.
                            EventBus.getDefault().post(EventMsg.NewMsg(66310, ""));
                            }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Static, so every receiver instance shares it and the removeCallbacksAndMessages calls above
     * reach posts made while handling earlier notifications.
     */
    private static Handler deylayHandler = new Handler();

    /**
     * 推送消息的回调方法
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Only logs the message fields; onMessage posts no event.
        Log.e(TAG, "onMessage, messageId: " + cPushMessage.getMessageId()
                + ", title: " + cPushMessage.getTitle()
                + ", content:" + cPushMessage.getContent()
                +";getTraceInfo："+cPushMessage.getTraceInfo()
                +";getAppId:"+cPushMessage.getAppId());
    }

    @Override
    public void onNotificationOpened(Context context, String s, String s1, String s2) {
        Log.e(TAG, "onNotificationOpened, title before: " + s + ", summary: " + s1 + ", extraMap:" + s2);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
        Log.e(TAG, "onNotificationClickedWithNoAction, title: " + s + ", summary: " + s1 + ", extraMap:" + s2);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
        Log.e(TAG, "onNotificationReceivedInApp, title: " + s + ", summary: " + s1 + ", extraMap:" + map + ", openType:" + i + ", openActivity:" + s2 + ", openUrl:" + s3);
    }

    @Override
    protected void onNotificationRemoved(Context context, String msgId) {
        Log.e(TAG, "onNotificationRemoved:" + msgId);
    }
}
