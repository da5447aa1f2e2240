/*
 * Lists the add-device methods for one product kind and launches the flow the user picks. onCreate
 * reads ARG_PRODUCT_TYPE from the intent and fills the root layout with SettingsItem rows whose
 * integer tags name the method. onRootClick stores the tag in GlobalData.wifi_config_type and
 * opens Wi-Fi setup, LAN search, a 4G QR screen or an in-place QR scan. The scan path waits for
 * camera permission, resuming from onRequestPermissionsResult, and passes a valid scanned ID to
 * BindDevFinalActivity.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.WifiInfoInputActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.sound_wave.DeviceScanQrCodeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.quarotec.androidp2pclientwithlt.bind_device.LanSearchP2pDevsActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.WifiInfoInputActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.sound_wave.DeviceScanQrCodeActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;

public class BindDevNavActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener{
    private static final String TAG = "BindDevNavActivity";

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    Typeface mIconfont;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_add_net_item_root)
    LinearLayout add_net_item_root;

    /**
     * Intent extra key read in onCreate; ChooseProductTypeActivity sends PRODUCT_TYPE_CAMERA or
     * PRODUCT_TYPE_NVR under it.
     */
    public static final String ARG_PRODUCT_TYPE = "ARG_PRODUCT_TYPE";
    public static final int PRODUCT_TYPE_NVR = 1;
    public static final int PRODUCT_TYPE_CAMERA = 0;
    /**
     * Starts as camera and falls back to camera when the extra is missing; a value that is neither
     * constant builds no rows.
     */
    int mProductType = 0;// 0-camera,  1-nvr

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_dev_nav);

        StatusBarUtil.setColor(BindDevNavActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);//设置状态栏颜色
        StatusBarUtil.setLightMode(BindDevNavActivity.this);

        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.add_new_device);
        main_toolbar_iv_left.setOnClickListener(this);

        Intent intent = getIntent();
        mProductType = intent.getIntExtra(ARG_PRODUCT_TYPE, PRODUCT_TYPE_CAMERA);

        // The tag of each item selects the bind method handled in onRootClick
        if(mProductType == PRODUCT_TYPE_NVR){
            // NVR rows: tag 3 scans a QR code in this activity, tag 2 searches the LAN.
            add_net_item_root.addView( new SettingsItem(this)
                    .initMine(R.drawable.add_dev_qrcode, getResources().getString(R.string.config_net_with_qrcode_be_scanned), "", true)
                    .setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(BindDevNavActivity.this, 3)
            );

            add_net_item_root.addView( new SettingsItem(this)
                    .initMine(R.drawable.add_dev_lan, getResources().getString(R.string.add_lan_device), "", true)
                    .setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(BindDevNavActivity.this, 2)
            );
        }else if(mProductType == PRODUCT_TYPE_CAMERA) {
            // Camera rows, in display order: tag 4 smart config, tag 0 device hotspot, tag 2 LAN
            // search, tag 5 4G QR binding.
            add_net_item_root.addView( new SettingsItem(this)
                    .initMine(R.drawable.add_dev_qrcode, getResources().getString(R.string.smart_config), "", true)
                    .setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(BindDevNavActivity.this, 4)
            );

            // Tag 0 sets wifi_config_type 0, the hotspot (AP) way: ConnectPowerActivity then opens ApConfigActivity.
            add_net_item_root.addView( new SettingsItem(this)
                    .initMine(R.drawable.add_dev_qrcode, getResources().getString(R.string.config_net_with_device_ap), "", true)
                    .setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(BindDevNavActivity.this, 0)
            );

            add_net_item_root.addView( new SettingsItem(this)
                    .initMine(R.drawable.add_dev_lan, getResources().getString(R.string.add_lan_device), "", true)
                    .setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(BindDevNavActivity.this, 2)
            );

            add_net_item_root.addView( new SettingsItem(this)
                    .initMine(R.drawable.four_network, getResources().getString(R.string.scan_qrcode_bind_acc), "", true)
                    .setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(BindDevNavActivity.this, 5)
            );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left://返回按钮
                finish();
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
        // The tag is stored as wifi_config_type before any branch runs, so it is set before the
        // next screen starts, including for tags 2, 3 and 5.
        int type = (int) v.getTag();
        GlobalData.wifi_config_type = type;
        switch (type) {
            case 2:
                Log.e(TAG, "有线连接");
                ActivityUtils.startActivity(new Intent(BindDevNavActivity.this,LanSearchP2pDevsActivity.class));

                break;
            case 3:
                // Tag 3 scans in place; without camera permission the scan is started later from
                // onRequestPermissionsResult instead.
                if (ContextCompat.checkSelfPermission(BindDevNavActivity.this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BindDevNavActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK_REQ_CODE);
                } else {
                    startScanID();
                }
                break;
            // Tags 0, 1 and 4 open the same WifiInfoInputActivity and differ only by the
            // wifi_config_type just stored; none of the rows built in onCreate carries tag 1.
            case 0:
            case 1:
            case 4:
                Log.e(TAG, "智能配网");
                ActivityUtils.startActivity(WifiInfoInputActivity.class);
                break;
            case 5:
                Log.e(TAG, "4G设备配网");
                ActivityUtils.startActivity(new Intent(BindDevNavActivity.this,DeviceScanQrCodeActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the zbar scanner with a config built from three prompt strings and two false flags;
     * the outcome arrives in the callback below.
     */
    private void startScanID() {
        QrConfig qrConfig = ExtraFunction.buildQrScanConfig(getString(R.string.scan_qrcode_exist), getString(R.string.tip_put_qr_code_in_box), getString(R.string.tip_select_qr_image), false, false);
        QrManager.getInstance()
                .init(qrConfig, null)
                .startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result) {
                        Log.i("QRCode", "onScanSuccess: " + result.getContent());

                        // Content that fails checkP2pIdValid gets a toast and no navigation, so
                        // the scan result is dropped.
                        if(!ExtraFunction.checkP2pIdValid(result.getContent())) {
                            Toast.makeText(BindDevNavActivity.this, getString(R.string.err_device_not_exist), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else {
                            // A valid ID becomes the bind GID and is sent with fixed default user
                            // name and password strings as extras for BindDevFinalActivity.
                            Intent intent = new Intent(BindDevNavActivity.this, BindDevFinalActivity.class);
                            intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, result.getContent());
                            intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, "admin");
                            intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, "123456");
                            ActivityUtils.startActivity(intent);
                        }
                    }

                    @Override
                    public void onOpenInputDialog(AppCompatActivity activity) {

                    }
                });
    }

    /**
     * Same value as in ChooseProductTypeActivity; it only has to match between the request in
     * onRootClick and the check below.
     */
    private static final int CAMERA_OK_REQ_CODE = 2000;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            if(CAMERA_OK_REQ_CODE == requestCode){
                // Only a grant restarts the scan; a denial or an empty result leaves the screen as
                // it was, with no message.
                if ((grantResults.length > 0) && (PackageManager.PERMISSION_GRANTED == grantResults[0])) {
                    startScanID();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
