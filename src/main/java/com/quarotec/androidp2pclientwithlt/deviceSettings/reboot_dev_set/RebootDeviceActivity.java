/*
 * Shows a waiting screen while a device reboots, then the outcome. onCreate resolves the device
 * from the ARG_GID extra and shows waiting text. It registers with an EventBus instance created
 * here rather than the default bus, so only posts made to myEventBus reach Event. A message of
 * type 12293 carrying a Boolean ends the wait: the spinner hides, a success or fail image and tip
 * appear, and the button gets a listener that closes the screen.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.reboot_dev_set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.github.ybq.android.spinkit.SpinKitView;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RebootDeviceActivity extends SettingBaseActivity {
    public static final String ARG_GID = "ARG_GID";
    @BindView(R.id.spin_view)
    SpinKitView spin_view;
    @BindView(R.id.result_pic)
    ResizableImageView result_pic;
    @BindView(R.id.tip_txt)
    TextView tip_txt;
    @BindView(R.id.btn_ok)
    StateButton btn_ok;


    DeviceManager.Device mDevice;
    EventBus myEventBus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reboot_device);
        ButterKnife.bind(this);
        myEventBus = new EventBus();
        myEventBus.register(this);
        Intent intent = this.getIntent();
        String GID = intent.getStringExtra(ARG_GID);
        mDevice = DeviceManager.getInstance().findDeviceFromUid(GID);
        // finish() does not return, so with an unknown GID the text updates below still run before
        // the activity closes.
        if(mDevice == null){
            finish();
        }
        //reboot
        tip_txt.setText(R.string.tip_wait_reboot);
        // No click listener is set on btn_ok here; one is attached only once the result arrives in
        // Event.
        btn_ok.setText(R.string.tip_waitting);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same private bus instance that onCreate registered with.
        myEventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if(msg._msg_type == 12293){
            // The body must be a Boolean; a null body throws on unboxing, and any other type fails
            // the cast.
            boolean result = (Boolean) msg._msg_body;
            spin_view.setVisibility(View.INVISIBLE);
            result_pic.setVisibility(View.VISIBLE);
            if(result){
                result_pic.setImageResource(R.drawable.success);
                tip_txt.setText(R.string.tip_reboot_success1);
            }else{
                result_pic.setImageResource(R.drawable.fail);
                tip_txt.setText(R.string.tip_connection_timeout);
            }
            btn_ok.setText(R.string.ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }



}
