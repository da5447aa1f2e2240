/*
 * Builds the account tab: it shows the logged-in account, a push-alarm switch, an encoded-play
 * switch, a list of settings rows that open other activities, and a logout button. onCreateView
 * inflates the layout and binds views through ButterKnife. It then creates SettingsItem rows, each
 * given an integer that onRootClick later switches on to pick the activity to start. An EventBus
 * subscription registered in onCreate and removed in onDestroy loads the push switch state from
 * CwUserClient. A Handler polls preferences until the account name can be shown. Logout clears the
 * device lists and the stored token, then posts event 66307.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_about.AboutActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.FeedbackActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UpgradeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UserCenterActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UserFeedbackActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.UserSettingsListActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_privacy_promession.PrivacyPromessionActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_qr_code.ReceiveDeviceActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.ToolsListActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.web_view.HelpPageWebViewActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the root-click listener for every SettingsItem row, dispatching on the view tag, and
 * as the plain click listener for the header, QR icon and logout button, dispatching on the view
 * id.
 */
public class MyHomePageFragment extends Fragment implements SettingsItem.OnRootClickListener, View.OnClickListener {

    Unbinder unbinder;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeLayout;
    // 这个view为了让碎片添加一个偏移
    public SwipeRefreshLayout view_need_offset;

    @BindView(R.id.user_settings_layout)
    LinearLayout user_info_layout;

    @BindView(R.id.user_msg)
    LinearLayout user_msg;

