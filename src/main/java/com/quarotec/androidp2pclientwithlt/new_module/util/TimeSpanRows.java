package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TimeDialog;

/**
 * The four start/end rows of the alarm time screens (push, light, voice): each row opens a
 * TimeDialog and hands the picked "HH:mm:ss" to the screen, which stores it in its span list.
 */
public class TimeSpanRows {

    public interface OnTimePicked {
        /**
         * @param row     0..3, the span index
         * @param isStart true for the start time, false for the end time
         */
        void onPicked(int row, boolean isStart, String time);
    }

    public static void bind(Context context, TextView[] starts, TextView[] ends, OnTimePicked listener) {
        for (int i = 0; i < starts.length; i++) {
            bindOne(context, starts[i], i, true, listener);
            bindOne(context, ends[i], i, false, listener);
        }
    }

    private static void bindOne(Context context, TextView view, int row, boolean isStart, OnTimePicked listener) {
        view.setOnClickListener(v -> new TimeDialog.Builder(context)
                .setHour(0)
                .setMinute(0)
                .setSecond(0)
                .setListener((dialog, hour, minute, second) -> {
                    String time = String.format("%02d:%02d:%02d", hour, minute, second);
                    view.setText(time);
                    listener.onPicked(row, isStart, time);
                    dialog.dismiss();
                })
                .setTitle(context.getString(R.string.area_mix_line_please_select_time))
                .setConfirm(context.getString(R.string.ok))
                .setCancel(context.getString(R.string.cancel))
                .show());
    }

    /**
     * Pads each part of "h:m:s" to two digits ("8:00:0" gives "08:00:00"); anything that is not
     * three numbers gives "00:00:00".
     */
    public static String pad(String time) {
        try {
            String[] parts = time.trim().split(":");
            if (parts.length == 3) {
                return String.format("%02d:%02d:%02d", Integer.parseInt(parts[0].trim()),
                        Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
        } catch (Exception ignored) {
        }
        return "00:00:00";
    }

    /**
     * The mode code of the checked button: its index in buttons (0 disabled, 1 all day, 2 day,
     * 3 night, 4 custom); 0 when none is checked.
     */
    public static int checkedIndex(RadioButton... buttons) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isChecked()) {
                return i;
            }
        }
        return 0;
    }
}
