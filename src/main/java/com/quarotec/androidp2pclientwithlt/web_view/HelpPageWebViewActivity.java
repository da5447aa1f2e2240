/*
 * Displays a help or other web page in a WebView under a toolbar with back and close icon buttons
 * and an optional bug-report button. onCreate registers with the default EventBus, binds the
 * toolbar views, applies the ARG_TITLE and ARG_SHOW_USER_FEEDBACK_BTN extras, configures the
 * WebView and loads ARG_URL or a fixed help address. A WebViewClient passes a few app schemes to
 * other apps, and a WebChromeClient drives the progress bar and records curr_url when a page
 * finishes. The toolbar back button and the hardware back key share one rule: leave when curr_url
 * equals home_url, otherwise go back in the WebView history.
 */
package com.quarotec.androidp2pclientwithlt.web_view;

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

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UserFeedbackActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpPageWebViewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra keys; onCreate reads all three from the launching Intent.
     */
    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_SHOW_USER_FEEDBACK_BTN = "ARG_SHOW_USER_FEEDBACK_BTN";

    private static final String TAG = "CloudWebViewActivity";

    String mGid;
    Typeface mIconfont;
    /**
     * home_url is the first page loaded and curr_url is the last page to reach 100% progress; both
     * start empty so the equals() checks never meet null before the first page finishes.
     */
    String home_url = "";
    String curr_url = "";
    ProgressBar web_progress_bar;

    WebView web_view;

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

        // Registered here and unregistered in onDestroy; without that pairing the default bus
        // would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_cloud_web_view);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        //接收来自其他 activity 的参数
        Intent intent = getIntent();
        String url = intent.getStringExtra(ARG_URL);
        String title = intent.getStringExtra(ARG_TITLE);
        GlobalData.current_pay_cloud_gid = mGid;

        boolean show_user_feedback_btn;

        // A missing extra counts as false, and then the bottom button keeps whatever the layout
        // gives it.
        if (intent.getBooleanExtra(ARG_SHOW_USER_FEEDBACK_BTN, false)) {
            show_user_feedback_btn = true;
        } else {
            show_user_feedback_btn = false;
        }

        if (show_user_feedback_btn) {
            Log.d(TAG, "showFeedback");
            // Turns the bottom view into a bug-report link at 15sp in the warning color.
            bottom_btn.setVisibility(View.VISIBLE);
            bottom_btn.setText(R.string.bug_report);
            bottom_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            bottom_btn.setTextColor(getResources().getColor(R.color.warn_color));

            bottom_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the feedback screen and finishes this one, so going back from feedback
                    // skips this page.
                    ActivityUtils.startActivity(new Intent(HelpPageWebViewActivity.this, UserFeedbackActivity.class));
                    HelpPageWebViewActivity.this.finish();
                }
            });
        }

        //设置 ICON font
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        //设置要显示的图标
        main_toolbar_iv_left.setText(getString(R.string.icon_back));
        main_toolbar_iv_right.setText(getString(R.string.icon_close));
        //设置点击事件
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);

        // A null title becomes an empty string; when ARG_URL is missing this text is replaced by
        // help_page further down.
        toolbar_title.setText(title == null ? "" : title);

        web_view = (WebView) findViewById(R.id.web_view);
        web_progress_bar = (ProgressBar) findViewById(R.id.web_progress_bar);

        // JavaScript, file access and DOM storage are switched on so the loaded pages can run
        // scripts and keep local storage.
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);    //开启本地缓存功能

        web_view.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "web page load start");
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                Log.d(TAG, "web page load finished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 特殊 scheme 交给系统处理
                Log.d(TAG, "url:"+url);

                if (url != null) {
                    try {

                        if ( url.startsWith("weixin://") ||
                                url.startsWith("alipays://") ||
                                url.startsWith("mailto://") ||
                                url.startsWith("tel://") ) {

                            // Returning true tells the WebView the app has dealt with this URL, so
                            // it does not try to load the scheme itself.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);

                            return true;
                        }

                    } catch(Exception e) {
                        // If no app can take the Intent, startActivity throws; returning false
                        // then lets the WebView try the URL itself.
                        return false;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        web_view.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Example: progress 40 shows the bar at 40; progress 100 hides it and stores the
                // finished page's address for the back handling.
                if (newProgress == 100) {
                    web_progress_bar.setVisibility(View.INVISIBLE);

                    curr_url = view.getUrl();
                } else {
                    web_progress_bar.setVisibility(View.VISIBLE);
                    web_progress_bar.setProgress(newProgress);
                }
            }
        });

        /* 如果是打开帮助页面，就使用特定的URL *************************************************************************/
        if (url == null){
            // Without ARG_URL this fixed help address is loaded under the help_page title.
            home_url = "https://ac18pro.camhost.example/h5mall/help/bb636806d4c8486da5e759856cf5aa1d/index.html";
            toolbar_title.setText(R.string.help_page);
            // The flag is shared with FlowManageMentActivity through GlobalData, so only the first
            // help page opened in the process clears the cache and fetches fresh files.
            if (GlobalData.isHelpPageFirstLoad) {
                //第一次打开 Help Page, 需要下载最新的 html 页面
                web_view.clearCache(true); //清空缓存
                GlobalData.isHelpPageFirstLoad = false;
            }
        } else {
            home_url = url;
        }
        /*************************************************************************************************/

        web_view.loadUrl(home_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each EventMsg posted to the default bus while this activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg) {

        int what = eventMsg._msg_type;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch (id) {
            case R.id.main_toolbar_iv_left:

                // Example: on the home page the strings match and the screen closes; after
                // following a link they differ and the WebView returns one page instead.
                if (curr_url.equals(home_url)){
                    finish();
                } else {
                    web_view.goBack(); // goBack()表示返回WebView的上一页面
                }

                break;
            case R.id.main_toolbar_iv_right:
                // The close button always leaves the screen, whatever page is shown.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                // Same rule as the toolbar back button, so both ways of going back behave alike.
                if (curr_url.equals(home_url)) {
                    finish();
                } else {
                    web_view.goBack(); //goBack()表示返回WebView的上一页面
                }

                // Consuming BACK stops the default handling from finishing the activity while
                // earlier pages are still in the history.
                return true;
        }

        // Keys other than BACK keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