    @BindView(R.id.user_icon)
    SimpleDraweeView user_icon;
    @BindView(R.id.user_id_show)
    TextView user_id_show;
    @BindView(R.id.btn_logout)
    StateButton btn_logout;
    @BindView(R.id.user_header_layout)
    RelativeLayout user_header_layout;
    @BindView(R.id.im_right_user_arrow)
    ImageView im_right_user_arrow;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_code)
    ImageView iv_code;

    View mView;
    String TAG = "MyHomePageFragment";

    Typeface iconfont;

    /**
     * Bound to the looper of the thread that constructs the fragment; it schedules getUsernameRun.
     */
    Handler mHandle = new Handler();
    boolean mIsUserInfoGot = false;
    SettingsItem mUpgradeSettingsItem;

    boolean mUpgradeChecked = true;

    PermissionsUtil permissionsUtil;

    /**
     * Stored login phone number, read in onCreateView; it decides which rows are added and keys
     * the encode preference.
     */
    private String account;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);
        // Runs in onCreate, where the fragment is attached, so getActivity() is available to reach
        // the assets.
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus no longer holds this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_home_page, container, false);
        unbinder = ButterKnife.bind(this, mView);

        view_need_offset = mSwipeLayout;
        im_right_user_arrow.setVisibility(View.VISIBLE);

        // 点击用户头像事件监听
        user_header_layout.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_code.setOnClickListener(this);

        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(getContext());
        //定制设备没有分享功能
        if (account.equals("130222")) {
            iv_share.setVisibility(View.GONE);
        }

        // Every branch disables the swipe gesture; types 0 and 1 differ only in the colour and
        // listener set for type 0. For any other type, such as 2, the header first shows the
        // local_user text, which getUsernameRun later replaces if a phone number is stored.
        if (GlobalData.last_login_type == 0) {
            mSwipeLayout.setColorSchemeResources(R.color.blue_0);
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Log.e(TAG, "TODO:refresh info");
                }
            });
            mSwipeLayout.setEnabled(false);

        } else if (GlobalData.last_login_type == 1) {
            mSwipeLayout.setEnabled(false);
        } else {
            user_id_show.setText(R.string.local_user);
            mSwipeLayout.setEnabled(false);
        }

        // The first check runs after 1000 ms, and getUsernameRun reposts itself every 3000 ms
        // until it succeeds.
        mHandle.postDelayed(getUsernameRun, 1000);

        // Uses -1, which has no case in onRootClick, unlike the 8, 14, 20, 22 and 23 given to the
        // list rows, each of which has a case.
        siPushMsg = new SettingsItem(getContext())
                .initMine(R.drawable.settings_msg, getString(R.string.alarm_push_set_global), "", false, true)
                .showDivider(false, false)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(1)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, -1);

        siEncode = new SettingsItem(getContext())
                .initMine(R.mipmap.encode_pic, getString(R.string.open_encode_play), "", false, true)
                .showDivider(false, false)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(1)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, -1);

        user_msg.addView(siPushMsg);
        user_msg.addView(siEncode);

        // The stored value is applied before the listener below is attached, so restoring it here
        // never calls SaveEncode.
        Boolean getEncode = PreferencesStoreCw.GetEncode(P2PApplication.getInstance(),account);
        siEncode.getSwitchButton().setChecked(getEncode);
        // Each toggle sends the new push setting through CwUserClient. A failure is only logged
        // and the switch keeps its new position. The initial state is not set here but comes from
        // Event on message 66329.
        siPushMsg.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                CwUserClient.getInstance().SetUserNoticeSettings(isChecked, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        Log.d(TAG,"Set push success");
                    }

                    @Override
                    public void onFail(final int errCode, final String extra) {
                        Log.d("操作失败","操作失败6");
                    }
                });
            }
        });

        siEncode.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Saves the setting for the current account on every toggle.
                PreferencesStoreCw.SaveEncode(P2PApplication.getInstance(), account, isChecked);
            }
        });
        // The QR, tools, user center and privacy rows are skipped only when a custom type equals 4
        // and the account matches that type's literal. For example, with APP_CUSTOM_TYPE_FN at 4
        // and account "10000000001", only the About row is added.
        if(!(4 == P2PDefines.APP_CUSTOM_TYPE_FN && account.equals("10000000001"))) {
            if (!(4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO && account.equals("10000000002")))
            {
                if (P2PDefines.isShareDeviceEnable) {
                    SettingsItem receive_device_button = new SettingsItem(getContext())
                            .initMine(
                                    R.drawable.qr_code1,
                                    getString(R.string.my_qr_code),
                                    "", true)
                            .setRootPaddingTopBottom(15, 15)
                            .setLeftIconSize(24, 24)
                            .setTextContentSize(14)
                            .setDividerBottomHeight(1)
                            .setTextContentColor(R.color.black)
                            .setOnRootClickListener(this, 14);
                    user_info_layout.addView(receive_device_button);
                }

                // The variable e is reused for three rows; each addView appends, so they appear in
                // the order tools, user center, privacy.
                SettingsItem e = new SettingsItem(getContext())
                        .initMine(
                                R.drawable.tools,
                                (String) getResources().getString(R.string.tools),
                                "", true)
                        .setRootPaddingTopBottom(15, 15)
                        .setLeftIconSize(24, 24)
                        .setTextContentSize(14)
                        .setDividerBottomHeight(1)
                        .setTextContentColor(R.color.black)
                        .setOnRootClickListener(this, 8);
                user_info_layout.addView(e);

                e = new SettingsItem(getContext())
                        .initMine(
                                R.drawable.user_center,
                                (String) getResources().getString(R.string.user_center_),
                                "", true)
                        .setRootPaddingTopBottom(15, 15)
                        .setLeftIconSize(24, 24)
                        .setTextContentSize(14)
                        .setDividerBottomHeight(1)
                        .setTextContentColor(R.color.black)
                        .setOnRootClickListener(this, 20);

                user_info_layout.addView(e);


                e = new SettingsItem(getContext())
                        .initMine(
                                R.drawable.privacy_rights,
                                (String) getString(R.string.promission_title),
                                "", true)
                        .setRootPaddingTopBottom(15, 15)
                        .setLeftIconSize(24, 24)
                        .setTextContentSize(14)
                        .setDividerBottomHeight(1)
                        .setTextContentColor(R.color.black)
                        .setOnRootClickListener(this, 23);

                user_info_layout.addView(e);
            }
        }

        // Added in every case, after any conditional rows, so it is always last in
        // user_info_layout.
        user_info_layout.addView(
                new SettingsItem(getContext())
                        .initMine(R.drawable.settings_about
                                , (String) getResources().getString(R.string.about)
                                , "", true)
                        .showDivider(true, false)
                        .setRootPaddingTopBottom(15, 15)
                        .setLeftIconSize(24, 24)
                        .setTextContentSize(14)
                        .setDividerBottomHeight(1)
                        .setTextContentColor(R.color.black)
                        .setOnRootClickListener(this, 22)
        );

        btn_logout.setOnClickListener(this);


        return mView;
    }

    SettingsItem siPushMsg;
    SettingsItem siEncode;

    /**
     * ThreadMode.MAIN delivers on the main thread, so the callback may touch siPushMsg. Only type
     * 66329 is handled: it fetches the notice settings and sets the push switch. On failure the
     * switch is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        switch (msg._msg_type) {
            case 66329:
                CwUserClient.getInstance().GetUserNoticeSettings(new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        // The cast relies on GetUserNoticeSettings answering with a
                        // CwGetUserNoticeSettings instance.
                        CwUserClient.CwGetUserNoticeSettings res = (CwUserClient.CwGetUserNoticeSettings) response;
                        siPushMsg.getSwitchButton().setChecked(res.isPushEnable);
                    }

                    @Override
                    public void onFail(int errCode, final String extra) {
                    }
                });
                break;
            default:
                break;
        }
    }

    // 轮询登录账号，直到取到后显示
    private Runnable getUsernameRun = new Runnable() {
        @Override
        public void run() {
            String userName = PreferencesStoreCw.GetOwnerLoginPhoneNumber((AppCompatActivity) getActivity());
            // Stops only when the stored name is non-empty and the view is still bound; otherwise
            // it retries. If the name is stored 5 s after the view is created, the checks run at 1
            // s, 4 s and 7 s, and the name appears at 7 s.
            if (!TextUtils.isEmpty(userName) && user_id_show != null) {
                user_id_show.setText(userName);
            } else {
                mHandle.postDelayed(this, 3000);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the header image only when the global mark is set, scaled to 64 dp converted to
        // pixels. The mark is cleared even when the load throws, so a failed load is not retried
        // on the next resume.
        if (GlobalData.user_header_img_change_mark) {
            try {
                Glide.with(this).load(GlobalData.user_header_img_url).override(DensityUtils.dp2px(getContext(), 64), DensityUtils.dp2px(getContext(), 64)).into(user_icon);
                Log.d(TAG, "reload header image.");
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalData.user_header_img_change_mark = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the poll first stops getUsernameRun from running after unbind has nulled
        // user_id_show.
        if (mHandle != null) {
            mHandle.removeCallbacks(getUsernameRun);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRootClick(View view) {
        // The tag must be an Integer; a missing or non-integer tag makes this cast throw. For
        // example, the tools row carries 8 and opens ToolsListActivity.
        int settingsTag = (int) view.getTag();
        switch (settingsTag) {
            case 8: {
                Intent toolsIntent = new Intent(getContext(), ToolsListActivity.class);
                // SINGLE_TOP reuses the tools activity if it is already on top instead of stacking
                // a second copy.
                toolsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ActivityUtils.startActivity(toolsIntent);
                break;
            }
            case 6: {
                Intent gotoWebIntent = new Intent(getActivity(), HelpPageWebViewActivity.class);
                gotoWebIntent.putExtra("ARG_SHOW_USER_FEEDBACK_BTN", true);
                ActivityUtils.startActivity(gotoWebIntent);
                break;
            }
            case 11: {
                ActivityUtils.startActivity(UpgradeActivity.class);
                break;
            }
            case 4: {
                ActivityUtils.startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            }
            // Tag 22, given to the About row, opens the same activity as tag 4.
            case 22: {
                ActivityUtils.startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            }
            case 5: {
                ActivityUtils.startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            }
            case 18: {
                ActivityUtils.startActivity(UserFeedbackActivity.class);
                break;
            }
            case 14: {
                ActivityUtils.startActivity(ReceiveDeviceActivity.class);
                break;
            }
            case 20: {
                ActivityUtils.startActivity(UserCenterActivity.class);
                break;
            }
            case 23: {
                Intent intent = new Intent(getContext(), PrivacyPromessionActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击用户头像
            case R.id.user_header_layout:
                ActivityUtils.startActivity(new Intent(getContext(), UserSettingsListActivity.class));
                break;
            case R.id.iv_code:
                ActivityUtils.startActivity(ReceiveDeviceActivity.class);
                break;
            // 退出登录
            case R.id.btn_logout:
                // Only the OK button runs the cleanup below; cancel just closes the dialog.
                TipDialogs.showQuestionDialog((AppCompatActivity)getActivity()
                        , getString(R.string.tip)
                        , getString(R.string.logout_)
                        , getString(R.string.ok)
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing inside lt_locker serializes it with any other code that
                        // synchronizes on that lock.
                        synchronized (DeviceManager.getInstance().lt_locker) {
                            DeviceManager.getInstance().clear();
                        }
                        LanDeviceManager.getInstance().lanDeviceList.clear();
                        PreferencesStoreCw.SaveOwnerLoginToken(getContext(), "");
                        // Posted after the lists and token are cleared, so a subscriber that
                        // handles 66307 during the post already finds them empty.
                        EventBus.getDefault().post(EventMsg.NewMsg(66307, 0));
                    }
                }, getString(R.string.cancel));

                break;
        }
    }
}
