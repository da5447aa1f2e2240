/*
 * Shows a detection settings menu for one device and opens the detailed setup screens from it.
 * startActivity puts the device into the intent under the "device" key, and initData reads it
 * back. initData shows the boundary-line row only when the device's extra capabilities string
 * contains "AlarmVG" or "AlarmPdVG". The main row opens the pyrotechnic setup screen, and the
 * boundary row opens the over-step screen, both with the same device. The toolbar's left icon just
 * closes the screen.
 */
package com.quarotec.androidp2pclientwithlt.new_module.new_pyrotechnic_detect;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityNewPyrotechnicSettingBinding;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.framework.common_lib.base.BaseActivity;

public class NewPyrotechnicDectedSettingActivity extends BaseActivity<ActivityNewPyrotechnicSettingBinding,NewPyrotechnicDectedSettingViewModel> {
    private static final String TAG = NewPyrotechnicDectedSettingActivity.class.getName();
    private static final String intent_key_device = "device";
    private CommonDevice mCommonDevice;

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_new_pyrotechnic_setting;
    }

    public static void startActivity(Context context, CommonDevice device){
        Intent intent = new Intent(context,NewPyrotechnicDectedSettingActivity.class);
        intent.putExtra(intent_key_device,device);
        context.startActivity(intent);
    }
    @Override
    protected Class getViewModel() {
        return NewPyrotechnicDectedSettingViewModel.class;
    }

    @Override
    protected void initData() {
        mViewBinding.toolbar.toolbarTitle.setText(getString(R.string.human_detect));
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        // The device and its extra capabilities string are used without null checks, so callers
        // must launch through startActivity with a device whose capabilities string is set.
        String extraCapabilities = mCommonDevice.getExtraCapabilities();
        // Substring matching; when neither token is present the row keeps the visibility set in
        // the layout.
        if(extraCapabilities.contains("AlarmVG")||extraCapabilities.contains("AlarmPdVG")){
            mViewBinding.llBondLineSet.setVisibility(View.VISIBLE);
        }
        mViewBinding.llDeviceHuman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PyrotechnicSetActivity2.startActivity(NewPyrotechnicDectedSettingActivity.this,mCommonDevice);
            }
        });
        mViewBinding.llBondLineSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverStepSetActivity2.startActivity(NewPyrotechnicDectedSettingActivity.this,mCommonDevice);
            }
        });
    }

    @Override
    protected void initListener() {
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener(v->finish());
    }
}
