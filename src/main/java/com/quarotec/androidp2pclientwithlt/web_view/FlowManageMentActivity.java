/*
 * Displays a web page in a WebView under a toolbar with back and close icon buttons. onCreate
 * inflates the layout, binds the toolbar views and configures the WebView. It installs a
 * WebViewClient that passes a few app schemes to other apps, and a WebChromeClient that drives the
 * progress bar and records curr_url when a page finishes. The start address comes from the ARG_URL
 * extra, or a fixed help page when that extra is missing. onClick compares curr_url with home_url
 * to choose between leaving the screen and stepping back in the WebView history.
 */
package com.quarotec.androidp2pclientwithlt.web_view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.jaeger.library.StatusBarUtil;

public class FlowManageMentActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra keys that callers put on the launching Intent; onCreate reads ARG_URL as the
     * start address.
     */
    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_SHOW_USER_FEEDBACK_BTN = "ARG_SHOW_USER_FEEDBACK_BTN";

    private static final String TAG = "FlowManageMentActivity";

    String mGid;
    Typeface mIconfont;
    /**
     * home_url is the first page loaded and curr_url is the last page to reach 100% progress; both
     * start empty so the equals() check in onClick never meets null before the first page
     * finishes.
     */
    String home_url = "";
    String curr_url = "";
    /**
     * Looked up with findViewById rather than bound, so it is only usable after setContentView in
     * onCreate.
     */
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

        setContentView(R.layout.activity_cloud_web_view);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);

        // Must follow setContentView: binding looks the ids up in the inflated layout, and the
        // @BindView fields stay null before it.
        ButterKnife.bind(this);

        // The toolbar buttons draw glyphs from this font, using the icon_back and icon_close
        // string resources set below.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        //接收来自其他 activity 的参数
        Intent intent = getIntent();
        // getStringExtra returns null when the caller gave no ARG_URL, and that null selects the
        // help page branch further down.
        String url = intent.getStringExtra(ARG_URL);
        home_url = url;

        web_view = (WebView) findViewById(R.id.web_view);
        web_progress_bar = (ProgressBar) findViewById(R.id.web_progress_bar);

        // JavaScript, file access and DOM storage are switched on so the loaded pages can run
        // scripts and keep local storage.
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);    //开启本地缓存功能

        String access_token = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getAccessToken;

        //设置 ICON font
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        //设置要显示的图标
        main_toolbar_iv_left.setText(getString(R.string.icon_back));
        main_toolbar_iv_right.setText(getString(R.string.icon_close));
        //设置点击事件
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);

        toolbar_title.setText(getString(R.string.g4_flow_manager));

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

                // Ordinary http and https links keep the WebView's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        web_view.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Example: progress 40 shows the bar at 40; progress 100 hides it and stores the
                // finished page's address for the back button.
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
            // Without ARG_URL this fixed help address is used and the help_page title replaces the
            // one set above.
            home_url = "http://help.camhost.example/getmobileapp/ac18plus/help_doc_v1/index.html";
            toolbar_title.setText(R.string.help_page);

            // GlobalData.isHelpPageFirstLoad is also read and cleared by HelpPageWebViewActivity,
            // so only the first help page opened in the process clears the cache and fetches fresh
            // files; later visits may use cached copies.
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
    public void onClick(View view) {

        int id = view.getId();

        switch (id) {
            case R.id.main_toolbar_iv_left:

                // Example: on the home page curr_url equals home_url and the screen closes; after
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
}
