/*
 * Wraps RxPermissions for one Activity: it checks grants, runs a request that reports to a
 * two-method listener, and records in private SharedPreferences which permission sets were already
 * asked for under a tag the caller chooses. setPermissionsRequestToken writes that record and
 * isPermissionsRequestBefore reads it, so the check returns true only after a token has been
 * written for that tag.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionsUtil {

    private static final String TAG = "PermissionsUtil";

    Context mCtx;

    RxPermissions rxPermissions;

    //登陆权限申请是否申请过存储key
    private static final String SP_NAME = "PermissionsUtilSP";

    /**
     * RxPermissions is built from the Activity, and the base context is kept only for the
     * SharedPreferences calls below.
     */
    public PermissionsUtil(Activity ctx) {
        rxPermissions = new RxPermissions(ctx);
        mCtx = ctx.getBaseContext();
    }

    //检测是否具有权限
    public boolean hasPermissions(String... permissions) {
        // Stops at the first missing permission; with no arguments the loop is skipped and the
        // result is true.
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                Log.w(TAG, "No permission for:" + permission);
                return false;
            }
        }
        return true;
    }

    //检测本次权限申请请求是否提交过
    public boolean isPermissionsRequestBefore(String tag, String... permissions) {
        SharedPreferences mSP = mCtx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String tempPer = mSP.getString(tag, "");
        for (String permission : permissions) {
            // This is a plain substring test on the stored string. For example, a tag saved as
            // "|A|B" makes a check for A and B true. An unsaved tag yields "", which fails for any
            // non-empty list.
            if (!tempPer.contains(permission)) {
                Log.w(TAG, "No permission for:" + permission);
                return false;
            }
        }
        return true;
    }

    //写入本次权限申请请求已提交标记
    public void setPermissionsRequestToken(String tag, String... permissions) {
        SharedPreferences mSP = mCtx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSP.edit();
        StringBuilder builder = new StringBuilder();
        // Each permission is prefixed with "|", so ["A","B"] is stored as "|A|B". A later call
        // with the same tag replaces the whole value.
        for (String permission : permissions) {
            builder.append("|").append(permission);
        }
        editor.putString(tag, builder.toString());
        editor.apply();
    }

    //外部权限申请操作，带Dialog
    public void requestPermissions(PermissionsGrantedListener permissionsGrantedListener, Dialog dialog, String... permissions) {
        // The dialog is shown before the request and dismissed on both the granted and the refused
        // path. Callers without a dialog pass null.
        if (dialog != null) dialog.show();
        // requestEachCombined emits one result that folds all the permissions together, and it is
        // granted only when every one of them is granted.
        rxPermissions.requestEachCombined(permissions)   //针对每一次权限申请，分别批注
                .subscribe(permission -> {
                    if (permission.granted) {  //已经获取该权限
                        Log.d(TAG, permission.name + " granted.");
                        // Every permission is checked again before success is reported, so the
                        // dialog stays up and the listener is not called unless all are held.
                        if (hasPermissions(permissions)) {
                            if (dialog != null) dialog.dismiss();
                            if (permissionsGrantedListener != null)
                                permissionsGrantedListener.onPermissionsAllGranted();
                        }
                    } else {  //权限未被授予
                        // Any refusal dismisses the dialog and reports onPermissionsRefused; there
                        // is no retry.
                        if (dialog != null) dialog.dismiss();
                        Log.d(TAG, permission.name + " refused!!");
                        if (permissionsGrantedListener != null)
                            permissionsGrantedListener.onPermissionsRefused();
                    }
                });
    }

    //权限申请完成后Callback
    public interface PermissionsGrantedListener {
        void onPermissionsAllGranted();

        void onPermissionsRefused();
    }

}
