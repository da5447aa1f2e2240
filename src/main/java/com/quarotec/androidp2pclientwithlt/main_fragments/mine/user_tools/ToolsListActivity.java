/*
 * Lists the tool entries (network diagnosis and cloud ID authorization) as SettingsItem rows added
 * at runtime to the user-centre layout. Each row is given an integer tag, and onRootClick turns
 * the tag of the clicked row into the activity it opens. The toolbar's back button closes the
 * screen through onClick.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

//工具列表：网络诊断、云ID授权
public class ToolsListActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {

    /**
     * Row tags: each is passed with setOnRootClickListener and expected back as the clicked view's
     * tag in onRootClick, so they must stay distinct.
     */
    private static final int TOOL_NET_DIAGNOSIS = 1;
    private static final int TOOL_CLOUD_ID_AUTHORIZATION = 2;

    Typeface mIconfont;
    TextView toolbar_title;
    Button main_toolbar_iv_left;
    Button main_toolbar_iv_right;
    /**
     * Container that the rows are appended to, in the order they are added.
     */
    LinearLayout add_item_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same frame as the user centre: a title bar over a list of rows.
        setContentView(R.layout.activity_user_center);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Views are looked up by hand here instead of bound, so these fields stay null until this
        // point.
        toolbar_title = findViewById(R.id.toolbar_title);
        main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        main_toolbar_iv_right = findViewById(R.id.main_toolbar_iv_right);
        add_item_root = findViewById(R.id.id_add_item_root);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.tools);

        //网络诊断
        SettingsItem netDiagnosisItem = new SettingsItem(this);
        // The empty third argument leaves the row without a value text; the row gets a 0.8 bottom
        // divider that separates it from the row below.
        netDiagnosisItem.initMine(R.drawable.tools, getString(R.string.net_title), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(0.8f)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, TOOL_NET_DIAGNOSIS);
        add_item_root.addView(netDiagnosisItem);

        //云ID授权
        SettingsItem cloudIdItem = new SettingsItem(this);
        // The last row has a divider height of 0, so no line is drawn under the list.
        cloudIdItem.initMine(R.drawable.tools, getString(R.string.cloud_authorization), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(0)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, TOOL_CLOUD_ID_AUTHORIZATION);
        add_item_root.addView(cloudIdItem);
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener; the rows report through onRootClick instead.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRootClick(View v) {
        // Unboxing fails with an exception if the tag is absent or not an Integer, so every row
        // must be given one.
        int tag = (Integer) v.getTag();
        switch (tag) {
            case TOOL_NET_DIAGNOSIS:
                ActivityUtils.startActivity(NetWorkDiagnosisActivity.class);
                break;
            case TOOL_CLOUD_ID_AUTHORIZATION:
                ActivityUtils.startActivity(CloudIdAuthorizationDeviceListActivity.class);
                break;
            default:
                break;
        }
    }
}
