/*
 * Builds a dialog with no title bar for choosing a time of day on three number wheels, and reports
 * the choice to a listener. TimeDialog.Builder gathers the starting hour, minute and second, the
 * title, the button texts and the listener. create lays out an optional title, then hour, minute
 * and second pickers split by colons, then a row with cancel and confirm buttons. The button
 * handlers read the pickers only when clicked, so the values reported are the ones the user last
 * scrolled to.
 */
package com.quarotec.androidp2pclientwithlt.new_module.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Dialog for picking a time of day as hour, minute and second. Built through TimeDialog.Builder;
 * the confirm button hands the picked values to OnListener.onSelected (the listener closes the
 * dialog), the cancel button calls onCancel and closes it.
 */
public class TimeDialog extends BaseDialog {

    /**
     * Callback for the two buttons. onSelected is its only abstract method, so a lambda can
     * implement it.
     */
    public interface OnListener {
        void onSelected(BaseDialog dialog, int hour, int minute, int second);

        /**
         * Does nothing by default, so a caller that ignores cancelling need not override it.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * Private, so instances come only from Builder.create.
     */
    private TimeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Starting values for the three pickers. If they are never set they stay 0 and the dialog
         * opens at 00:00:00.
         */
        private int mHour;
        private int mMinute;
        private int mSecond;
        private CharSequence mTitle;
        private CharSequence mConfirm;
        private CharSequence mCancel;
        private OnListener mListener;

        /**
         * Confirm and cancel texts default to the platform's OK and Cancel strings. The title
         * stays null unless set, which means no title view is added.
         */
        public Builder(Context context) {
            mContext = context;
            mConfirm = context.getString(android.R.string.ok);
            mCancel = context.getString(android.R.string.cancel);
        }

        public Builder setHour(int hour) {
            mHour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            mMinute = minute;
            return this;
        }

        public Builder setSecond(int second) {
            mSecond = second;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setConfirm(CharSequence confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setCancel(CharSequence cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and a new view tree, so one Builder can produce several
         * independent dialogs.
         */
        public TimeDialog create() {
            final TimeDialog dialog = new TimeDialog(mContext);
            // Applies 16 dp of padding on every side, converted to pixels for the current screen.
            int pad = dp(16);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);

            if (mTitle != null) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                root.addView(title, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            LinearLayout pickers = new LinearLayout(mContext);
            pickers.setOrientation(LinearLayout.HORIZONTAL);
            pickers.setGravity(Gravity.CENTER);
            // The hour picker runs 0..23, and the minute and second pickers run 0..59.
            final NumberPicker hourPicker = picker(23, mHour);
            final NumberPicker minutePicker = picker(59, mMinute);
            final NumberPicker secondPicker = picker(59, mSecond);
            pickers.addView(hourPicker);
            pickers.addView(separator());
            pickers.addView(minutePicker);
            pickers.addView(separator());
            pickers.addView(secondPicker);
            root.addView(pickers, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            Button cancel = new Button(mContext);
            cancel.setText(mCancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCancel(dialog);
                    }
                    // The dialog closes after onCancel returns, and it closes even when no
                    // listener is set.
                    dialog.dismiss();
                }
            });
            Button confirm = new Button(mContext);
            confirm.setText(mConfirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // NumberPicker keeps its value inside its min and max, so the reported
                        // values are always within 0..23 and 0..59.
                        mListener.onSelected(dialog, hourPicker.getValue(),
                                minutePicker.getValue(), secondPicker.getValue());
                    } else {
                        // With no listener there is nothing to receive the values, so the button
                        // only closes the dialog.
                        dialog.dismiss();
                    }
                }
            });
            // A width of 0 with weight 1 on both buttons splits the row into two equal halves.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(root);
            return dialog;
        }

        /**
         * Calls create and then shows the result; the returned dialog is already on screen.
         */
        public TimeDialog show() {
            TimeDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private NumberPicker picker(int max, int value) {
            NumberPicker picker = new NumberPicker(mContext);
            picker.setMinValue(0);
            picker.setMaxValue(max);
            // Clamps the starting value into range: setHour(30) opens at 23, and setMinute(-5)
            // opens at 0.
            picker.setValue(Math.max(0, Math.min(max, value)));
            // Shows every value with two digits: 7 appears as "07", while 12 stays "12".
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int v) {
                    return v < 10 ? "0" + v : String.valueOf(v);
                }
            });
            return picker;
        }

        private TextView separator() {
            TextView colon = new TextView(mContext);
            colon.setText(":");
            colon.setPadding(dp(4), 0, dp(4), 0);
            return colon;
        }

        /**
         * Converts dp to whole pixels using the display metrics. The int cast truncates: at
         * density 1.5, dp(16) gives 24 px and dp(5) gives 7, not 7.5.
         */
        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    mContext.getResources().getDisplayMetrics());
        }
    }
}
