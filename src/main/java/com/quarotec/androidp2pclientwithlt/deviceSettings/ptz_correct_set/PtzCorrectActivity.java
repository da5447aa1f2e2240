/*
 * Runs a linked pan-tilt calibration screen for a device with at least two channels. The screen
 * shows two live players, one per channel, each sized to the screen width at a 16:9 height, and
 * two images that send pan-tilt commands while they are held. The static startActivity packs the
 * device, a LAN flag and a user handle into the Intent. initData reads them back, then initPlayer
 * builds the layout, a LanSettingCtrl and the touch listeners. The back, reset and confirm buttons
 * send request 1166 through that controller with ptz_calibrat set to 0, 1 and 2.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPtzCorrectBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.ScreenUtils;

import java.util.ArrayList;

public class PtzCorrectActivity extends BaseActivity<ActivityPtzCorrectBinding, PtzCorrectViewModel> implements View.OnClickListener {
    public static final String TAG = PtzCorrectActivity.class.getSimpleName();
    private static final String intent_key_device = "device";
    private static final String intent_is_lan = "intent_is_lan";
    private static final String intent_luser = "intent_luser";
    private CommonDevice mCommonDevice;
    private CwPanelDeviceHelper deviceHelper;
    private boolean isLanDev;    //是否是局域网设备
    private long lUser;
    private LanSettingCtrl mCtrl;

    /**
     * 打开界面的入口
     *
     * @param context
     */
    public static void startActivity(Context context, CommonDevice commonDevice, boolean isLan, long luser) {
        // The three extra keys must match the ones initData reads back; the device is read with
        // getSerializableExtra, so CommonDevice travels as a Serializable.
        Intent intent = new Intent(context, PtzCorrectActivity.class);
        intent.putExtra(intent_key_device, commonDevice);
        intent.putExtra(intent_is_lan, isLan);
        intent.putExtra(intent_luser, luser);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        ((ActivityPtzCorrectBinding) mViewBinding).toolbarTitle.setText("联动校正");
        // Missing extras fall back to null, false and 0; with no device only the title is set, and
        // deviceHelper and mCtrl stay null.
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        isLanDev = getIntent().getBooleanExtra(intent_is_lan, false);
        lUser = getIntent().getLongExtra(intent_luser, 0);
        if (mCommonDevice != null) {
            initPlayer();
        }
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_ptz_correct;
    }

    @Override
    protected Class<PtzCorrectViewModel> getViewModel() {
        return PtzCorrectViewModel.class;
    }

    private void initPlayer() {
        // A GetPlang() value of 1 picks the drawables whose names end in _zh; any other value
        // picks the plain ones.
        if (ExtraFunc.GetPlang() == 1) {
            ((ActivityPtzCorrectBinding) mViewBinding).ivGun.setBackgroundResource(R.drawable.gun_user_zh);
            ((ActivityPtzCorrectBinding) mViewBinding).ivBall.setBackgroundResource(R.drawable.ball_user_zh);
        } else {
            ((ActivityPtzCorrectBinding) mViewBinding).ivGun.setBackgroundResource(R.drawable.gun_user);
            ((ActivityPtzCorrectBinding) mViewBinding).ivBall.setBackgroundResource(R.drawable.ball_user);
        }
        ((ActivityPtzCorrectBinding) mViewBinding).ivLinkCorrect1.setImageResource(R.mipmap.linkcab_2);
        ((ActivityPtzCorrectBinding) mViewBinding).ivLinkCorrect2.setBackgroundResource(R.mipmap.ptz_top);

        ((ActivityPtzCorrectBinding) mViewBinding).ivLinkCorrect3.setImageResource(R.mipmap.calibration);
        ((ActivityPtzCorrectBinding) mViewBinding).ivLinkCorrect4.setBackgroundResource(R.mipmap.ptz_bottom);

        deviceHelper = new CwPanelDeviceHelper(this, mCommonDevice.getIotId());
        // The device must carry at least two channels, or get(0) or get(1) throws
        // IndexOutOfBoundsException. Channel 0 plays in lpBall and channel 1 in lpGun, each
        // wrapped in a one-item list played from index 0.
        ArrayList<CommonDevice> channelList = mCommonDevice.getChannelList();
        ArrayList<CommonDevice> temp = new ArrayList<>();
        temp.add(channelList.get(0));
        ((ActivityPtzCorrectBinding) mViewBinding).lpBall.setCurrentDevice(this, temp, 0, null);
        // This cast requires lpBall's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams bulletSurfaceParams = (RelativeLayout.LayoutParams) ((ActivityPtzCorrectBinding) mViewBinding).lpBall.getLayoutParams();
        //基于屏幕宽高0.56比例进行设置
        bulletSurfaceParams.width = (int) ScreenUtils.getScreenWidth(this);
        // The int cast binds before the arithmetic, so the height is integer math: a 1080 px width
        // gives 1080 * 9 / 16 = 607, truncated from 607.5, which matches the 0.56 ratio in the
        // comment above.
        bulletSurfaceParams.height = (int) ScreenUtils.getScreenWidth(this) * 9 / 16;
        ((ActivityPtzCorrectBinding) mViewBinding).lpBall.setLayoutParams(bulletSurfaceParams);

        ArrayList<CommonDevice> temp2 = new ArrayList<>();
        temp2.add(channelList.get(1));
        ((ActivityPtzCorrectBinding) mViewBinding).lpGun.setCurrentDevice(this, temp2, 0, null);
        RelativeLayout.LayoutParams ballSurfaceParams = (RelativeLayout.LayoutParams) ((ActivityPtzCorrectBinding) mViewBinding).lpGun.getLayoutParams();
        //基于屏幕宽高0.56比例进行设置
        ballSurfaceParams.width = (int) ScreenUtils.getScreenWidth(this);
        // The same params object is then given to both lpGun and ivLinkCorrect1, so they take the
        // same width and height.
        ballSurfaceParams.height = (int) ScreenUtils.getScreenWidth(this) * 9 / 16;
        ((ActivityPtzCorrectBinding) mViewBinding).lpGun.setLayoutParams(ballSurfaceParams);
        ((ActivityPtzCorrectBinding) mViewBinding).ivLinkCorrect1.setLayoutParams(ballSurfaceParams);
        // These two containers sit in a LinearLayout, hence the different params type; they get
        // the same width and 9/16 height as the players.
        LinearLayout.LayoutParams llGunPtzCorrectParams1 = (LinearLayout.LayoutParams) ((ActivityPtzCorrectBinding) mViewBinding).rlGunPtzCorrect.getLayoutParams();
        llGunPtzCorrectParams1.width = (int) ScreenUtils.getScreenWidth(this);
        llGunPtzCorrectParams1.height = (int) ScreenUtils.getScreenWidth(this) * 9 / 16;
        LinearLayout.LayoutParams llGunPtzCorrectParams2 = (LinearLayout.LayoutParams) ((ActivityPtzCorrectBinding) mViewBinding).rlBallPtzCorrect.getLayoutParams();
        llGunPtzCorrectParams2.width = (int) ScreenUtils.getScreenWidth(this);
        llGunPtzCorrectParams2.height = (int) ScreenUtils.getScreenWidth(this) * 9 / 16;
        ((ActivityPtzCorrectBinding) mViewBinding).rlGunPtzCorrect.setLayoutParams(llGunPtzCorrectParams1);
        ((ActivityPtzCorrectBinding) mViewBinding).rlBallPtzCorrect.setLayoutParams(llGunPtzCorrectParams2);
        // When not flagged as LAN, the controller is built from the lUser handle with a listener
        // that ignores every callback. When flagged as LAN, it is built from the device's iotId,
        // -1 and two empty strings.
        if (!isLanDev) {
            mCtrl = new LanSettingCtrl(lUser, new SettingChangeListener() {
                @Override
                public void OnSyncTimeResult(boolean bOK) {

                }

                @Override
                public void OnFormatResult(boolean bOK) {

                }

                @Override
                public void OnSetAlarmLinkageResult(boolean bOK) {

                }

                @Override
                public void OnRestoreResult(boolean bOK) {

                }

                @Override
                public void OnRebootResult(boolean bOK) {

                }

                @Override
                public void OnSetWifiConfigResult(boolean bOK) {

                }

                @Override
                public void OnSetVideoCaptureResult(boolean bOK) {

                }

                @Override
                public void OnSetStreamQualityResult(boolean bOK) {

                }

                @Override
                public void OnSetRecordModeResult(boolean bOK) {

                }

                @Override
                public void OnSetPDSensitivityResult(boolean bOK) {

                }

                @Override
                public void OnSetMotionSensitivityResult(boolean bOK) {

                }

                @Override
                public void OnSettingInitResult(boolean bOK) {

                }
            });
        } else {
            mCtrl = new LanSettingCtrl(mCommonDevice.getIotId(), -1, "", "");
        }

        ((ActivityPtzCorrectBinding) mViewBinding).btnConfirm.setOnClickListener(this);
        ((ActivityPtzCorrectBinding) mViewBinding).mainToolbarIvLeft.setOnClickListener(this);
        ((ActivityPtzCorrectBinding) mViewBinding).btnReset.setOnClickListener(this);

        ((ActivityPtzCorrectBinding) mViewBinding).ivLinkCorrect2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // A press sends ptzControl(2,5). Lifting the finger or losing the gesture to
                // ACTION_CANCEL both send ptzControl(100,0), so the call that follows a press is
                // still made when a parent takes over the touch.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        deviceHelper.ptzControl(2,5);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        deviceHelper.ptzControl(100,0);
                        break;
                }
                // Returning true for every event claims the gesture at ACTION_DOWN; without it the
                // view would not receive the later ACTION_UP.
                return true;
            }
        });


        ((ActivityPtzCorrectBinding) mViewBinding).ivLinkCorrect4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                // Same press and release pattern as ivLinkCorrect2, except a press sends 3 instead
                // of 2.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        deviceHelper.ptzControl(3,5);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        deviceHelper.ptzControl(100,0);
                        break;
                }

                return true;
            }
        });
    }

    @Override
    protected void onStart() {
        // Both players start each time the screen becomes visible; they are stopped only in
        // onDestroy.
        super.onStart();
        ((ActivityPtzCorrectBinding) mViewBinding).lpGun.start();
        ((ActivityPtzCorrectBinding) mViewBinding).lpBall.start();
    }

    @Override
    public void onClick(View v) {
        // Back sends ptz_calibrat 0 and then closes the screen, reset sends 1, and confirm sends
        // 2; reset and confirm leave the screen open. Each toast is shown right after the call,
        // without waiting for any result.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                mCtrl.P2PSystemControl(1166, "<REQUEST_PARAM ptz_calibrat=\"0\" />");
                ToastUtils.showShort("取消校准!");
                finish();
                break;
            case R.id.btnConfirm:
                mCtrl.P2PSystemControl(1166, "<REQUEST_PARAM ptz_calibrat=\"2\" />");
                ToastUtils.showShort("校准完成!");
                break;
            case R.id.btnReset:
                mCtrl.P2PSystemControl(1166, "<REQUEST_PARAM ptz_calibrat=\"1\" />");
                ToastUtils.showShort("开始校准!");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ( (ActivityPtzCorrectBinding) mViewBinding).lpGun.stop();
        ( (ActivityPtzCorrectBinding) mViewBinding).lpBall.stop();
        // mCtrl is still null when initData skipped initPlayer because no device was passed.
        if (mCtrl != null) {
            mCtrl.stop();
        }
    }


}
