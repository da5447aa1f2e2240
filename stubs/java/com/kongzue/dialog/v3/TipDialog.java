// Stand-in for the unserved Kongzue DialogV3 library (com.kongzue.dialog): only the members this app calls.
// A small dark box with an icon and a line of text that closes itself after the tip time.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {
    public enum TYPE {
        WARNING, SUCCESS, ERROR, OTHER
    }

    protected CharSequence message;
    protected TYPE type = TYPE.OTHER;
    protected int tipIconRes;
    /** Milliseconds before the tip closes itself; 0 keeps it open. */
    protected int tipTime = 1500;

    protected TipDialog(Context context) {
        super(context);
    }

    /** Like a single tip box, a new tip replaces any wait box still showing. */
    public static TipDialog show(Context context, CharSequence message, TYPE type) {
        WaitDialog.dismiss();
        TipDialog d = new TipDialog(context);
        d.message = message;
        d.type = type;
        d.show();
        return d;
    }

    public static TipDialog show(Context context, int messageRes, TYPE type) {
        return show(context, context.getText(messageRes), type);
    }

    public TipDialog setTipTime(int millis) {
        tipTime = millis;
        return this;
    }

    /** The drawable shown instead of the type's icon. */
    public TipDialog setTip(int drawableRes) {
        tipIconRes = drawableRes;
        return this;
    }

    public TipDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    protected View createIndicator() {
        ImageView icon = new ImageView(context);
        if (tipIconRes != 0) {
            icon.setImageResource(tipIconRes);
        } else if (type == TYPE.SUCCESS) {
            icon.setImageResource(android.R.drawable.checkbox_on_background);
        } else if (type == TYPE.ERROR) {
            icon.setImageResource(android.R.drawable.ic_delete);
        } else if (type == TYPE.WARNING) {
            icon.setImageResource(android.R.drawable.ic_dialog_alert);
        } else {
            icon.setImageResource(android.R.drawable.ic_dialog_info);
        }
        return icon;
    }

    @Override
    protected Dialog createDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(120));
        box.setPadding(dp(20), dp(16), dp(20), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(10));
        box.setBackground(bg);
        box.addView(createIndicator(), new LinearLayout.LayoutParams(dp(40), dp(40)));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, dp(10), 0, 0);
            // Wrap its own width: a text that matched the wrapping box would not widen it, and
            // would show only its first line.
            box.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        d.setContentView(box);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    @Override
    protected void onShown() {
        if (tipTime > 0) {
            MAIN.postDelayed(this::doDismiss, tipTime);
        }
    }
}
