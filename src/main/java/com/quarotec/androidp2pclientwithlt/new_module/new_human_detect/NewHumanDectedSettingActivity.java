/*
 * Shows a detection settings menu for one device and opens the detailed setup screens from it.
 * startActivity puts the device into the intent under the "device" key, and initData reads it
 * back. initData shows the boundary-line row only when the device's extra capabilities string
 * contains "AlarmVG" or "AlarmPdVG". Both rows open their setup screen with the same device
 * object. The toolbar's left icon just closes the screen.
 */
package com.quarotec.androidp2pclientwithlt.new_module.new_human_detect;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityNewHumandetectSettingBinding;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.framework.common_lib.base.BaseActivity;

public class NewHumanDectedSettingActivity extends BaseActivity<ActivityNewHumandetectSettingBinding, NewHumanDectedSettingViewModel> {
    private static final String TAG = NewHumanDectedSettingActivity.class.getName();
    private static final String intent_key_device = "device";
    /**
     * Set once in initData from the launch intent; both click handlers pass it on unchanged.
     */
    private CommonDevice mCommonDevice;

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_new_humandetect_setting;
    }

    public static void startActivity(Context context, CommonDevice device) {
        Intent intent = new Intent(context, NewHumanDectedSettingActivity.class);
        intent.putExtra(intent_key_device, device);
        context.startActivity(intent);
    }

    @Override
    protected Class getViewModel() {
        return NewHumanDectedSettingViewModel.class;
    }

    @Override
    protected void initData() {
        mViewBinding.toolbar.toolbarTitle.setText(getString(R.string.human_detect));
        // The device and its extra capabilities string are used without null checks, so callers
        // must launch through startActivity with a device whose capabilities string is set.
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        String extraCapabilities = mCommonDevice.getExtraCapabilities();
        // Substring matching, so any capabilities string that contains either token qualifies;
        // otherwise the row keeps the visibility set in the layout.
        if (extraCapabilities.contains("AlarmVG") || extraCapabilities.contains("AlarmPdVG")) {
            mViewBinding.llBondLineSet.setVisibility(View.VISIBLE);
        }
        mViewBinding.llDeviceHuman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegionInvadeSetActivity2.startActivity(NewHumanDectedSettingActivity.this, mCommonDevice);
            }
        });
        mViewBinding.llBondLineSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverStepSetActivity2.startActivity(NewHumanDectedSettingActivity.this, mCommonDevice);
            }
        });
    }

    @Override
    protected void initListener() {
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener(v -> finish());
    }
}
