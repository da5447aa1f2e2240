/*
 * Builds a small dialog pinned to the top of the screen that explains why a permission is needed,
 * and shows it only while that permission is still missing. It reuses the loading layout with its
 * spinner hidden. The caller gets the dialog back either way, so it can dismiss it once the
 * permission request finishes.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.hjq.permissions.XXPermissions;

public class PermissionMaskUtils {

    public static Dialog showTips(Activity context, String permission, String tips){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tipTextView = view.findViewById(R.id.tipTextView);
        ProgressBar progressWheel = view.findViewById(R.id.progress_wheel);
        progressWheel.setVisibility(View.GONE);
        // An empty or null tips string leaves whatever text the layout already holds.
        if(!TextUtils.isEmpty(tips)) {
            tipTextView.setText(tips);
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
        loadingDialog.setCanceledOnTouchOutside(true);// 点击加载框以外的区域
        loadingDialog.setContentView(view);// 设置布局
        // Wrap-content sizing together with TOP gravity keeps the dialog as a strip at the top and
        // leaves the rest of the screen visible.
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = loadingDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.TOP;
        loadingDialog.getWindow().setAttributes(attributes);
        // When the permission is already granted, the dialog is returned without being shown.
        if(!XXPermissions.isGranted(context,permission)) {
            loadingDialog.show();
        }
        return loadingDialog;
    }
}
