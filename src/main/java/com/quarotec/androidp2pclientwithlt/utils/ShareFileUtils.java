/*
 * Lists the apps that accept a send intent and launches a share of one or more content URIs,
 * optionally limited to one app package. The package and activity constants let startShareFiles
 * address two share targets directly. The package constants can also be matched against the
 * package names returned by getSupportShareApps.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ShareFileUtils {

    private static final String TAG = "ShareFileUtils";

    public static final String PKG_NAME_WEIXIN = "com.tencent.mm"; //微信
    public static final String COMP_CLASS_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";  //微信好友
    public static final String COMP_CLASS_WECHAT_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";  //微信朋友圈


    public static final String PKG_NAME_EMAIL = "com.android.email"; //邮箱

    public static final String PKG_NAME_QQ = "com.tencent.mobileqq";//QQ
    public static final String COMP_CLASS_QQ_FRIEND = "com.tencent.mobileqq.activity.JumpActivity";//QQ好友
    public static final String COMP_CLASS_QQ_MY_COMPUTER = "com.tencent.mobileqq.activity.qfileJumpActivity";//QQ我的电脑

    public static final String PKG_NAME_DING_TALK = "com.alibaba.android.rimet"; //钉钉
    public static final String COMP_CLASS_DING_TALK = "com.alibaba.android.rimet.biz.BokuiActivity"; //钉钉聊天

    public static final String PKG_NAME_SINA_WEIBO = "com.sina.weibo";//新浪微博

    public static ArrayList<String> getSupportShareApps(Context context, String mimeType) {
        ArrayList<String> apps = new ArrayList<>();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(mimeType);  //图片  "image/*"   文件  "*/*"
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 returns every activity that matches the send action and MIME type, so a package
        // with several matching activities appears once for each of them.
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        if (infos.isEmpty()) {
            return apps;
        }
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;  //应用包名
            apps.add(packageName);
        }
        return apps;
    }

    public static boolean startShareFiles(Context context, String mimeType, ArrayList<Uri> uris, String shareApp) {
        Intent intent;
        // Exactly one URI is sent as a single EXTRA_STREAM on ACTION_SEND. Any other count,
        // including zero, is sent as a list on ACTION_SEND_MULTIPLE.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            Uri uri = uris.get(0);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(mimeType);
        // A null shareApp leaves the intent open, so the chooser lists every capable app. A
        // package name restricts the intent to that package, and for the two packages with a known
        // share activity the component is set explicitly.
        if (shareApp != null) {
            intent.setPackage(shareApp);   //使用哪个软件分享
            if (shareApp.equals(PKG_NAME_QQ)) {  //QQ
                ComponentName comp = new ComponentName(shareApp, COMP_CLASS_QQ_FRIEND);  //QQ好友
                intent.setComponent(comp);
            } else if (shareApp.equals(PKG_NAME_WEIXIN)) {  //微信
                ComponentName comp = new ComponentName(shareApp, COMP_CLASS_WECHAT_FRIEND);  //微信好友
                intent.setComponent(comp);
            }
        }
        // The chooser has an empty title, and the method returns true whenever startActivity does
        // not throw.
        context.startActivity(Intent.createChooser(intent, ""));
        return true;
    }
}
