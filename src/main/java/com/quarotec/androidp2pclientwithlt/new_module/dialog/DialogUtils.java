/*
 * Builds a loading dialog from the loading_dialog layout and keeps both the dialog and its tip
 * TextView in static fields. setMsg can then change the text of the most recently created dialog
 * while that dialog is showing.
 */
package com.quarotec.androidp2pclientwithlt.new_module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;

public class DialogUtils {
    /**
     * Only the dialog last built by createLoadingDialog is held here; building another replaces
     * both fields, so setMsg then updates the new one.
     */
    static Dialog loadingDialog ;
    static TextView tipTextView ;
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        tipTextView = v.findViewById(R.id.tipTextView);
        // A null or empty msg leaves the layout's own tip text in place.
        if (msg != null && !msg.equals("")) {
            tipTextView.setText(msg);
        }
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        // The back button can dismiss the dialog, but taps outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        return loadingDialog;
    }
    public static void setMsg(String msg){
        if (loadingDialog!=null&&loadingDialog.isShowing()) {
            tipTextView.setText(msg);
        }
    }
}
