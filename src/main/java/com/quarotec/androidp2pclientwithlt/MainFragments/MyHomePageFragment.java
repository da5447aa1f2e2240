/*
 * Builds the account page of the main screen: onCreateView inflates the layout, binds views, and
 * adds SettingsItem rows whose numeric tags send clicks through onRootClick to other activities,
 * while the header, QR, share and logout views go through onClick. The push row's switch writes
 * its state to CwUserClient, and an EventBus message of type 66329 reads that state back onto the
 * switch, so the register in onCreate and the unregister in onDestroy bracket every event. A
 * delayed Runnable polls preferences until a login name exists and shows it. onResume reloads the
 * avatar when GlobalData flags a change, and logout clears the device lists and the stored token
 * before posting an EventBus message.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_about.AboutActivity;
import com.quarotec.androidp2pclientwithlt.AdvancedAppSettingActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.FeedbackActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.HelpPageWebViewActivity;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_privacy_promession.PrivacyPromessionActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_qr_code.ReceiveDeviceActivity;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.ToolsListActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UpgradeActivity;
import com.quarotec.androidp2pclientwithlt.UserFeedbackActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.UserSettingsListActivity;
import com.quarotec.androidp2pclientwithlt.appSetting.AppSettingActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ShareDeviceNoticeManageActivity;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UserCenterActivity;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 实现SettingsItem点击监听接口
public class MyHomePageFragment extends Fragment implements SettingsItem.OnRootClickListener,View.OnClickListener{
    /**
     * Points to the same object as mSwipeLayout once onCreateView has run; it is null before that,
     * and unbind does not clear it, so it still holds the old view after onDestroyView.
     */
    public SwipeRefreshLayout view_need_offset;  //公开变量，通知头部根据滚动下拉
    View mView;
    String TAG = "MyHomePageFragment";
    Unbinder unbinder;

    @BindView(R.id.swipe_refresh)       SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.user_settings_layout)LinearLayout user_info_layout;
    @BindView(R.id.user_msg)            LinearLayout user_msg;
    @BindView(R.id.user_icon)           SimpleDraweeView user_icon;
    @BindView(R.id.user_id_show)        TextView user_id_show;
    @BindView(R.id.btn_logout)          StateButton btn_logout;
    @BindView(R.id.user_header_layout)  RelativeLayout user_header_layout;      //跳转用户页面
    @BindView(R.id.im_right_user_arrow) ImageView im_right_user_arrow;
    @BindView(R.id.iv_share)            ImageView iv_share;                     //共享设备的入口按钮
    @BindView(R.id.iv_code)             ImageView iv_code;                      //二维码的入口按钮

    PermissionsUtil permissionsUtil;      //检测权限

    SettingsItem siPushMsg;
    /**
     * Bound to the looper of the thread that builds the fragment; it runs getUsernameRun, and
     * onDestroyView removes its callbacks.
     */
    Handler mHandle = new Handler();
    boolean mIsUserInfoGot = false;       //用户信息是否被获取过
    SettingsItem mUpgradeSettingsItem;
    boolean mUpgradeChecked = true;

    /**-----------------------------------------------------------------------------------------------
     * <初始化fragment>
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the whole fragment lifetime, matched by the unregister in
        // onDestroy; Event runs on the main thread and uses siPushMsg, which exists only after
        // onCreateView.
        EventBus.getDefault().register(this);
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        Log.d(TAG, "onCreate:MyHomePageFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    Typeface iconfont;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_home_page,container,false);
        // Binding must come before any use of the annotated fields below; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);      //初始化ButterKnife
        view_need_offset = mSwipeLayout;               //供外部根据滚动偏移调整
        im_right_user_arrow.setVisibility(View.VISIBLE);
        user_header_layout.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_code.setOnClickListener(this);

        /**------------------------------------------------------------------------------------------
         * 从首选项取到当前账号
         */
        String namestr = PreferencesStoreCw.GetOwnerLoginPhoneNumber(getContext());
        // equals is called on namestr, so the stored login name must be non-null here; only an
        // exact match with this literal hides the share icon.
        if (namestr.equals("100000")){
            iv_share.setVisibility(View.GONE);  // 该账号不显示共享设备入口
        }

        // last_login_type chooses the branch: 0 is mobile, 1 is email, and any other value shows
        // the local-user label, although getUsernameRun may later replace that label once a stored
        // name exists; every branch leaves pull-to-refresh disabled.
        if (GlobalData.last_login_type == 0) {  //0-mobile
            mSwipeLayout.setColorSchemeResources(R.color.blue_0);
            //设置下拉刷新监听
            mSwipeLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            Log.e(TAG,"TODO:refresh info");
                            //TODO:添加拉动刷新
                        }
                    }
            );
            // Disabling the layout after the listener is attached means the refresh gesture never
            // reaches onRefresh in this state.
            mSwipeLayout.setEnabled(false);
        }
        else if (GlobalData.last_login_type == 1) { //1-email
            mSwipeLayout.setEnabled(false);
        }
        else {
            user_id_show.setText(R.string.local_user);
            mSwipeLayout.setEnabled(false);
        }
        /**-------------------------------------------------------------------------------------------
         *  <远程推送通知>
         */
        mHandle.postDelayed(getUsernameRun, 1 * 1 * 1000);     // 延迟取账号显示
        // The push row is tagged -1, which matches no case in onRootClick, so a tap on its body
        // does nothing and only its switch acts.
        siPushMsg = new SettingsItem(getContext())
                .initMine(R.drawable.settings_msg, getString(R.string.alarm_push_set_global), "", false, true)
                .showDivider(false, false)
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(1f)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, -1);
        user_msg.addView(siPushMsg);
        // Each toggle sends the new value to the server; on failure a toast is shown and the
        // switch keeps its new position.
        siPushMsg.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                CwUserClient.getInstance().SetUserNoticeSettings(isChecked, new  CwUserClient.SubscriberListener(){
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        Log.d(TAG,"Set push success");
                    }

                    @Override
                    public void onFail(int errorcode, String msg) {
                        Toast.makeText(getContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }});


        /**--------------------------------------------------------------------------------------------
         * <初始化全局功能>
         * 我的二维码、工具、用户中心、隐私权限、关于
         */
        if ((4 == P2PDefines.APP_CUSTOM_TYPE_FN && namestr.equals("10000000001")) || (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO && namestr.equals("10000000002"))){
            //do nothing;
        }else {
            if (P2PDefines.isShareDeviceEnable) { // 是否共享设备入口
                // Tag 14 opens ReceiveDeviceActivity, the same screen as iv_code in onClick.
                user_info_layout.addView(new SettingsItem(getContext())
                        .initMine(R.drawable.qr_code1, getString(R.string.my_qr_code), "", true)
                        .setRootPaddingTopBottom(20, 20)
                        .setLeftIconSize(24, 24).setTextContentSize(14)
                        .setDividerBottomHeight(1f).setTextContentColor(R.color.black)
                        .setOnRootClickListener(this, 14)); // 个人帐户下的二维码;
            }

            // Tag 8 opens ToolsListActivity with the single-top flag.
            user_info_layout.addView(new SettingsItem(getContext())
                    .initMine(R.drawable.tools, getResources().getString(R.string.tools), "", true)
                    .setRootPaddingTopBottom(20, 20)
                    .setLeftIconSize(24, 24).setTextContentSize(14)
                    .setDividerBottomHeight(1f).setTextContentColor(R.color.black)
                    .setOnRootClickListener(this, 8));  // 工具
            user_info_layout.addView(new SettingsItem(getContext())
                    .initMine(R.drawable.user_center, getResources().getString(R.string.user_center_), "", true)
                    .setRootPaddingTopBottom(20, 20)
                    .setLeftIconSize(24, 24).setTextContentSize(14)
                    .setDividerBottomHeight(1f).setTextContentColor(R.color.black)
                    .setOnRootClickListener(this, 20));  // 用户中心

            // Tag 23 opens PrivacyPromessionActivity.
            user_info_layout.addView(new SettingsItem(getContext())
                    .initMine(R.drawable.privacy_rights, getString(R.string.promission_title), "", true)
                    .setRootPaddingTopBottom(20, 20)
                    .setLeftIconSize(24, 24).setTextContentSize(14)
                    .setDividerBottomHeight(1f).setTextContentColor(R.color.black)
                    .setOnRootClickListener(this, 23));
        }

        // Added for every account after any other rows, so it is always the bottom row; tag 22
        // opens AboutActivity.
        user_info_layout.addView(new SettingsItem(getContext())
                .initMine(R.drawable.settings_about, getResources().getString(R.string.about), "", true)
                .showDivider(true, false)
                .setRootPaddingTopBottom(20, 20)
                .setLeftIconSize(24, 24).setTextContentSize(14)
                .setDividerBottomHeight(1f).setTextContentColor(R.color.black)
                .setOnRootClickListener(this, 22));
        btn_logout.setOnClickListener(this);

        return mView;
    }

    /**-------------------------------------------------------------------------------------------
     * <获取事件消息>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Only type 66329 is handled and other types are ignored; it fetches the server's push
        // flag, and a failed fetch leaves the switch unchanged.
        switch (msg._msg_type) {
            case 66329:       //更新推送开关的状态
                CwUserClient.getInstance().GetUserNoticeSettings(new  CwUserClient.SubscriberListener(){
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        // The cast expects this call's response to be a CwGetUserNoticeSettings;
                        // any other subtype would throw ClassCastException on the main thread.
                        CwUserClient.CwGetUserNoticeSettings noticeSettings = (CwUserClient.CwGetUserNoticeSettings)response;
                        siPushMsg.getSwitchButton().setChecked(noticeSettings.isPushEnable);
                    }

                    @Override
                    public void onFail(int errorcode, String msg) {

                    }
                });
                break;
        }
    }

    /**------------------------------------------------------------------------------------------
     * <更新头像>
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The flag is cleared after the attempt even if Glide throws, so each change triggers at
        // most one reload.
        if (GlobalData.user_header_img_change_mark) {
            // 用Glide重新加载用户头像
            try {
                Glide.with(this)
                        .load(GlobalData.user_header_img_url)
                        .override(DensityUtils.dp2px(getContext(), 64f), DensityUtils.dp2px(getContext(), 64f))
                        .into(user_icon);
                Log.d(TAG, "reload header image.");
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalData.user_header_img_change_mark = false;
        }

    }

    /**-------------------------------------------------------------------------------------------
     * <解绑>
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            // After unbind, user_id_show is null, so a pending getUsernameRun would keep reposting
            // itself every three seconds; removing it here ends that loop.
            mHandle.removeCallbacks(getUsernameRun);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Nulls the bound fields through MyHomePageFragment_ViewBinding; a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }
    /**------------------------------------------------------------------------------------------
     * <延迟获取>
     */
    private Runnable getUsernameRun = new Runnable() {
       @Override
    public void run() {
            String namestr = PreferencesStoreCw.GetOwnerLoginPhoneNumber((AppCompatActivity)getActivity());
            if (!TextUtils.isEmpty(namestr) && user_id_show != null){
                user_id_show.setText(namestr);
            }
            else {
                mHandle.postDelayed(this, 3* 1000);
            }
       }
     };

    /**-------------------------------------------------------------------------------------------
     * <通用设置项>
     * @param view
     */
    @Override
    public void onRootClick(View view) { // 参看initMine中含setOnRootClickListener的项目
        // Unboxing expects each clicked view to carry an Integer tag. The rows built here use 14,
        // 8, 20, 23, 22 and -1; tags 4 and 22 both open AboutActivity, and -1 or any tag without a
        // case does nothing.
        int tag = (int)view.getTag();
        switch (tag) {
            case 4: { // 关于
                Intent intent3 = new Intent(getActivity(), AboutActivity.class);
                ActivityUtils.startActivity(intent3);
            }
                break;
            case 11:
                ActivityUtils.startActivity(UpgradeActivity.class);
                break;
            case 22: { // 关于
                Intent intent3 = new Intent(getContext(), AboutActivity.class);
                ActivityUtils.startActivity(intent3);

            }
                break; // 关于
            case 8: { // 工具列表
                Intent intent3 = new Intent(getContext(), ToolsListActivity.class);
                // Single-top reuses ToolsListActivity when it is already at the top of the task
                // instead of stacking a second copy.
                intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ActivityUtils.startActivity(intent3);
            }
                break; // 工具列表
            case 23: {  // 隐私权限
                Intent intent3 = new Intent(getContext(), PrivacyPromessionActivity.class);
                ActivityUtils.startActivity(intent3);
            }
                break; // PrivacyPromession
            case 20: // 用户中心
                ActivityUtils.startActivity(UserCenterActivity.class);
                break;
            case 21:
                ActivityUtils.startActivity(AppSettingActivity.class);
                break; // settings
            case 13:
                ActivityUtils.startActivity(AdvancedAppSettingActivity.class);
                break; // settings
            case 5: { // 应用反馈
                Intent intent3 = new Intent(getActivity(), FeedbackActivity.class);
                ActivityUtils.startActivity(intent3);
            }
                break;
            case 6:   //帮助页面
            {
                Intent intent3 = new Intent(getActivity(), HelpPageWebViewActivity.class);
                intent3.putExtra("ARG_SHOW_USER_FEEDBACK_BTN", true);
                ActivityUtils.startActivity(intent3);
            }
                break; //帮助页面
            case 15: // 共享设备通知管理
                ActivityUtils.startActivity(ShareDeviceNoticeManageActivity.class);
                break;
            case 14: // 个人帐户下的二维码
                ActivityUtils.startActivity(ReceiveDeviceActivity.class);
                break;
            case 18: // 用户反馈的窗口
                ActivityUtils.startActivity(UserFeedbackActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by id for the four views given this listener in onCreateView; iv_code and
        // iv_share open the same activities as tags 14 and 15 in onRootClick.
        switch (view.getId()) {
            case R.id.btn_logout: {//登出
                // All clearing happens only in the confirm callback passed here, so dismissing the
                // dialog changes nothing.
                TipDialogs.showQuestionDialog((AppCompatActivity)getActivity(),getString(R.string.tip), getString(R.string.logout_), getString(R.string.ok), new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which)
                     {
                         //清空设备列表
                         synchronized (DeviceManager.getInstance().lt_locker) {
                             DeviceManager.getInstance().clear();
                         }
                         LanDeviceManager.getInstance().lanDeviceList.clear();
                         // The token is overwritten with an empty string rather than removed.
                         PreferencesStoreCw.SaveOwnerLoginToken(getContext(), "");// 清空登录令牌
                         // Posted after the lists and token are cleared, so subscribers see the
                         // cleared state; Event in this class ignores this type.
                         EventBus.getDefault().post(EventMsg.NewMsg(66307,0));
                     }},
                        getString(R.string.cancel)
                );
            }
            break;
            case R.id.user_header_layout: { // 跳转用户页面
                Intent intent3 = new Intent(getContext(), UserSettingsListActivity.class);
                ActivityUtils.startActivity(intent3);
            }
            break;// 用户管理与退出登录
            case R.id.iv_code: { // 二维码
                ActivityUtils.startActivity(ReceiveDeviceActivity.class);
            }
            break;
            case R.id.iv_share: { // 共享设备
                ActivityUtils.startActivity(ShareDeviceNoticeManageActivity.class);
            }
            break;
        }
    }
}
