/*
 * Lets the user pick how a new device is to be added and sends them to the matching screen. Clicks
 * on the product rows arrive in onClick: the 4G and cable rows open QR scanning behind a camera
 * permission check, while the two Wi-Fi rows set GlobalData flags, open WifiInfoInputActivity and
 * then ask for storage permission. The chosen scan type is kept in isAddType so that
 * onRequestPermissionsResult can open the same scan once the camera is granted. onRootClick serves
 * SettingsItem rows whose integer tags select IPC, NVR or scan binding, and StartSmartLink drives
 * an Aliyun provisioning run on its own.
 */
package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.List;
import com.quarotec.androidp2pclientwithlt.bind_device.BindDevNavActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.WifiInfoInputActivity;

/**
 * Takes clicks two ways: plain view clicks come through onClick and tagged SettingsItem rows
 * through onRootClick.
 */
public class ChooseProductTypeActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener{

    public static final String TAG = "ChooseProductTypeActivity";

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    /**
     * Icon font loaded from assets in onCreate; the toolbar buttons show glyph text such as the
     * back icon, which needs this typeface to render as an icon.
     */
    Typeface mIconfont;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.ll_camera_4G_wifi)
    LinearLayout ll_camera_4G_wifi;
    @BindView(R.id.ll_camera_wifi)
    LinearLayout ll_camera_wifi;
    @BindView(R.id.ll_camera_cable)
    LinearLayout ll_camera_cable;
    @BindView(R.id.ll_camera_double_wifi)
    LinearLayout ll_camera_double_wifi;
    @BindView(R.id.ll_camera_scan)
    LinearLayout ll_camera_scan;


    private String scanCodeStr;
    private int isPress = -1;
    /**
     * Scan type carried across the asynchronous permission prompt: 1 after the 4G row, 2 after the
     * cable row, -1 until either is tapped; onRequestPermissionsResult reads it once the user
     * answers.
     */
    private int isAddType = -1;
    /**
     * Request code that ties the camera permission answer back to onRequestPermissionsResult;
     * every camera request in this activity uses it.
     */
    private static final int CAMERA_OK_REQ_CODE = 2000;
    /**
     * Hint explaining the camera request, shown at the top of the window alongside the system
     * prompt and dismissed when the answer arrives.
     */
    private Dialog mDialogRemind;
    /**
     * Dialog offering to open this app's system settings page; banNotRemindDialog replaces it with
     * a new instance on each call.
     */
    private Dialog mDialog;
    /**
     * Inflated content of mDialog, replaced each time banNotRemindDialog runs.
     */
    View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is used by BindDevNavActivity; setContentView has to come before
        // ButterKnife.bind so the views it looks up exist.
        setContentView(R.layout.activity_bind_dev_nav);

        StatusBarUtil.setColor(ChooseProductTypeActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);//设置状态栏颜色
        StatusBarUtil.setLightMode(ChooseProductTypeActivity.this);

        // Fills the @BindView fields; every toolbar and row call below depends on this having run
        // first.
        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.choose_product_type));


        main_toolbar_iv_left.setOnClickListener(this);
        ll_camera_wifi.setOnClickListener(this);
        ll_camera_double_wifi.setOnClickListener(this);
        ll_camera_4G_wifi.setOnClickListener(this);
        ll_camera_cable.setOnClickListener(this);
        ll_camera_scan.setOnClickListener(this);
        // Prepares the settings dialog during creation, before any permission answer can arrive.
        banNotRemindDialog();

        // Hide the Wi-Fi options for specific accounts of certain custom builds
        String phone = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
        // Because && short-circuits, the stored phone number is compared only when the matching
        // build constant equals 4; both Wi-Fi rows are hidden together.
        if ((4 == P2PDefines.APP_CUSTOM_TYPE_FN && phone.equals("10000000001")) ||
                (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO && phone.equals("10000000002"))) {
            ll_camera_wifi.setVisibility(View.GONE);
            ll_camera_double_wifi.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left://返回按钮
                finish();
                break;
            case R.id.ll_camera_4G_wifi:
                // Stored so the permission callback reopens the scanner with type 1 rather than
                // the cable type.
                isAddType = 1;
                if (ContextCompat.checkSelfPermission(ChooseProductTypeActivity.this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // The hint is shown before requestPermissions is called, and gravity TOP pins
                    // it to the top of the window while the system prompt is up.
                    mDialogRemind = DialogUtils.createLoadingDialog(ChooseProductTypeActivity.this,getResources().getString(R.string.camera_premisson));
                    WindowManager.LayoutParams layoutParams = mDialogRemind.getWindow().getAttributes();
                    layoutParams.gravity = Gravity.TOP;
                    mDialogRemind.getWindow().setAttributes(layoutParams);
                    mDialogRemind.show();
                    ActivityCompat.requestPermissions(ChooseProductTypeActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK_REQ_CODE);
                } else {
                    // Permission already held, so the scanner opens directly with type 1 and the
                    // result callback is not involved.
                    QRCodeActivity.startActivity(ChooseProductTypeActivity.this,1);
                }
                break;
            case R.id.ll_camera_wifi:
                // The globals are written before the next screen starts, so they are already set
                // when it runs; only wifi_type travels as an intent extra. This single-band row
                // uses judge_frequency true and wifi_type "1".
                GlobalData.wifi_config_type = 4;
                GlobalData.judge_frequency = true;
                Intent intent = new Intent(ChooseProductTypeActivity.this, WifiInfoInputActivity.class);
                intent.putExtra("wifi_type","1");
                ActivityUtils.startActivity(intent);
                // Storage permission is requested after the next screen has been launched; a
                // denial only shows a toast and does not stop that screen.
                permission();
                break;
            case R.id.ll_camera_cable:
                // Cable row uses scan type 2; in the permission callback any isAddType other than
                // 1 also ends up as type 2.
                isAddType = 2;
                if (ContextCompat.checkSelfPermission(ChooseProductTypeActivity.this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    mDialogRemind = DialogUtils.createLoadingDialog(ChooseProductTypeActivity.this,getResources().getString(R.string.camera_premisson));
                    WindowManager.LayoutParams layoutParams = mDialogRemind.getWindow().getAttributes();
                    layoutParams.gravity = Gravity.TOP;
                    mDialogRemind.getWindow().setAttributes(layoutParams);
                    mDialogRemind.show();
                    ActivityCompat.requestPermissions(ChooseProductTypeActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK_REQ_CODE);
                } else {
                    QRCodeActivity.startActivity(ChooseProductTypeActivity.this,2);
                }
                break;
            case R.id.ll_camera_double_wifi:
                GlobalData.wifi_config_type = 4;
                // Differs from the single-band row only in judge_frequency false and wifi_type
                // "2".
                GlobalData.judge_frequency = false;
                Intent intent2 = new Intent(ChooseProductTypeActivity.this, WifiInfoInputActivity.class);
                intent2.putExtra("wifi_type","2");
                ActivityUtils.startActivity(intent2);
                permission();
                break;

            default:
                break;
        }
    }

    /**
     * 点击事件统一在这里处理
     *
     * @param v 被点击的控件，通过TAG进行判断
     */
    @Override
    public void onRootClick(View v) {
        // The cast needs an Integer tag on the clicked view; 0 selects IPC, 1 NVR, 2 QR scan, and
        // any other value does nothing.
        final int type = (int) v.getTag();
        if (type == 0) {
            // The LAN search filter is a static global, so it is set before BindDevNavActivity
            // starts and stays set until changed.
            GlobalData.P2P_LAN_SEARCH_FILTER_TYPE=1; //1:for ipc   2:for nvr
            Intent ipcintent = new Intent(this, BindDevNavActivity.class);
            // ARG_PRODUCT_TYPE decides which add methods BindDevNavActivity lists.
            ipcintent.putExtra(BindDevNavActivity.ARG_PRODUCT_TYPE, BindDevNavActivity.PRODUCT_TYPE_CAMERA);
            ActivityUtils.startActivity(ipcintent);
        }else if (type == 1) {
            GlobalData.P2P_LAN_SEARCH_FILTER_TYPE=2; //1:for ipc   2:for nvr
            Intent nvrintent = new Intent(this, BindDevNavActivity.class);
            nvrintent.putExtra(BindDevNavActivity.ARG_PRODUCT_TYPE, BindDevNavActivity.PRODUCT_TYPE_NVR);
            ActivityUtils.startActivity(nvrintent);
        }else if (type == 2) {
            if (ContextCompat.checkSelfPermission(ChooseProductTypeActivity.this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ChooseProductTypeActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK_REQ_CODE);
            } else {
                // With the permission already held, the scanner opens with type -1, unlike the 1
                // and 2 used by the onClick rows.
                QRCodeActivity.startActivity(ChooseProductTypeActivity.this,-1);
            }
        }
    }

    /**
     * 权限申请响应
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers for CAMERA_OK_REQ_CODE are handled; results for other request codes are
        // ignored here.
        if(CAMERA_OK_REQ_CODE == requestCode){
            // Any exception from the dialog or scanner calls is caught and its stack trace
            // printed, so it does not escape the callback.
            try{
                // An empty grantResults array counts as a denial, the same as an explicit refusal.
                if ((grantResults.length > 0) && (PackageManager.PERMISSION_GRANTED == grantResults[0])) {
                    mDialogRemind.dismiss();
                    // isAddType 1 reopens the 4G scan; any other value, including the initial -1,
                    // opens type 2.
                    if (isAddType == 1) {
                        QRCodeActivity.startActivity(ChooseProductTypeActivity.this,1);
                    } else {
                        QRCodeActivity.startActivity(ChooseProductTypeActivity.this,2);
                    }
                } else {
                    mDialogRemind.dismiss();
                    // On denial the settings dialog is built again with new views and listeners.
                    banNotRemindDialog();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds mDialog from dialog_ban_promission, with a title and message about the camera
     * permission, a button that opens this app's system details page and a cancel button. The
     * dialog is non-cancelable with a transparent window background, so only the two buttons close
     * it; the closing dismiss call means this method does not put it on screen.
     */
    private void banNotRemindDialog() {
        view = LayoutInflater.from(this).inflate(R.layout.dialog_ban_promission, null);
        Button btn_sure = view.findViewById(R.id.btn_confirm);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        TextView tv_remind = view.findViewById(R.id.tv_remind);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_remind.setText(getString(R.string.apply_promission));
        tv_content.setText(getString(R.string.camera_promission));
        btn_sure.setText(getString(R.string.go_authorization));
        btn_cancel.setText(getString(R.string.cancel));
        mDialog = new Dialog(this);
        mDialog.setContentView(view);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI opens this app's page in
                // system settings, where the user can grant what was refused.
                Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent2.setData(Uri.fromParts("package", getPackageName(), null));//注意就是"package",不用改成自己的包名
                startActivity(intent2);
                mDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setCancelable(false);
        mDialog.dismiss();
    }

    /**
     * Thin wrapper that opens QRCodeActivity with the given scan type.
     */
    private void startScanID(int type) {

        QRCodeActivity.startActivity(ChooseProductTypeActivity.this,type);

    }

    /**
     * Installs an empty ProvisionConfigParams, registers a DeviceInfo whose productKey is strSSID
     * with a fixed id and broadcast link type, and starts AddDeviceBiz. The listener only logs
     * each stage, so nothing here reacts to success or failure. Five seconds later toggleProvision
     * is called with two fixed strings and the value 60.
     */
    void StartSmartLink(String strSSID)
    {
        String TAG = "SmartLink";
        Log.d(TAG, "productKey:" + strSSID);
        ProvisionConfigParams provisionConfigParams = new ProvisionConfigParams();
        // Both the provisioning configuration and the device info are set before startAddDevice is
        // called.
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(provisionConfigParams);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = strSSID;
        deviceInfo.deviceName = "";
        deviceInfo.productId = "";
        deviceInfo.id = "Hi";
        deviceInfo.linkType = "ForceAliLinkTypeBroadcast";
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        AddDeviceBiz.getInstance().startAddDevice(ChooseProductTypeActivity.this, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean isOK, DCErrorCode dcErrorCode) {
                Log.d(TAG, "onPreCheck:" + isOK);
            }
            @Override
            public void onProvisionPrepare(int prepareType) {
                Log.d(TAG, "prepareType:" + prepareType);
            }
            @Override
            public void onProvisioning() {
                Log.d(TAG, "onProvisioning:");
            }
            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                Log.d(TAG, "provisionStatus:" + provisionStatus);
            }
            @Override
            public void onProvisionedResult(boolean isOK, DeviceInfo deviceInfo, DCErrorCode dcErrorCode) {
                Log.d(TAG, "onProvisionedResult:" + isOK);
            }
        });

        //5000MS之后，推送新密码
        Handler toThreadHandler = new Handler();
        toThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String TAG = "SmartLink";
                Log.d(TAG, "Set new password");
                AddDeviceBiz.getInstance().toggleProvision("ANJ001中文", "321654987", 60);
            }
        }, 5000);
    }

    /**
     * Requests the STORAGE permission group through PermissionUtils. The rationale hook always
     * asks again, a grant needs no action, and any denial, permanent or not, only shows a short
     * no_permission toast.
     */
    public void permission(){
        PermissionUtils.permission(this, "STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        Toast.makeText(ChooseProductTypeActivity.this,getString(R.string.no_permission),Toast.LENGTH_SHORT).show();

                    }
                })
                .request();
    }

}
