// Stand-in for the unserved Honor push SDK: only the members this app calls.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Honor push service delivers to: a new token (extra "token") or a message
 * (extra "data") arrives as a start intent.
 */
public class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("token")) {
                onNewToken(intent.getStringExtra("token"));
            }
            if (intent.hasExtra("data")) {
                onMessageReceived(new HonorPushDataMsg(intent.getStringExtra("data")));
            }
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(HonorPushDataMsg message) {
    }

    public void onNewToken(String token) {
    }
}
