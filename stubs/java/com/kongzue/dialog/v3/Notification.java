// Stand-in for the unserved Kongzue DialogV3 library (com.kongzue.dialog): only the members this app calls.
// An in-app notice: title and message shown as a toast for the chosen duration.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;


public class Notification {
    public enum DURATION_TIME {
        SHORT, LONG
    }

    private Notification() {
    }

    /** iconRes is accepted for the library's signature; a text toast shows no icon. */
    public static Notification show(Context context, CharSequence title, CharSequence message,
            int iconRes, DURATION_TIME durationTime) {
        final CharSequence text = TextUtils.isEmpty(title) ? message
                : TextUtils.isEmpty(message) ? title : title + "\n" + message;
        final int length = durationTime == DURATION_TIME.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable toast = () -> Toast.makeText(app, text, length).show();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(toast);
        return new Notification();
    }
}
