/*
 * Shows a web page in a WebView under a toolbar with back and close buttons, loading either the
 * URL passed in the intent or a fixed help address. Intent extras set the URL, the title and
 * whether a feedback button is shown. ButterKnife fills the toolbar fields, while the WebView and
 * progress bar are looked up directly. The Chrome client records the last fully loaded URL in
 * curr_url. Both the back key and the left toolbar button compare it with home_url to choose
 * between finishing and stepping back in history. The activity registers with the default EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.FeedbackActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;

/**
 * 帮助页面
 */

public class HelpPageWebViewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CloudWebViewActivity";

    //intent args
    public static final String ARG_TITLE = "ARG_TITLE";
    /**
     * Intent extra keys: the page to open, the toolbar title, and a boolean that enables the
     * bottom feedback button.
     */
    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_SHOW_USER_FEEDBACK_BTN = "ARG_SHOW_USER_FEEDBACK_BTN";

    //UI
    WebView web_view;
    ProgressBar web_progress_bar;
    String mGid;
    String home_url = "";
    /**
     * Updated only when a page reports 100% progress. Until then it stays empty, so it does not
     * equal home_url and back presses call goBack instead of finish.
     */
    String curr_url = "";
    Typeface mIconfont;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.bottom_btn)
    TextView bottom_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be paired with the unregister in onDestroy. EventBus rejects registering an object
        // that has no @Subscribe method, which is why Event below exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_web_view);


        /* 设置状态栏颜色 */
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1); // 设置为  toolbar 的颜色
        StatusBarUtil.setLightMode(this);

        // Has to run after setContentView, because the bound fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // The toolbar button texts from icon_back and icon_close are meant to be drawn with this
        // icon font.
        this.mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        Intent intent = getIntent();
        String url = intent.getStringExtra(ARG_URL);
        String title = intent.getStringExtra(ARG_TITLE);

        GlobalData.current_pay_cloud_gid = mGid;


        // 反馈按钮
        if (intent.getBooleanExtra(ARG_SHOW_USER_FEEDBACK_BTN, false) == true) {
            Log.d(TAG, "showFeedback");
            bottom_btn.setVisibility(View.VISIBLE);
            bottom_btn.setText(R.string.bug_report);
            bottom_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            bottom_btn.setTextColor(getResources().getColor(R.color.warn_color));
            bottom_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the feedback screen and finishes this one, so going back from feedback
                    // does not return to the help page.
                    Intent intent = new Intent(HelpPageWebViewActivity.this, FeedbackActivity.class);
                    ActivityUtils.startActivity(intent);
                    HelpPageWebViewActivity.this.finish();
                }
            });
        }


        /* 标题 */
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(getString(R.string.icon_back));
        main_toolbar_iv_right.setText(getString(R.string.icon_close));
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        // A missing title extra gives an empty toolbar title rather than null text.
        toolbar_title.setText(title == null ? "" : title);


        web_view = findViewById(R.id.web_view);
        web_progress_bar = findViewById(R.id.web_progress_bar);
        WebSettings web_settings = web_view.getSettings();
        // JavaScript, file access and DOM storage are turned on for the loaded pages.
        web_settings.setJavaScriptEnabled(true);
        web_settings.setAllowFileAccess(true);
        web_settings.setDomStorageEnabled(true);

        web_view.setWebViewClient(new WebViewClient() {
            /** 网页开始加载时调用 */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.d(TAG, "web page load start");

            }

            /** 网页加载完毕时回调 */
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                Log.d(TAG, "web page load finished");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "url:" + url);
                //处理特殊链接

                if (url != null) {
                    try {
                        // These schemes are handed to the system with ACTION_VIEW, and returning
                        // true stops the WebView from trying to load them. If no app can handle
                        // one, startActivity throws, and returning false from the catch lets the
                        // WebView deal with the URL itself.
                        if (url.startsWith("weixin://")
                                || url.startsWith("alipays://")
                                || url.startsWith("mailto://")
                                || url.startsWith("tel://")
                                ) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
                // Any other URL, including null, gets the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        web_view.setWebChromeClient(new WebChromeClient() {

            @Override

            public void onProgressChanged(WebView view, int newProgress) { //Show loading prog
                // At 100 the bar is hidden and the page URL is stored for the back logic. Any
                // lower value shows the bar at that progress.
                if (newProgress == 100) {
                    web_progress_bar.setVisibility(View.INVISIBLE);
                    curr_url = view.getUrl();
                } else {
                    web_progress_bar.setVisibility(View.VISIBLE); //开始加载
                    web_progress_bar.setProgress(newProgress);//设置加载进度
                }
            }
        });


        // With no URL extra the fixed help page is used, and its title string replaces any
        // ARG_TITLE. The cache is cleared only on the first such load in the process, because the
        // GlobalData flag is set to false right after.
        if (url == null) {
            home_url = "https://help.camvendor.example/h5mall/help/bb636806d4c8486da5e759856cf5aa1d/index.html";
            toolbar_title.setText(R.string.help_page);
            if (GlobalData.isHelpPageFirstLoad) {
                web_view.clearCache(true);
                GlobalData.isHelpPageFirstLoad = false;
            }


        } else {
            home_url = url;
        }
        web_view.loadUrl(home_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Called on the main thread for EventMsg posts, and gives the EventBus registration the
     * subscriber method it needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        int msg_type = msg._msg_type;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                // When the current page is the home page the activity closes; otherwise the
                // WebView steps back one entry in its history.
                if (curr_url.equals(home_url)) {
                    finish();
                } else {
                    web_view.goBack();
                }
                break;

            case R.id.main_toolbar_iv_right:
                finish();
                break;
        }

    }

    /**
     * Handles the hardware back key the same way as the left toolbar button. Returning true
     * consumes the key, so the default back handling does not also run. Other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (curr_url.equals(home_url)) {
                    finish();
                } else {
                    web_view.goBack();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
