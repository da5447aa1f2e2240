/*
 * Shows the installed app version on a screen that uses the shared toolbar. onCreate sets the
 * layout and status bar, binds the views, styles the toolbar and reads versionName from
 * PackageManager. onDestroy removes mCheckRunnable from mHandle so it cannot run after the screen
 * is gone.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.quarotec.androidp2pclientwithlt.R;

import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UpgradeActivity";

    @BindView (R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView (R.id.main_toolbar_iv_left)
    Button     main_toolbar_iv_left;   //返回按钮
    @BindView (R.id.main_toolbar_iv_right)
    Button     main_toolbar_iv_right;
    @BindView (R.id.toolbar_title)
    TextView   toolbar_title;        //标题

    @BindView (R.id.tv_curr_version)
    TextView tv_curr_version;
    @BindView (R.id.tv_upgrade_info)
    TextView tv_upgrade_info;
    @BindView (R.id.btn_upgrade)
    StateButton btn_upgrade;
    Typeface    mIconfont;

    /**
     * Created with the creating thread's looper, so a posted mCheckRunnable runs on that thread
     * and may update views.
     */
    Handler mHandle = new Handler();

    /**
     * When run, it logs a timeout and sets the no-new-version text on tv_upgrade_info.
     */
    Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG,"check upgrade timeout!");
            tv_upgrade_info.setText(R.string.tip_no_new_version);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upgrade);
        //adjust title bar.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);

        // Comes after setContentView so the ids exist; the bound toolbar fields are used only
        // after this call.
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.version);

        // The back button is hidden, so the back case in onClick fires only if the button is made
        // visible again.
        main_toolbar_iv_left.setVisibility(View.GONE);

        // If the package lookup fails, the version text keeps its layout value.
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo   pi = pm.getPackageInfo(this.getPackageName(), 0);
            tv_curr_version.setText(getString(R.string.curr_version) + " " + pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // removeCallbacks does nothing when no mCheckRunnable is queued.
            mHandle.removeCallbacks(mCheckRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }
}
