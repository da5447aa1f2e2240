/*
 * Shows whether this app has camera, storage, location, microphone, auto-start, the app-op read by
 * getAppOps and notifications, one row each, with the promission_open text in black or the
 * promission_set text in rec_date_color. onCreate only binds views and builds the toolbar. onStart
 * recomputes every row, so statuses are re-read each time the user comes back from a settings
 * screen. A row that is not granted gets this activity as its click listener, and onClick sends
 * the tap to a settings screen.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_privacy_promession;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.SinceTheLaunchUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Method;

/**
 * Implements OnClickListener itself so one onClick can route the back button and every status row
 * by view id.
 */
public class PrivacyPromessionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Permission names passed to PackageManager.checkPermission; the storage and media ones are
     * checked in pairs, and both of a pair must be granted.
     */
    private static final String CAMERA_PERMISSION="android.permission.CAMERA";
    private static final String WRITE_STORAGE_PERMISSION="android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ_STORAGE_PERMISSION="android.permission.READ_EXTERNAL_STORAGE";
    private static final String MIC_PERMISSION="android.permission.RECORD_AUDIO";
    private static final String LOCATION_PERMISSION="android.permission.ACCESS_COARSE_LOCATION";
    private static final String START_SELF_PERMISSION="android.permission.RECEIVE_BOOT_COMPLETED";
    // the app's own package, where R is generated: the permissions checked are this app's
    private static final String APP_PKG_NAME=R.class.getPackage().getName();
    /**
     * Checked as a pair, in place of the two storage permissions, when SDK_INT is above 33.
     */
    private static final String READ_MEDIA_VIDEO="android.permission.READ_MEDIA_VIDEO";
    private static final String READ_MEDIA_IMAGES="android.permission.READ_MEDIA_IMAGES";

    private static final String TAG="PrivacyPromessionActivity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Loaded from assets in onCreate; the back button draws its icon_back glyph with it.
     */
    private Typeface mIconfont;

    @BindView(R.id.tv_camera_permissions)
    TextView tv_camera_permissions;
    @BindView(R.id.tv_storage_permissions)
    TextView tv_storage_permissions;
    @BindView(R.id.tv_mic_permissions)
    TextView tv_mic_permissions;
    @BindView(R.id.tv_location_permissions)
    TextView tv_location_permissions;
    @BindView(R.id.tv_popup_permissions)
    TextView tv_popup_permissions;
    @BindView(R.id.tv_suspension_permissions)
    TextView tv_suspension_permissions;
    @BindView(R.id.tv_push_permissions)
    TextView tv_push_permissions;
    @BindView(R.id.tv_start_self_permissions)
    TextView tv_start_self_permissions;
    @BindView(R.id.ll_start_self)
    LinearLayout ll_start_self;

    /**
     * Assigned in onStart before any checkAppPermission call and null until the first onStart.
     */
    PackageManager packageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_permission);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        // Typeface.createFromAsset throws if the font asset cannot be found, so the screen would
        // fail to open.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        toolbar_title.setText(getString(R.string.promission_title));
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        // Only the back button gets a listener here; status rows get one in onStart, and only when
        // their check fails.
        main_toolbar_iv_left.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Must come before the checkAppPermission calls below, which read this field.
        packageManager=getPackageManager();
        // On devices whose lowercased manufacturer is xiaomi the auto-start row is hidden, though
        // its status is still computed below.
        if (Build.MANUFACTURER.toLowerCase().equals("xiaomi"))
        {
            ll_start_self.setVisibility(View.GONE);

        }
        checkSuspensionPermission();
        checkPushPermission();
        if (checkAppPermission(CAMERA_PERMISSION,null,APP_PKG_NAME))
        {
            tv_camera_permissions.setText(getString(R.string.promission_open));
            tv_camera_permissions.setTextColor(getColor(R.color.black));
        }else {
            tv_camera_permissions.setText(getString(R.string.promission_set));
            tv_camera_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_camera_permissions.setOnClickListener(this);
        }
        // API level 34 and up checks READ_MEDIA_VIDEO with READ_MEDIA_IMAGES; 33 and below, 33
        // included, checks the write and read external storage pair.
        if (Build.VERSION.SDK_INT>33) {
            if (checkAppPermission(READ_MEDIA_VIDEO, READ_MEDIA_IMAGES, APP_PKG_NAME))
            {
                tv_storage_permissions.setText(getString(R.string.promission_open));
                tv_storage_permissions.setTextColor(getColor(R.color.black));
            }else {
                tv_storage_permissions.setText(getString(R.string.promission_set));
                tv_storage_permissions.setTextColor(getColor(R.color.rec_date_color));
                tv_storage_permissions.setOnClickListener(this);
            }
        }
        else {
            if (checkAppPermission(WRITE_STORAGE_PERMISSION,READ_STORAGE_PERMISSION,APP_PKG_NAME))
            {
                tv_storage_permissions.setText(getString(R.string.promission_open));
                tv_storage_permissions.setTextColor(getColor(R.color.black));
            }else {
                tv_storage_permissions.setText(getString(R.string.promission_set));
                tv_storage_permissions.setTextColor(getColor(R.color.rec_date_color));
                tv_storage_permissions.setOnClickListener(this);
            }
        }
        if (checkAppPermission(LOCATION_PERMISSION,null,APP_PKG_NAME))
        {
            tv_location_permissions.setText(getString(R.string.promission_open));
            tv_location_permissions.setTextColor(getColor(R.color.black));
        }else {
            tv_location_permissions.setText(getString(R.string.promission_set));
            tv_location_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_location_permissions.setOnClickListener(this);
        }
        if (checkAppPermission(MIC_PERMISSION,null,APP_PKG_NAME))
        {
            tv_mic_permissions.setText(getString(R.string.promission_open));
            tv_mic_permissions.setTextColor(getColor(R.color.black));
        }else {
            tv_mic_permissions.setText(getString(R.string.promission_set));
            tv_mic_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_mic_permissions.setOnClickListener(this);
        }
        // RECEIVE_BOOT_COMPLETED is a normal permission granted at install when declared, so this
        // result follows the manifest, not a user grant.
        if (checkAppPermission(START_SELF_PERMISSION,null,APP_PKG_NAME))
        {
            tv_start_self_permissions.setText(getString(R.string.promission_open));
            tv_start_self_permissions.setTextColor(getColor(R.color.black));
        }else {
            tv_start_self_permissions.setText(getString(R.string.promission_set));
            tv_start_self_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_start_self_permissions.setOnClickListener(this);
        }
    }

    /**
     * Shows getAppOps' result in the suspension row and logs it under TAG.
     */
    private void checkSuspensionPermission() {
        boolean checkResult=getAppOps(this);
        Log.d(TAG,"checkSuspensionPermission:"+checkResult);
        if (checkResult)
        {
            tv_suspension_permissions.setText(getString(R.string.promission_open));
            tv_suspension_permissions.setTextColor(getColor(R.color.black));
        }else {
            tv_suspension_permissions.setText(getString(R.string.promission_set));
            tv_suspension_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_suspension_permissions.setOnClickListener(this);
        }
    }

    // Checks the overlay (op 24) permission through the hidden AppOpsManager.checkOp method
    public static boolean getAppOps(Context casett){
        // Any failure, such as a missing service, a missing method, or a reflection or cast error,
        // ends in false, so the row then shows the set text.
        try{
            Object object=casett.getSystemService(APP_OPS_SERVICE);
            if (object==null)
                return false;
            // Looks up checkOp(int, int, String) by reflection on the service's runtime class;
            // getMethod throws NoSuchMethodException instead of returning null, and the catch
            // below turns that into false.
            Class localClass=object.getClass();
            Class[] arrayOfClass=new Class[3];
            arrayOfClass[0]= Integer.TYPE;
            arrayOfClass[1]=Integer.TYPE;
            arrayOfClass[2]=String.class;
            Method method=localClass.getMethod("checkOp",arrayOfClass);
            if (method==null)
                return false;
            Object[] arrayOfObject=new Object[3];
            arrayOfObject[0]=Integer.valueOf(24);
            // Outside an incoming binder transaction, Binder.getCallingUid returns this process's
            // own uid, so the op is checked for this app.
            arrayOfObject[1]=Integer.valueOf(Binder.getCallingUid());
            arrayOfObject[2]=casett.getPackageName();
            int m=((Integer)method.invoke(object,arrayOfObject)).intValue();
            // Only MODE_ALLOWED counts; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all read as
            // not granted.
            return m==AppOpsManager.MODE_ALLOWED;
        }catch (Exception e){

        }
        return  false;

    }

    /**
     * Reads the system's per-app notification switch through NotificationManagerCompat, not a
     * runtime permission.
     */
    private void checkPushPermission() {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled())
        {
            tv_push_permissions.setText(getString(R.string.promission_open));
            tv_push_permissions.setTextColor(getColor(R.color.black));
        }else {
            tv_push_permissions.setText(getString(R.string.promission_set));
            tv_push_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_push_permissions.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Every permission row except auto-start opens the same app details page; the back button
        // finishes the activity.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.tv_camera_permissions:
                intentSetPermission();
                break;
            case R.id.tv_location_permissions:
                intentSetPermission();
                break;
            case R.id.tv_mic_permissions:
                intentSetPermission();
                break;
            case R.id.tv_popup_permissions:
                intentSetPermission();
                break;
            case R.id.tv_push_permissions:
                intentSetPermission();
                break;
            case R.id.tv_start_self_permissions:
                // The auto-start row opens the intent SinceTheLaunchUtils builds for this context
                // instead of the details page.
                ActivityUtils.startActivity(SinceTheLaunchUtils.getAutostartSettingIntent(PrivacyPromessionActivity.this));
                break;
            case R.id.tv_storage_permissions:
                intentSetPermission();
                break;
            case R.id.tv_suspension_permissions:
                intentSetPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system details page for this app, addressed by a package URI built from
     * getPackageName(); the user changes grants there, and onStart re-reads them on return.
     */
    private void intentSetPermission(){
        Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package",getPackageName(),null));
        startActivity(intent);
    }

    /**
     * True only when permission is granted to appPkgName and, if permission2 is not empty,
     * permission2 is granted too; a null or empty permission2 means a single check. Example: write
     * granted and read denied gives tempRes1 0 (PERMISSION_GRANTED) and tempRes2 -1
     * (PERMISSION_DENIED), so the result is false.
     */
    private boolean checkAppPermission(String permission,String permission2,String appPkgName){
        int tempRes1=0;
        int tempRes2=0;
        tempRes1 = packageManager.checkPermission(permission, appPkgName);
        if (!TextUtils.isEmpty(permission2))
        {
            tempRes2=packageManager.checkPermission(permission2,appPkgName);
            return tempRes1 == PackageManager.PERMISSION_GRANTED&&tempRes2==PackageManager.PERMISSION_GRANTED;
        }
        return tempRes1 == PackageManager.PERMISSION_GRANTED;
    }

}
