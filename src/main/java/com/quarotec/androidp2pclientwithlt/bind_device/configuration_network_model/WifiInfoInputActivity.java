/*
 * Collects the Wi-Fi SSID and password for device network setup, stores them in the static fields
 * of GlobalData and opens ConnectPowerActivity. onCreate sets up the toolbar and the two input
 * fields, and uses the "wifi_type" intent extra to choose the hint layout and whether to warn
 * about 5 GHz. Each onStart asks for fine location; if it is granted, setWifiSSID fills the SSID
 * from the current connection. A click on the next button checks the network and the password,
 * then IntentNext saves both values and picks the next screen from GlobalData.wifi_config_type.
 * Several methods overwrite the same status text, tip_connect_route.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.Tools.NetWorkSpeedActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the back button, the next button and the detection
 * row, and as its own network-change listener.
 */
public class WifiInfoInputActivity extends BaseActivity
    implements View.OnClickListener, BaseActivity.NetChangedListener {
  public static final String TAG = "WifiInfoInputActivity";
  @BindView(R.id.toolbar_title)
  TextView toolbar_title;
  @BindView(R.id.main_toolbar_iv_left)
  Button main_toolbar_iv_left;
  @BindView(R.id.main_toolbar_iv_right)
  Button main_toolbar_iv_right;
  @BindView(R.id.ri_judge_frequency)
  ResizableImageView ri_judge_frequency;
  @BindView(R.id.tv_judge_frequency)
  TextView tv_judge_frequency;
  @BindView(R.id.tip_connect_route)
  TextView tip_connect_route;
  @BindView(R.id.et_wifi_ssid)
  SjLineEdit et_wifi_ssid;
  @BindView(R.id.et_wifi_password)
  SjLineEdit et_wifi_password;
  @BindView(R.id.btn_next)
  StateButton btn_next;
  @BindView(R.id.ll_wifi_detetion)
  LinearLayout ll_wifi_detetion;
  private List<String> mPermissionList = new ArrayList<>();
  Typeface mIconfont;
  /**
   * Read from the "wifi_type" extra in onCreate; "2" selects the dual-band hint, and any other
   * value, including null, takes the other branch.
   */
  private String wifi_type;
  private Dialog mDialog;
  PermissionsUtil permissionsUtil = null;
  /**
   * Set to true the first time setWifiSSID shows the tip that opens location settings.
   */
  boolean mPositionOpenRequest = false;
  /**
   * Created in onCreate and stopped and released in onStop.
   */
  MediaPlayer mAudioPlayer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wifi_info_input);

    StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
    StatusBarUtil.setLightMode(this);

    ButterKnife.bind(this);
    mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

    //toolbar设置
    main_toolbar_iv_left.setTypeface(mIconfont);
    main_toolbar_iv_right.setTypeface(mIconfont);
    main_toolbar_iv_left.setText(R.string.icon_back);
    toolbar_title.setText(R.string.input_wifi_info);

    getIntentData();
    // Calling equals on the literal keeps a missing extra (null) from throwing.
    if ("2".equals(wifi_type)) {
      tv_judge_frequency.setVisibility(View.GONE);
      ri_judge_frequency.setImageResource(R.drawable.wifi_input_hint_double);
      tip_connect_route.setVisibility(View.INVISIBLE);
    } else {
      tv_judge_frequency.setVisibility(View.VISIBLE);
      ri_judge_frequency.setImageResource(R.drawable.wifi_input_hint);
      // Only on this branch, if the phone is on a 5 GHz network, the status text warns that 5 GHz
      // is not supported and a dialog asks the user to switch networks.
      if (XWifiManager.getInstance().isWifi5Ghz()) {
        tip_connect_route.setVisibility(View.VISIBLE);
        tip_connect_route.setText(R.string.wifi_5g_no_support);
        TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.wifi_info_input_switch_wifi));
      }
    }
    // The right icon opens the system Wi-Fi settings, so the user can join a different network.
    et_wifi_ssid.initTextInput(R.drawable.wifi_input, R.drawable.toggle, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityUtils.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
      }
    });
    et_wifi_ssid.getLeftTextView().setTypeface(mIconfont);
    et_wifi_ssid.getLeftTextView().setTextSize(26);
    et_wifi_ssid.getLeftTextView().setTextColor(getResources().getColor(R.color.black));
    // The password limit below (63) is the longest WPA passphrase; the code accepts 8 to 63
    // characters.
    et_wifi_ssid.setMaxInputLen(30);
    et_wifi_ssid.setContentHint(R.string.hint_wifi_ssid,-1);


    et_wifi_password.initPasswordInput1(R.drawable.wifi_password, R.drawable.hide_pwd, R.drawable.show_pwd, true);
    et_wifi_password.setMaxInputLen(63);
    et_wifi_password.setContentHint(R.string.hint_wifi_pwd,-1);

    // onStart needs this to be set, and onStart always runs after onCreate.
    permissionsUtil = new PermissionsUtil(this);

    main_toolbar_iv_left.setOnClickListener(this);
    btn_next.setOnClickListener(this);
    ll_wifi_detetion.setOnClickListener(this);

    // Changes only reach OnNetStateChanged, which logs them.
    registerNetChangeListener(this);
    SystemInfoUtil.adjustMediaVolume(this);
    mAudioPlayer = MediaPlayer.create(this, R.raw.tip_input_wifi_pwd_cn);
    mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mAudioPlayer.setLooping(false);
  }

  /**
   * If the extra is absent, getStringExtra returns null, so wifi_type stays null.
   */
  private void getIntentData() {
    try {
      wifi_type = getIntent().getStringExtra("wifi_type");
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();

    // A new loading dialog is built on every onStart, placed at the top of the window and given to
    // requestPermissions together with the location permission.
    mDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.location_premisson));
    Window window = mDialog.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.gravity = Gravity.TOP;
    mDialog.getWindow().setAttributes(attributes);

