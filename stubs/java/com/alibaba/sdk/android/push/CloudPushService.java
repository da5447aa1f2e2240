// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The app's push channel. Once registered it hears what the platform pushes to this phone
 * (CloudPlatform's push listeners) and shows each push as a notification, as the SDK does: a
 * notification in the channel's notification channel whose tap goes to the app's MessageReceiver
 * (ACTION_NOTIFICATION_OPENED, which then opens the app), and a broadcast of the arrival
 * (ACTION_NOTIFICATION) to that receiver. The message is JSON: title, summary, extraMap (strings).
 * Where a vendor channel holds a token (Honor), the push comes through that vendor's service.
 */
public class CloudPushService {
    public static final String CHANNEL_ID = "push_default";
    private static final String HONOR_SERVICE = "com.alibaba.sdk.android.push.honor.HonorPushMessageService";
    private static int nextId = 1;

    /** What hears the platform for this phone: one per process, the newest registration's. */
    private static CloudPlatform.PushListener listener;

    private final Context context;

    public CloudPushService(Context context) {
        this.context = context;
    }

    public boolean isOf(Context context) {
        return this.context == context;
    }

    public void register(Context context, CommonCallback callback) {
        synchronized (CloudPushService.class) {
            if (listener != null) {
                CloudPlatform.removePushListener(listener);
            }
            listener = event -> deliver(message(event).toString());
            CloudPlatform.addPushListener(listener);
        }
        if (callback != null) {
            callback.onSuccess(getDeviceId());
        }
    }

    public String getDeviceId() {
        return "phone-" + context.getPackageName();
    }

    /** The platform's alarm as a push message: the device in the title, the alarm in the summary. */
    static JsonObject message(JsonObject event) {
        String nick = event.has("nickName") ? event.get("nickName").getAsString() : "";
        JsonObject extra = new JsonObject();
        for (String key : new String[]{"iotId", "eventId", "alarmType", "eventType", "eventTime", "deviceName"}) {
            if (event.has(key)) {
                extra.addProperty(key, event.get(key).getAsString());
            }
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("title", nick.isEmpty() ? event.get("deviceName").getAsString() : nick);
        msg.addProperty("summary", "Alarm " + event.get("alarmType").getAsString());
        msg.add("extraMap", extra);
        return msg;
    }

    private void deliver(String message) {
        String token = ThirdPushManager.getToken(ThirdPushManager.ThirdPushReportKeyword.HONOR.thirdTokenKeyword);
        if (token != null && !token.isEmpty()) {
            Intent honor = new Intent().setClassName(context, HONOR_SERVICE).putExtra("data", message);
            context.startService(honor);
        } else {
            show(context, message);
        }
    }

    /** Shows message (JSON: title, summary, extraMap) as the channel's notification and tells the app's receiver. */
    public static void show(Context context, String message) {
        JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
        String title = msg.has("title") ? msg.get("title").getAsString() : "";
        String summary = msg.has("summary") ? msg.get("summary").getAsString() : "";
        Bundle extras = new Bundle();
        if (msg.has("extraMap")) {
            for (Map.Entry<String, JsonElement> e : msg.getAsJsonObject("extraMap").entrySet()) {
                extras.putString(e.getKey(), e.getValue().getAsString());
            }
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH));
        }
        int id;
        synchronized (CloudPushService.class) {
            id = nextId++;
        }
        Intent opened = receiverIntent(context, MessageReceiver.ACTION_NOTIFICATION_OPENED, title, summary, extras);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, notification);
        context.sendBroadcast(receiverIntent(context, MessageReceiver.ACTION_NOTIFICATION, title, summary, extras));
    }

    private static Intent receiverIntent(Context context, String action, String title, String summary, Bundle extras) {
        return new Intent(action).setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("summary", summary).putExtra("extraMap", extras);
    }
}
