// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The push channel of this phone. Registered, it hears the alarms that the platform pushes
 * (CloudPlatform's push listeners) for devices that the account signed in on this phone can reach,
 * while that account takes pushes; it shows each as a notification, as the push SDK does, and
 * hands it to the app's MessageReceiver (onNotification). Opening the notification hands it on
 * again (onNotificationOpened) and opens the app.
 */
public class PushServiceFactory {
    private static final String TAG = "MPS:Push";
    private static Channel channel;

    /** Joins the application to the push channel (a new application gets a new channel). */
    public static synchronized void init(Context context) {
        if (channel == null || channel.context != context.getApplicationContext()) {
            if (channel != null) {
                CloudPlatform.removePushListener(channel);
            }
            channel = new Channel(context.getApplicationContext());
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        return channel;
    }

    private static class Channel implements CloudPushService, CloudPlatform.PushListener {
        private static final String NOTIFICATION_CHANNEL = "push";
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String deviceId = "";
        private int notificationId = 0;

        Channel(Context context) {
            this.context = context;
        }

        @Override
        public void register(Context ctx, CommonCallback callback) {
            if (deviceId.isEmpty()) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                CloudPlatform.addPushListener(this);
            }
            if (callback != null) {
                callback.onSuccess(deviceId);
            }
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void onAlarmPush(final JsonObject event) {
            main.post(() -> show(event));
        }

        private void show(JsonObject event) {
            if (!CloudPlatform.getInstance().canReach(event.get("iotId").getAsString())
                    || !CloudPlatform.getInstance().pushEnabled()) {
                return; // not a device of the account on this phone, or the account takes no pushes
            }
            String nick = event.get("nickName").getAsString();
            String title = nick.isEmpty() ? event.get("deviceName").getAsString() : nick;
            String summary = alarmText(event.get("alarmType").getAsInt());
            Bundle extras = new Bundle();
            for (Map.Entry<String, com.google.gson.JsonElement> e : event.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    extras.putString(e.getKey(), e.getValue().getAsString());
                }
            }
            String messageId = event.get("eventId").getAsString();
            for (ComponentName receiver : receivers()) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    nm.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Push", NotificationManager.IMPORTANCE_HIGH));
                }
                Intent opened = message(receiver, MessageReceiver.ACTION_NOTIFICATION_OPENED, title, summary, messageId, extras);
                int id = ++notificationId;
                PendingIntent tap = PendingIntent.getBroadcast(context, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new Notification.Builder(context, NOTIFICATION_CHANNEL) : new Notification.Builder(context);
                nm.notify(id, b.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title)
                        .setContentText(summary).setAutoCancel(true).setContentIntent(tap).build());
                context.sendBroadcast(message(receiver, MessageReceiver.ACTION_NOTIFICATION, title, summary, messageId, extras));
            }
        }

        private static String alarmText(int alarmType) {
            switch (alarmType) {
                case 2: return "Motion detected";
                case 3: return "Person detected";
                default: return "Alarm " + alarmType;
            }
        }

        private Intent message(ComponentName receiver, String action, String title, String summary, String messageId, Bundle extras) {
            return new Intent(action).setComponent(receiver).putExtra("title", title).putExtra("summary", summary)
                    .putExtra("messageId", messageId).putExtra("extraMap", extras);
        }

        /** The app's receivers of push messages. */
        private List<ComponentName> receivers() {
            List<ComponentName> found = new ArrayList<>();
            try {
                ActivityInfo[] all = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
                for (ActivityInfo r : all == null ? new ActivityInfo[0] : all) {
                    try {
                        if (MessageReceiver.class.isAssignableFrom(Class.forName(r.name))) {
                            found.add(new ComponentName(context, r.name));
                        }
                    } catch (ClassNotFoundException e) {
                        Log.w(TAG, "no class " + r.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "no package", e);
            }
            return found;
        }
    }
}