//动态权限申请（定位）
    String[] permissions = new String[]{
        Manifest.permission.ACCESS_FINE_LOCATION
    };
    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
      @Override
      public void onPermissionsRefused() {
        // If the user refuses, the toast appears only when the SSID field is still empty; the user
        // must then type the SSID.
        if (TextUtils.isEmpty(et_wifi_ssid.getInputString())) {
          ToastUtils.showShort(R.string.tip_get_ssid_auto);
        }
      }

      @Override
      public void onPermissionsAllGranted() {
        setWifiSSID();
      }

    }, mDialog, permissions);

    // The password is restored from GlobalData on every start, so after returning from a later
    // screen the field shows the last value IntentNext saved.
    et_wifi_password.setContent(GlobalData.wificfg_wifi_password);
  }

  /**
   * Decides the SSID field or the status text: no Wi-Fi shows "connect first"; Wi-Fi with an SSID
   * fills the field; Wi-Fi with an empty SSID while GPS is off shows a tip that opens location
   * settings. The listener is cleared first so a handler from an earlier call does not survive.
   */
  void setWifiSSID() {
    //做判断Wi-Fi连接上没
    boolean wifiConnected = XWifiManager.isWifiConnected(this);
    tip_connect_route.setOnClickListener(null);
    if (wifiConnected) {// 连Wi-Fi了的
      XWifiManager.getInstance().isWifi5Ghz();
      final String ssid = XWifiManager.getInstance().getSSID();
      // The code treats an empty SSID on a connected network as a sign that location is off. If
      // GPS is already on, nothing is shown.
      if (TextUtils.isEmpty(ssid)) {// 没有获取到SSID
        //判断GPS开关开没开
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
          final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          // The tip appears only if some activity can handle the location-settings intent.
          if (intent.resolveActivity(getPackageManager()) != null) {
            tip_connect_route.setText(R.string.open_gps_to_get_ssid);
            tip_connect_route.setVisibility(View.VISIBLE);
            tip_connect_route.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // When the user comes back from settings, onStart runs again and repeats the
                // permission request and the SSID lookup.
                startActivityForResult(intent, 1);
              }
            });
            if (!mPositionOpenRequest) {
              mPositionOpenRequest = true;
            }
          }
        }
      } else {
        et_wifi_ssid.setContent(ssid);
      }
    } else {
      tip_connect_route.setText(R.string.connect_to_wifi_first);
      tip_connect_route.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Shows the "connect first" text when the network type is not "WIFI". It never hides the text,
    // so an earlier tip stays visible.
    boolean b = XWifiManager.GetNetworkType(this).equals("WIFI");
    if (!b) {
      tip_connect_route.setVisibility(View.VISIBLE);
      tip_connect_route.setText(R.string.connect_to_wifi_first);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Any exception from stop or release is printed and then ignored.
    try {
      mAudioPlayer.stop();
      mAudioPlayer.release();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.main_toolbar_iv_left) {// 返回
      finish();
    } else if (id == R.id.btn_next) {// 下一步
      // The next step requires an active Wi-Fi network; otherwise a toast is shown and nothing is
      // saved.
      if (!XWifiManager.GetNetworkType(this).equals("WIFI")) {
        Log.d(TAG, "Must open wifi tip here!");
        ToastUtils.showShort(R.string.connect_to_wifi_first);
        return;
      }

      //密码有输入，则密码不能小于8位
      if (!TextUtils.isEmpty(et_wifi_password.getInputString())) {
        if (TextUtils.isEmpty(et_wifi_password.getInputString()) || et_wifi_password.getInputString().length() < 8) {
          et_wifi_password.shake();
          ToastUtils.showShort(R.string.tip_input_wifi_pwd);
          return;
        }
        IntentNext();
      } else {// 密码没有输入
        IntentNext();
      }
    } else if (id == R.id.ll_wifi_detetion) {
      // The typed SSID is passed to the speed-test screen as "wifiName".
      Intent intent = new Intent(this, NetWorkSpeedActivity.class);
      intent.putExtra("wifiName", et_wifi_ssid.getInputString());
      ActivityUtils.startActivity(intent);
    }
  }

  /**
   * Saves both fields to GlobalData before any navigation, so later screens read them from there.
   * Type 0 also needs the GPS or network location provider to be on, and asks the user to open
   * location settings if neither is. Types 1 and 4 go straight on; any other type saves the values
   * and stays here.
   */
  private void IntentNext() {
    GlobalData.wificfg_wifi_ssid = et_wifi_ssid.getInputString();
    GlobalData.wificfg_wifi_password = et_wifi_password.getInputString();

    if (GlobalData.wifi_config_type == 0) {
      final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
      if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
          || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        ActivityUtils.startActivity(ConnectPowerActivity.class);
      } else {
        Log.e(TAG, "location service disable!!");
        TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.get_pos_permission), getString(R.string.open_now),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 0 here; the GPS tip in setWifiSSID uses 1.
                startActivityForResult(intent, 0);
              }
            }, getString(R.string.cancel));
      }
    } else if (GlobalData.wifi_config_type == 1) {
      ActivityUtils.startActivity(ConnectPowerActivity.class);
    } else if (GlobalData.wifi_config_type == 4) {
      ActivityUtils.startActivity(ConnectPowerActivity.class);
    }
  }

  @Override
  public void OnNetStateChanged() {
    Log.d(TAG, "OnNetStateChanged connected ");
  }

  /**
   * For request code 1001, stops at the first entry equal to -1
   * (PackageManager.PERMISSION_DENIED).
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (1001 == requestCode) {
      for (int i = 0; i < grantResults.length; i++) {
        if (-1 == grantResults[i]) {
          return;
        }
      }
    }
  }
}
