/*
 * Lets the user choose how the device video is mirrored, using four tabs for no flip, horizontal,
 * vertical and both. onCreate reads the current flip from the SettingCtrl held in
 * DeviceSettingsActivity's static field, so that screen must have set it first, and then
 * preselects the matching tab. Each tab choice builds a new VideoFlip and hands it straight to
 * setVideoFlip. The screen closes when the default EventBus delivers a message of type 12289 whose
 * result cmd is 524.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.rotation_direction_set;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.CustomTabsLayout;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.VideoFlip;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectListActivity extends SettingBaseActivity implements View.OnClickListener {
    private static final String TAG = SelectListActivity.class.getSimpleName();

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_TYPE = "ARG_TYPE";
    public static final String ARG_ARRAY = "ARG_ARRAY";
    public static final String ARG_POSITION = "ARG_POSITION";
    public static final String ARG_UID = "ARG_UID";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    /**
     * Holds the same key string as ARG_PLAY_USERNAME, so both constants name a single extra;
     * onCreate reads the channel through ARG_PLAY_USERNAME.
     */
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_USERNAME";
    public static final String ARG_SELECTED_ITEM = "ARG_SELECTED_ITEM";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.customTabLayout)
    CustomTabsLayout customTabLayout;

    Typeface mIconfont;

    public static class SelectItem{
        String itemTitle;
        boolean isSelect;
    }

    List<SelectItem> itemList = new ArrayList<>();
    private int mType;

    private SettingCtrl mSettingCtrl;
    private String uid;
    private DeviceManager.Device device;
    private int channel;
    /**
     * Index of the tab matching the current flip; it is -1 until onCreate sets it to a value from
     * 0 to 3.
     */
    private int position = -1;

    /**
     * Last result received in Event, kept after the message is handled.
     */
    private EventMsg.LanSettingExchangeResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without this registration Event never receives
        // the set result.
        EventBus.getDefault().register(this);
        //窗口沉浸式
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        // Loads the icon font from assets so that the toolbar buttons render icon strings such as
        // R.string.icon_back as glyphs.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        Intent intent = getIntent();
        mSettingCtrl = DeviceSettingsActivity.mSettingCtrl;
        toolbar_title.setText(intent.getStringExtra(ARG_TITLE));
        mType = intent.getIntExtra(ARG_TYPE, -1);
        uid = intent.getStringExtra(ARG_UID);
        channel = intent.getIntExtra(ARG_PLAY_USERNAME, -1);

        //init items
        VideoFlip videoFlip = mSettingCtrl.getVideoFlip();
        // Values other than 0 and 1 fall to the final branch: hflip 2 with vflip 0, for example,
        // selects tab 0.
        if(videoFlip.hflip ==1 && videoFlip.vflip == 1){
            position = 3;
        }else if(videoFlip.vflip ==1 && videoFlip.hflip == 0){
            position = 2;
        }else if(videoFlip.hflip ==1 && videoFlip.vflip == 0){
            position = 1;
        }else{
            position = 0;
        }
        customTabLayout.setCurrentIndex(position);
        customTabLayout.setTabSelect(new CustomTabsLayout.ITabSelect() {
            @Override
            public void onTabSelect(int index) {
                // Tab order mirrors the position mapping above: 0 none, 1 horizontal only, 2
                // vertical only, 3 both. An index outside 0 to 3 leaves the new VideoFlip as
                // constructed and still sends it.
                VideoFlip videoFlip = new VideoFlip();
                if(index ==0){
                    videoFlip.hflip = 0;
                    videoFlip.vflip = 0;
                }else if(index ==1){
                    videoFlip.hflip = 1;
                    videoFlip.vflip = 0;
                }else if(index ==2){
                    videoFlip.hflip = 0;
                    videoFlip.vflip = 1;
                }else if(index ==3){
                    videoFlip.hflip = 1;
                    videoFlip.vflip = 1;
                }
                // Sent on every selection with no separate save step; the activity then waits for
                // the reply handled in Event.
                mSettingCtrl.setVideoFlip(videoFlip);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if(msg._msg_type == 12289){

            result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            // Only cmd 524 is acted on: it shows a success toast and closes the screen, while
            // other commands in type 12289 messages are ignored.
            switch (result.cmd){
                case 524:
                    ToastUtils.showShort(R.string.set_success);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int clickId = view.getId();
        // Only the back button is wired to this listener; main_toolbar_iv_right gets the icon font
        // but no click handler here.
        switch (clickId){
            case R.id.main_toolbar_iv_left:
                finish();
                break;

        }
    }
}
