// Stand-in for TimeRangePickerDialog, the one class of the app's modified MaterialDateTimePicker that the
// served 3.6.4 release lacks: only the members this app calls. A dialog with start and end time wheels;
// OK hands both times to the listener, which closes the dialog itself when it accepts them.
package com.wdullaer.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class TimeRangePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeRangeSet(TimeRangePickerDialog view, int startHour, int startMinute, int startSecond,
                int endHour, int endMinute, int endSecond);
    }

    private OnTimeSetListener listener;
    private int startHour;
    private int startMinute;
    private int startSecond;
    private boolean enableSeconds;
    private boolean dismissOnPause;
    private Integer accentColor;
    /** Wheels of the start row then the end row: hour, minute, second. */
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimeRangePickerDialog() {
    }

    /** Both rows start at the given time. The wheels always run 0-23 hours, whatever is24HourMode says. */
    public void initialize(OnTimeSetListener listener, int hourOfDay, int minute, int second, boolean is24HourMode) {
        this.listener = listener;
        this.startHour = hourOfDay;
        this.startMinute = minute;
        this.startSecond = second;
    }

    public void enableSeconds(boolean enable) {
        enableSeconds = enable;
    }

    public void dismissOnPause(boolean dismiss) {
        dismissOnPause = dismiss;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(row("Start", 0));
        content.addView(row("End", 3));
        return new AlertDialog.Builder(getActivity())
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private LinearLayout row(String label, int first) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        TextView text = new TextView(getActivity());
        text.setText(label);
        text.setMinWidth((int) (56 * getResources().getDisplayMetrics().density));
        if (accentColor != null) {
            text.setTextColor(accentColor);
        }
        row.addView(text);
        int[] values = {startHour, startMinute, startSecond};
        int[] max = {23, 59, 59};
        for (int i = 0; i < (enableSeconds ? 3 : 2); i++) {
            NumberPicker wheel = new NumberPicker(getActivity());
            wheel.setMinValue(0);
            wheel.setMaxValue(max[i]);
            wheel.setValue(values[i]);
            wheel.setFormatter(v -> String.format("%02d", v));
            wheels[first + i] = wheel;
            row.addView(wheel);
        }
        return row;
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (accentColor != null) {
            ok.setTextColor(accentColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        }
        ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeRangeSet(this, value(0), value(1), value(2), value(3), value(4), value(5));
            }
        });
    }

    private int value(int index) {
        return wheels[index] == null ? 0 : wheels[index].getValue();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnPause) {
            dismiss();
        }
    }
}
