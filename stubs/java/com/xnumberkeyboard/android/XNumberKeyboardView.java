// Stand-in for the unserved XNumberKeyboardView: only the members this app calls.
package com.xnumberkeyboard.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A phone-style number pad: rows 1-3, 4-6, 7-9 and a last row with 0 and a delete key. */
public class XNumberKeyboardView extends LinearLayout {

    public static final int KEYCODE_DELETE = -12;

    private OnNumberKeyboardListener listener;

    public XNumberKeyboardView(Context context) {
        this(context, null);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "\u232B"}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (String label : row) {
                TextView key = new TextView(context);
                key.setText(label);
                key.setGravity(Gravity.CENTER);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                key.setPadding(0, pad, 0, pad);
                if (label.length() == 1 && Character.isDigit(label.charAt(0))) {
                    key.setOnClickListener(v -> press(label.charAt(0), label));
                } else if (!label.isEmpty()) {
                    key.setOnClickListener(v -> press(KEYCODE_DELETE, ""));
                }
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void press(int keyCode, String insert) {
        if (listener != null) {
            listener.onNumberKey(keyCode, insert);
        }
    }

    public void setOnNumberKeyboardListener(OnNumberKeyboardListener listener) {
        this.listener = listener;
    }
}
