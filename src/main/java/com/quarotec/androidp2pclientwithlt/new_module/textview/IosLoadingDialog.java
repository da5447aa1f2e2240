/*
 * Modal loading dialog built from a fixed layout and style, whose message line is shown and filled
 * in only when a non-empty title is set.
 */
package com.quarotec.androidp2pclientwithlt.new_module.textview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quarotec.androidp2pclientwithlt.R;

public class IosLoadingDialog extends Dialog {

    public IosLoadingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public IosLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.LoadingDialogStyle);
        init();
    }

    private View dialogView;
    private TextView tvMsg;

    private void init() {
        // The view is inflated with a null parent, and setContentView then attaches it to the
        // dialog window.
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.ios_dialog_loading, null);
        initView(dialogView);
        setContentView(dialogView);
    }


    private void initView(View dialogView) {
        tvMsg = dialogView.findViewById(R.id.tvMsg);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // An empty or null title leaves the message view's visibility and text as they were.
        if (!TextUtils.isEmpty(title)) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(title);
        }
    }

}
