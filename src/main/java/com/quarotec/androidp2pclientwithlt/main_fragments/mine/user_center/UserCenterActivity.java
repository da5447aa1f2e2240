/*
 * Shows the user center screen: a toolbar whose left icon-font button closes the activity, and two
 * settings rows built in code for help and feedback. Each row is registered with this activity and
 * a number, and onRootClick switches on the clicked view's Integer tag to open the matching
 * screen. The activity is registered with EventBus from onCreate until onDestroy, and Event runs
 * on the main thread. A message of type 32769 turns the right icon of mUpgradeSettingsItem into a
 * red circle when that item is set.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.web_view.HelpPageWebViewActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//用户中心
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener{

    //region Local Varial defines
    Typeface mIconfont;
    /**
     * Filled by ButterKnife.bind in onCreate through UserCenterActivity_ViewBinding; null before
     * that call.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.id_add_item_root)
    LinearLayout add_item_root;
    /**
     * Upgrade row whose right icon Event recolors; Event skips it while it is null.
     */
    SettingsItem mUpgradeSettingsItem;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Paired with unregister in onDestroy, so Event only receives messages while the activity
        // is alive.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Must follow setContentView, since the binder looks views up in the window's decor view.
        // It must also precede every use of the bound views below, which are null until then.
        ButterKnife.bind(this);
        // The toolbar buttons draw their text with this font, so the back string resource shows as
        // an icon glyph only after setTypeface.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        //region Init toolbar
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.user_center_);
        //endregion

        main_toolbar_iv_left.setOnClickListener(this);

        //region Init the items in the linearLayout

        //帮助页面
        SettingsItem helpSettingsItem = new SettingsItem(this);
        // The second argument of setOnRootClickListener, 2, matches case 2 in onRootClick, which
        // opens the help web page.
        helpSettingsItem.initMine(R.drawable.help, getResources().getString(R.string.help_page), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(0.8f)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, 2);
        add_item_root.addView(helpSettingsItem);

        //反馈页面
        SettingsItem userFeedbackSettingsItem = new SettingsItem(this);
        // Last row, so its bottom divider height is 0; the number 3 matches case 3 in onRootClick,
        // which opens UserFeedbackActivity.
        userFeedbackSettingsItem.initMine(R.drawable.user_feedback, getResources().getString(R.string.bug_report), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(0)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, 3);
        add_item_root.addView(userFeedbackSettingsItem);

        //endregion

    }
    //region Event Over
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg){
        // Only type 32769 is handled; any other message type is ignored.
        switch (eventMsg._msg_type){
            //检测到新版本,版本按钮变红
            case 32769:
                if (mUpgradeSettingsItem != null) {
                    mUpgradeSettingsItem.getIvRightIcon().setImageResource(R.mipmap.right_dark_red_circle);
                }
                break;
            default:
                break;

        }
    }
    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //region UI Interaction
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRootClick(View v) {
        // Assumes the clicked view carries an Integer tag; a null tag would throw
        // NullPointerException on unboxing, and another type would throw ClassCastException.
        int tag = (Integer)v.getTag();
        switch (tag){
            //版本升级
            case 1:
                ActivityUtils.startActivity(UpgradeActivity.class);
                break;
            //帮助页面
            case 2:
                Intent toHelpPage = new Intent(UserCenterActivity.this, HelpPageWebViewActivity.class);
                // Extras under literal string keys ask the help page to show its feedback button
                // and give it the page address to load.
                toHelpPage.putExtra("ARG_SHOW_USER_FEEDBACK_BTN", true);
                toHelpPage.putExtra("ARG_URL", "https://help.vendor.example/h5mall/help/YOUR_APP_ID/index.html");
                ActivityUtils.startActivity(toHelpPage);
                break;
            case 3:
                ActivityUtils.startActivity(UserFeedbackActivity.class);
                break;
            default:
                break;
        }

    }
    //endregion
}
