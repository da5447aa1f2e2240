/*
 * Shows a web page in a WebView under a toolbar with back and close buttons. onCreate reads the
 * URL and title from the starting Intent, enables JavaScript, file access and DOM storage,
 * installs a client that hands four listed URL schemes to other apps, and a chrome client that
 * drives the progress bar and records the current URL once a page finishes loading. If no URL is
 * passed, it loads a fixed help page and, while GlobalData.isHelpPageFirstLoad is true, clears the
 * WebView cache first and then sets the flag false. The back button compares the recorded URL with
 * the home URL to choose between going back in history and closing.
 */
package com.quarotec.androidp2pclientwithlt.protocol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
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
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.jaeger.library.StatusBarUtil;

public class UserPrivacyProtocolActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "UserPrivacyProtocolActivity";

    /**
     * Keys callers put in the starting Intent; onCreate reads the URL and title, and either may be
     * absent.
     */
    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_SHOW_USER_FEEDBACK_BTN = "ARG_SHOW_USER_FEEDBACK_BTN";

    @BindView(R.id.id_toolbar_normal) RelativeLayout         toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left) Button           main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button          main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView             toolbar_title;
    @BindView(R.id.bottom_btn) TextView             bottom_btn;

    WebView              web_view;
    ProgressBar          web_progress_bar;

    /**
     * home_url is the page loaded first. curr_url is set only when progress reaches 100, so it
     * stays empty until a page has fully loaded; until then the back button calls goBack instead
     * of finish.
     */
    String home_url = "";
    String curr_url = "";

    Typeface mIconfont;

    String mGid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_web_view);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        //必须
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        Intent hi = getIntent();
        String url = hi.getStringExtra(ARG_URL);
        String title = hi.getStringExtra(ARG_TITLE);
        home_url = url;

        // These two views are looked up directly rather than through @BindView.
        web_view = findViewById(R.id.web_view);
        web_progress_bar = findViewById(R.id.web_progress_bar);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);      //启用JS
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        toolbar_title.setText(title == null ? "" : title);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(getString(R.string.icon_back));
        main_toolbar_iv_right.setText(getString(R.string.icon_close));
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            /**
             * 当点击webView中的链接时，调用的方法:
             * 返回true表示webView自己不处理这条链接
             * 如下演示，智能启动第三方APP:
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For the four listed schemes it starts an ACTION_VIEW Intent and returns true, so
                // the WebView does not load the URL itself. If starting fails, for example when no
                // app handles the scheme, the catch returns false and the WebView loads it. Every
                // other URL goes to the default handling.
                try {
                    if (url != null && (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮件
                            || url.startsWith("tel://"))) { //电话
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a complete load hides the bar and updates curr_url; any lower value shows
                // the bar at that percentage.
                if( newProgress == 100 ){
                    web_progress_bar.setVisibility(View.INVISIBLE);
                    curr_url = view.getUrl();
                }else{
                    web_progress_bar.setVisibility(View.VISIBLE);
                    web_progress_bar.setProgress(newProgress);
                }
            }
        });

        //有可能外部传入空值
        if( url == null  ){
            home_url = "http://docs.example/getmobileapp/ac18plus/help_doc_v1/index.html";
            toolbar_title.setText(R.string.help_page);
            if (GlobalData.isHelpPageFirstLoad) {
                web_view.clearCache(true);

                GlobalData.isHelpPageFirstLoad = false;
            }
        }else{
            home_url = url;
        }

        // Runs after both clients are installed, so the first load already goes through the scheme
        // check and the progress handling.
        web_view.loadUrl(home_url);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                // Example: home is page A and the user follows a link to B. After B finishes,
                // curr_url is B, so back calls goBack; once A loads again to 100, curr_url equals
                // home_url and back finishes the activity.
                if (curr_url.equals(home_url) == false) {
                    web_view.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.main_toolbar_iv_right:
                finish();
                break;

            default:
                break;
        }
    }

}
