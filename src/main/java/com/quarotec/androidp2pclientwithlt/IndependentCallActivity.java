/*
 * Full-screen incoming-call screen for one device. It parses a JSON response passed in the intent
 * to get the device id, looks up that device to show its title, and keeps the device's
 * credentials. The hang-up button just closes the screen. The answer button starts
 * ActiveCallActivity with the id and credentials as extras, then closes this screen.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.ActiveCall.ActiveCallActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;

public class IndependentCallActivity extends Activity implements View.OnClickListener {

    public static final String ARG_IOT_STR = "ARG_IOT_STR";

    public static final String TAG = "IndependentCallActivity";
    private View.OnClickListener mClickListener;
    private Context context;
    private TextView tv_call_dev_name, tv_content, tv_dialog_no, tv_dialog_ok;
    private ImageView iv_dev_picture, iv_phone_off, iv_phone_on;
    private SpannableString str;
    private String strContent, titleName, no, btnName, title;
    private LinearLayout ll_root;
    private String mIotId;
    private String iotIdStr;
    private DeviceManager.Device mDevice;
    private String mUserName;
    private String mPassWord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_independent_call);
        // Stretches the window to full width and height, whatever the layout's own size.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // initView must come before initData, because initData writes to tv_call_dev_name, which
        // initView looks up.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        iotIdStr = getIntent().getStringExtra(ARG_IOT_STR);
        // Requires the extra to hold a JSON object of this response type, and its id to match a
        // known device. Both results are used without checks.
        CwUserClient.OwnerActiveCallResponse ownerActiveCallResponse = JSON.parseObject(iotIdStr, CwUserClient.OwnerActiveCallResponse.class);
        mIotId = ownerActiveCallResponse.getIotId();
        mDevice = DeviceManager.getInstance().findDeviceFromUid(mIotId);
        titleName = mDevice.titleName;
        Log.d(TAG, "initData:titlename:" + titleName);
        mUserName = mDevice.username;
        mPassWord = mDevice.password;
        tv_call_dev_name.setText(titleName);
    }

    /**
     * 初始化View
     */
    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        tv_call_dev_name = (TextView) findViewById(R.id.tv_call_dev_name);

        iv_dev_picture = (ImageView) findViewById(R.id.iv_dev_picture);

        iv_phone_off = (ImageView) findViewById(R.id.iv_phone_off);
        iv_phone_on = (ImageView) findViewById(R.id.iv_phone_on);

        // Clicks on the root view reach onClick but match no case, so they have no effect.
        ll_root.setOnClickListener(this);
        iv_phone_off.setOnClickListener(this);
        iv_phone_on.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_off:
                //点击挂断按钮
                finish();
                break;
            case R.id.iv_phone_on:
                //点击接听按钮
                Intent intent = new Intent(IndependentCallActivity.this, ActiveCallActivity.class);
                // The extra keys are written as literal strings, so whatever reads them must use
                // exactly these spellings.
                intent.putExtra("ARG_IOT_ID", mIotId);
                intent.putExtra("ARG_USERNAME_ACTIVE_CALL", mUserName);
                intent.putExtra("ARG_PASSWORD_ACTIVE_CALL", mPassWord);
                ActivityUtils.startActivity(intent);
                // Finishing here means that leaving the call does not return to this prompt.
                finish();
                break;
        }
    }

    public void confirm(View view) {
    }
}
