/*
 * Shows a web page in a WebView under a toolbar with back and close icon buttons. onCreate reads
 * the URL and title from the launching Intent, sets up the WebView and its two clients, then loads
 * home_url. With no URL it loads a fixed help page instead, and clears the WebView cache only the
 * first time in the process, using a shared GlobalData flag. The page client hands some URL
 * schemes to other apps, while the chrome client drives the progress bar and records curr_url once
 * a load completes. onClick compares curr_url with home_url to decide whether back leaves the
 * screen or steps back in page history.
 */
package com.quarotec.androidp2pclientwithlt.protocol;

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
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.jaeger.library.StatusBarUtil;

public class UserProtocolActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "UserProtocolActivity";

    /**
     * Intent extra keys read in onCreate; a null ARG_URL selects the help page and a null
     * ARG_TITLE becomes an empty title.
     */
    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_TITLE = "ARG_TITLE";

    public static final String ARG_SHOW_USER_FEEDBACK_BTN = "ARG_SHOW_USER_FEEDBACK_BTN";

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

    Typeface mIconfont;

    WebView web_view;
    String home_url = "";
    ProgressBar web_progress_bar;
    /**
     * URL of the last page whose load reached 100%. It stays empty until then, so the back button
     * calls goBack instead of finishing unless home_url is empty too.
     */
    String curr_url = "";
    String mGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_web_view);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Must follow setContentView, because the binding looks views up in the window's decor
        // view and throws if any bound id is absent.
        ButterKnife.bind(this);
        // Typeface for both toolbar buttons; the icon_back and icon_close strings set below are
        // drawn with it.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        Intent intent = getIntent();
        String url = intent.getStringExtra(ARG_URL);
        String title = intent.getStringExtra(ARG_TITLE);

        home_url = url;
        web_view = (WebView)findViewById(R.id.web_view);
        web_progress_bar = (ProgressBar)findViewById(R.id.web_progress_bar);

        WebSettings webSettings = web_view.getSettings();
        // JavaScript, file access and DOM storage apply to every page this WebView loads,
        // including the help page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        toolbar_title.setText(title == null ? "" : title);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(getString(R.string.icon_back));
        main_toolbar_iv_right.setText(getString(R.string.icon_close));

        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);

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
                Log.d(TAG, "url:" + url);
                if (url != null){
                    try{
                        if(url.startsWith("weixin://") //微信
                                || url.startsWith("alipays://") //支付宝
                                || url.startsWith("mailto://") //邮箱
                                || url.startsWith("tel://")//电话
                           ){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    }catch (Exception e){
                        return false;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        web_view.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. Below 100 the bar is shown with that value; at 100
                // it is hidden and the page's URL is stored for the back-button check.
                if (newProgress == 100){
                    web_progress_bar.setVisibility(View.INVISIBLE);

                    curr_url = view.getUrl();
                }else {
                    web_progress_bar.setVisibility(View.VISIBLE);

                    web_progress_bar.setProgress(newProgress);
                }
            }
        });

        // No URL given: show the help page
        if (url == null) {
            home_url = "http://helpdocs.example/getmobileapp/ac18plus/help_doc_v1/index.html";
            // Replaces any title taken from the Intent with the help-page string.
            toolbar_title.setText(R.string.help_page);

            // The flag lives in GlobalData, so the cache, disk files included, is wiped only on
            // the first help-page open in each process; later opens may reuse cached pages.
            if (GlobalData.isHelpPageFirstLoad) {
                web_view.clearCache(true);
                GlobalData.isHelpPageFirstLoad = false;
            }
        } else {
            home_url = url;
        }

        // Loads the supplied URL or the help page; progress and the current URL arrive later
        // through the chrome client.
        web_view.loadUrl(home_url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_toolbar_iv_left:
                // On the home page the back button closes, elsewhere it navigates back
                if (curr_url.equals(home_url)) {
                    this.finish();
                } else {
                    web_view.goBack();
                }
                break;
            // The close button finishes the screen whatever page is shown.
            case R.id.main_toolbar_iv_right:
                this.finish();
                break;
            default:
                break;
        }
    }
}
