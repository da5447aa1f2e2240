/*
 * Shows a web page in a WebView under a toolbar whose back and close buttons both finish the
 * activity. The address comes from the ARG_URL intent extra. When that extra is absent, a fixed
 * help page is loaded instead and the title changes to the help caption. In that case the WebView
 * cache is cleared only while GlobalData.isHelpPageFirstLoad is set, and the flag is then cleared.
 * The WebViewClient sends mailto:, tel: and two app-specific URL schemes out through ACTION_VIEW
 * intents, while the WebChromeClient drives the progress bar and stores the finished page address
 * in curr_url.
 */
package com.quarotec.androidp2pclientwithlt;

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

import com.jaeger.library.StatusBarUtil;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;

public class CloudStorageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CloudWebViewActivity";
    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_SHOW_USER_FEEDBACK_BTN = "ARG_SHOW_USER_FEEDBACK_BTN";

    Typeface mIconfont;

    /**
     * home_url is the first address loaded; curr_url is replaced each time loading reaches 100
     * percent.
     */
    String home_url = "";
    String curr_url = "";

    /**
     * These two are looked up with findViewById in onCreate instead of being bound by ButterKnife.
     */
    WebView web_view;
    ProgressBar web_progress_bar;

    @BindView(R.id.id_toolbar_normal)RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.bottom_btn) TextView bottom_btn;

    String mGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloud_web_view);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Must come after setContentView so that the @BindView fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        // The toolbar buttons display glyphs from this icon font, so their text is set to icon
        // string resources rather than to words.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        Intent intent = getIntent();
        String url = intent.getStringExtra(ARG_URL);

        // Null when no extra was passed; the null check further down replaces it with the help
        // page.
        home_url = url;


        web_view = (WebView)findViewById(R.id.web_view);
        web_progress_bar = (ProgressBar)findViewById(R.id.web_progress_bar);

        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(getString(R.string.icon_back));
        main_toolbar_iv_right.setText(getString(R.string.icon_close));
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);

        toolbar_title.setText(getString(R.string.cloud_storage));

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

                if(null == url)
                    return super.shouldOverrideUrlLoading(view, url);

                try {
                    // Links with these schemes are handed to another app through an ACTION_VIEW
                    // intent instead of loading in the page; for example, a tel: link opens a
                    // dialer.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")//电话
                            ){
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e){
                    return false;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and the address is read back from the view, so curr_url
                // reflects any redirect rather than the URL first requested.
                if (newProgress == 100) {
                    web_progress_bar.setVisibility(View.INVISIBLE);
                    String temp = view.getUrl();
                    curr_url = temp;
                } else {
                    web_progress_bar.setVisibility(View.VISIBLE);
                    web_progress_bar.setProgress(newProgress);
                }
            }
        };
        web_view.setWebChromeClient(wvcc);

        // without a URL argument the help page is shown
        if(home_url == null){
            home_url = "http://help.example/getmobileapp/ac18plus/help_doc_v1/index.html";
            toolbar_title.setText(R.string.help_page);

            // The cache is cleared before the first load, so that first help page view fetches
            // fresh content instead of a stored copy.
            if(GlobalData.isHelpPageFirstLoad){
                web_view.clearCache(true);
                GlobalData.isHelpPageFirstLoad = false;
            }
        }

        web_view.loadUrl(home_url);
    }

    @Override
    public void onClick(View v) {
        // Both toolbar buttons simply close the activity.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.main_toolbar_iv_right:
                finish();
                break;
        }
    }
}
