/*
 * Shows an alarm message as an in-app notification at most once per ten seconds. The limit applies
 * across all callers because the last-shown time is a static field.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;

public class AlarmPopupMsg {

    private static long mLastAlarmTime;

    public static void showAlarm(Context ctx, String msg)
    {
        long tm = System.currentTimeMillis();
        // Calls within 10000 ms of the last shown alarm are dropped, not queued.
        if(tm - mLastAlarmTime > 10000)
        {
            mLastAlarmTime = tm;
            TipDialogs.NotificationMsg.show(ctx, R.drawable.logo_color, ctx.getString(R.string.app_name), msg)
                    .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                        @Override
                        public void OnClick(int which) {
                        }
                    });
        }
    }
}
