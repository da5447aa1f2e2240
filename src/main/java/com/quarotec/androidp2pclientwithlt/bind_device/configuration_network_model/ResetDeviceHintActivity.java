/*
 * Shows the reset-device hint screen. Its button label depends on the class name passed in the
 * ARG_FROM extra. The back arrow and the next button both only call finish, which returns the user
 * to the screen that opened this one.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.sound_wave.DeviceScanQrCodeActivity;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

/*
重置设备提示页
 */
public class ResetDeviceHintActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key. Callers put their own class name under it, as ConnectPowerActivity does.
     */
    public static final String ARG_FROM = "ARG_FROM";

    Typeface mIconfont;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.btn_next)
    StateButton btn_next;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_device_hint);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);

        // The back button's text is a glyph from this icon font.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.reset_device_title);

        main_toolbar_iv_left.setOnClickListener(this);

        btn_next.setOnClickListener(this);

        // A missing extra or ConnectPowerActivity gives the return_to label, and
        // DeviceScanQrCodeActivity gives return_to_wifi_input. Any other value keeps the label set
        // in the layout.
        String s = getIntent().getStringExtra(ARG_FROM);
        if (s == null){
            btn_next.setText(R.string.return_to);
        }else if(s.equals(ConnectPowerActivity.class.getName())){
            btn_next.setText(R.string.return_to);
        }else  if(s.equals(DeviceScanQrCodeActivity.class.getName())){
            btn_next.setText(R.string.return_to_wifi_input);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            // The button opens nothing new; finishing returns to the caller, where the user
            // retries setup.
            case R.id.btn_next:
                finish();

                break;
        }
    }
}
