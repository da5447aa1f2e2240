package com.quarotec.androidp2pclientwithlt.live_player.ipc;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBeanMainDevice;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.customView.MarqueeTextView;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.utils.DateContrastUtils;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Live-view screen that sets up the PTZ controls, the battery display and the cloud package expiry
 * text for the main device.
 */
public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable{

    @BindView(R.id.ll_power_display)
    LinearLayout ll_power_display;
    @BindView(R.id.iv_power_display)
    ImageView iv_power_display;
    @BindView(R.id.tv_power_display)
    TextView tv_power_display;
    @BindView(R.id.ll_add_prepoint)
    LinearLayout ll_add_prepoint;
    @BindView(R.id.iv_add_prepiont)
    ImageView iv_add_prepiont;
    @BindView(R.id.ptz_ctrl_view)
    PTZNewCtrlView ptz_ctrl_view;
    @BindView(R.id.ptz_ctrl_view_f)
    PTZNewCtrlView ptz_ctrl_view_f;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;

    /** 组合包到期信息 */
    @BindView(R.id.tv_cloud_type)
    MarqueeTextView tv_cloud_type;
    @BindView(R.id.tv_cloud_expire_time)
    MarqueeTextView tv_cloud_expire_time;
    @BindView(R.id.tv_cloud_will_expire)
    MarqueeTextView tv_cloud_will_expire;
    @BindView(R.id.tv_go_buy)
    MarqueeTextView tv_go_buy;

    private PrePointBeanMainDevice mPrePointBeanMain;

    /**
     * These defaults are what the partial-PTZ branches of initPtzView pass on. Changing them
     * changes what those cameras show.
     */
    boolean canKeepOut = true;
    boolean canLowPower = true;
    boolean canPowerDisplay = true;
    boolean canScale = true;
    boolean canFocus = true;
    boolean canIris = true;
    boolean canPreset = true;
    boolean canSeniorSet = true;
    private boolean canF18S;
    private boolean canPtzCruise;
    private boolean canPtzAbScan;

    private boolean canPtzContrl;

    String mMainDeviceUid;

    private boolean isPtz;
    boolean isPtzViewInit;
    private boolean isPosition3d;

    public ArrayList<PrePointBean> mPrePointBeans;

    /**
     * Set to the current time each time the cloud info loads successfully.
     */
    private long mCurrentLoadTime;

    /** 云存储到期信息 */
    private CwCloudClient.DeviceCloudInfo cloudInfo;

    DeviceManager.Device mMainDevice;

    /** 初始化 PTZ界面 */
    private void initPtzView(String ptzAbility, String uid) {

        DeviceManager.Device currentDevice = DeviceManager.getInstance().findDeviceFromUid(uid);

        // Returns before isPtzViewInit is set and leaves the PTZ area as it was.
        if (currentDevice.sharedByOther && !currentDevice.isPtzPermissonSupport) {//当前的设备是被其他账号分享过来的，并且不支持云台控制，不初始化云台控制。
            return;
        }

        // An empty ability string falls back to the capability flags stored on mMainDevice. Note
        // that this is mMainDevice, not the device looked up by uid above.
        if (TextUtils.isEmpty(ptzAbility)) {
            if (mMainDevice.supportAllPtz && mMainDevice.supportPtzConTrol) {
                isPtz = true;
                canLowPower = mMainDevice.supportLowPower;
                canPowerDisplay = mMainDevice.supportPowerDisplay;
                boolean canPtz2Direction = mMainDevice.supportPtz2Direction;
                canScale = mMainDevice.supportZoom;
                canFocus = mMainDevice.supportFocus;
                canIris = mMainDevice.supportIris;
                canKeepOut = mMainDevice.supportKeepOut;
                canPtzContrl = mMainDevice.supportPtzConTrol;
                canSeniorSet = mMainDevice.supportAf4;
                canF18S = mMainDevice.supportAf5;
                canPtzCruise = mMainDevice.supportAf5_ptz_cruise;
                canPtzAbScan = mMainDevice.supportAf5_ptz_ab_scan;
            } else if (mMainDevice.supportPtzConTrol) {
                Log.d("P2pIPCRealplayActivity", "FUNCTION_PTZ_CONTROL Old IPC ptz.");
            } else {
                isPtz = false;
                Log.d("P2pIPCRealplayActivity", "FUNCTION_PTZ_CONTROL No Ptz support.");
                if (center_ptz_area.getVisibility() == View.VISIBLE) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                }
                isPtzViewInit = true;
                return;
            }
        } else if (ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL) && ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL)) {
            isPtz = true;
            canLowPower = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER);
            canPowerDisplay = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_POWER_DISPLAY);
            boolean canPtz2Direction = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_2_DIRECTION);
            canScale = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_ZOOM);
            canFocus = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_FOCUS);
            canIris = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_IRIS);
            canKeepOut = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_KEEP_OUT);
            canPtzContrl = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL);
            canSeniorSet = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_AF_PROTOCOL_4);
            canF18S = ptzAbility.contains(AbilityConfig.FUNCTION_AF5);
            canPtzCruise = ptzAbility.contains(AbilityConfig.FUNCTION_PTZ_CRUISE);
            canPtzAbScan = ptzAbility.contains(AbilityConfig.FUNCTION_PTZ_AB_SCAN);

            Log.d("P2pIPCRealplayActivity", "initPtzView:111111111111=" + canScale);
        } else if (ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL)){
            //旧的IPC,有云台控制,默认全部支持吧.
            Log.d("P2pIPCRealplayActivity", "FUNCTION_PTZ_CONTROL Old IPC ptz.");
        } else {
            isPtz = false;
            Log.d("P2pIPCRealplayActivity", "FUNCTION_PTZ_CONTROL No Ptz support.");
            ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
            isPtzViewInit = true;
            return;
        }

        ToggleViewOutBound.resetView(center_ptz_area, View.VISIBLE);

        mPrePointBeanMain = new PrePointBeanMainDevice();
        mPrePointBeanMain.setIotId(mMainDeviceUid);
        ptz_ctrl_view.initF18S(mPrePointBeanMain, mPrePointBeans);

        ptz_ctrl_view.initPtzView(0, false, canScale,
                canFocus, canIris, canSeniorSet, canPreset, canKeepOut, canLowPower, canF18S, canPtzCruise, canPtzAbScan);

        if (canPowerDisplay) {
            ll_power_display.setVisibility(View.VISIBLE);
            // A negative electricity value leaves the label and icon untouched.
            if (mMainDevice.electricity >= 0) {
                int realPower = mMainDevice.electricity;
                setPowerDisplay(realPower);
            }
        }

        if (canLowPower) {
            ptz_ctrl_view.iv_low_power.setVisibility(View.VISIBLE);
            if (mMainDevice.weakLightSwitch == 1) {
                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_on);
                ptz_ctrl_view.tv_low_power.setText(R.string.low_power);
                // The low-power block always runs after the power-display block, so
                // weakLightSwitch alone decides the final visibility of ll_power_display. The
                // VISIBLE set for canPowerDisplay is overwritten here and in the else branch
                // below.
                ll_power_display.setVisibility(View.VISIBLE);
            } else {
                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_off);
                ptz_ctrl_view.tv_low_power.setText(R.string.normal_model);
                ll_power_display.setVisibility(View.GONE);
            }
        } else {
            ptz_ctrl_view.iv_low_power.setVisibility(View.GONE);
            if (mMainDevice.weakLightSwitch == 1)
                ll_power_display.setVisibility(View.VISIBLE);
            else
                ll_power_display.setVisibility(View.GONE);
        }

        if (canKeepOut) {
            // 判断镜头遮挡是否开启
            int keepOut = mMainDevice.lensCover;
            if (keepOut == 1) {
                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_on);
            } else {
                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_off);
            }
        }

        // The second control view always gets every feature off. Only isPosition3d is passed
        // through.
        ptz_ctrl_view_f.initPtzView(1, isPosition3d, false,
                false, false, false, false, false, false, false, false, false);

        // Previews are cleared first so that thumbnails from an earlier init do not remain when
        // the F18S branch shows a list instead.
        ptz_ctrl_view.clearPresetPreviews();
        if (!canF18S) {
            ll_add_prepoint.setVisibility(View.GONE);
            //获取预置点
            for (int i = 0; i < 6; i++) {
                // Fixed six slots named by uid and 1-based index. For example, i = 2 gives
                // "<uid>_preset3.jpg" under the thumbnail directory.
                String fileName = ExtraFunc.DCIM_THUMB_TMP + "/" + uid + "_preset" + (i+1) + ".jpg";
                ptz_ctrl_view.setPresetPreviewFile(i, fileName);
            }
        } else {
            ll_add_prepoint.setVisibility(View.VISIBLE);
            //获取预置列表
            showPresetListState();
            // Each call to initPtzView replaces the previous listener, so re-initialising does not
            // stack clicks.
            iv_add_prepiont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ptz_ctrl_view.addPoint();
                }
            });
        }

        isPtzViewInit = true;

    }

    public void setPowerDisplay(int realPower) {
        tv_power_display.setText(realPower + "");
        // Icons step in bands of 10. For example, 47 selects power_4 and 100 selects power_10.
        // Values below 10, including negatives, select power_0. Values above 100 set the text but
        // leave the icon unchanged.
        if (realPower < 10)
            iv_power_display.setBackgroundResource(R.drawable.power_0);
        else if (realPower >= 10 && realPower < 20)
            iv_power_display.setBackgroundResource(R.drawable.power_1);
        else if (realPower >= 20 && realPower < 30)
            iv_power_display.setBackgroundResource(R.drawable.power_2);
        else if (realPower >= 30 && realPower < 40)
            iv_power_display.setBackgroundResource(R.drawable.power_3);
        else if (realPower >= 40 && realPower < 50)
            iv_power_display.setBackgroundResource(R.drawable.power_4);
        else if (realPower >= 50 && realPower < 60)
            iv_power_display.setBackgroundResource(R.drawable.power_5);
        else if (realPower >= 60 && realPower < 70)
            iv_power_display.setBackgroundResource(R.drawable.power_6);
        else if (realPower >= 70 && realPower < 80)
            iv_power_display.setBackgroundResource(R.drawable.power_7);
        else if (realPower >= 80 && realPower < 90)
            iv_power_display.setBackgroundResource(R.drawable.power_8);
        else if (realPower >= 90 && realPower < 100)
            iv_power_display.setBackgroundResource(R.drawable.power_9);
        else if (realPower == 100)
            iv_power_display.setBackgroundResource(R.drawable.power_10);
    }

    /**
     * When success is true, cloudInfo must already hold the package name and an end time in
     * yyyy-MM-dd form. The false branch shows the inactivated state and hides the expiry warning.
     */
    private void requestCloud(boolean success) {
        if (success) {
            String comboInfo = cloudInfo.getPackageName();
            String endTime = cloudInfo.getEndTime();
            mCurrentLoadTime = new Date().getTime();
            String currentDate = DateUtils.timeStamp3Date(mCurrentLoadTime, null);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date endDate = simpleDateFormat.parse(endTime);
                // Today is formatted and then parsed with the same yyyy-MM-dd pattern, which drops
                // the time of day, so only whole days are compared. If either parse throws, the
                // warning label keeps its previous state, but the type and due-time texts below
                // are still set.
                int differentDays = DateContrastUtils.differentDays(simpleDateFormat.parse(currentDate), endDate);
                // Exactly seven days left gets its own message. Fewer days fall to the next
                // branch.
                if (differentDays == 7) {
                    tv_cloud_will_expire.setTextColor(getResources().getColor(R.color.rec_date_color));
                    tv_cloud_will_expire.setText(R.string.combo_seven_expire);
                    tv_cloud_will_expire.setVisibility(View.VISIBLE);
                } else if (differentDays < 7) {
                    tv_cloud_will_expire.setTextColor(getResources().getColor(R.color.rec_date_color));
                    tv_cloud_will_expire.setText(R.string.combo_will_expire);
                    tv_cloud_will_expire.setVisibility(View.VISIBLE);
                } else {
                    tv_cloud_will_expire.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_cloud_type.setText(comboInfo);
            tv_cloud_expire_time.setText(getString(R.string.due_time) + endTime);
            tv_go_buy.setText(R.string.dev_cloud_recharge);
        } else {
            tv_cloud_expire_time.setText(R.string.dev_cloud_safe_etc);
            tv_cloud_type.setText(R.string.dev_cloud_inactivated);
            tv_cloud_will_expire.setVisibility(View.INVISIBLE);
            tv_go_buy.setText(R.string.dev_cloud_experience_now);
        }
    }
}
