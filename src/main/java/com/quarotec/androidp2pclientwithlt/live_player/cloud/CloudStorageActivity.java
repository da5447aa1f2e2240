/*
 * Shows a web page inside the app under a toolbar whose back and close buttons both finish the
 * screen. The URL comes from the ARG_URL intent extra. When that extra is absent, a fixed help
 * page is shown instead, and its cache is cleared while the shared GlobalData flag still marks a
 * first load. A WebViewClient hands payment, mail and phone links to other apps, and a
 * WebChromeClient drives the progress bar.
 */
package com.quarotec.androidp2pclientwithlt.live_player.cloud;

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

public class CloudStorageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CloudWebViewActivity";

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

    WebView web_view;
    ProgressBar web_progress_bar;
    String home_url = "";
    String curr_url = "";

    Typeface mIconfont;
    String mGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_web_view);
        int colorToolbar = getResources().getColor(R.color.colorToolbarBg);
        StatusBarUtil.setColor(this, colorToolbar, 1);
        StatusBarUtil.setLightMode(this);
        // Binding must follow setContentView because it looks views up in the inflated layout. The
        // web view and progress bar are found by hand below since they have no bound fields.
        ButterKnife.bind(this);

        // The icon font makes the toolbar button labels set below render as glyphs.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        Intent intent = getIntent();
        // May be null when the caller passes no URL, which selects the help page further down.
        home_url = intent.getStringExtra(ARG_URL);

        web_view = findViewById(R.id.web_view);
        web_progress_bar = findViewById(R.id.web_progress_bar);

        WebSettings ws = web_view.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setDomStorageEnabled(true);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(getString(R.string.icon_back));
        main_toolbar_iv_right.setText(getString(R.string.icon_close));
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);

        toolbar_title.setText(getString(R.string.cloud_storage));
        web_view.setWebViewClient(new WebViewClient() {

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

            //override page redirection
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d(TAG, "url:" + url);
                try {
                    // Links with these schemes are opened through an ACTION_VIEW intent in another
                    // app instead of in the web view. Returning true tells the web view not to
                    // load them itself.
                    if (url != null && (url.startsWith("weixin://")
                            || url.startsWith("alipays://")
                            || url.startsWith("mailto://")
                            || url.startsWith("tel://"))) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception ex) {
                    // If starting the intent fails, for example when no app handles the scheme,
                    // returning false lets the web view try the URL itself.
                    return false;
                }

                // Every other URL follows the web view's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        web_view.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                //Loading progress bar
                if (newProgress == 100) {
                    // At 100 the load is complete, so the bar hides and the finished page's
                    // address is kept in curr_url.
                    web_progress_bar.setVisibility(View.INVISIBLE);
                    curr_url = view.getUrl();
                } else {
                    // Any lower value shows the bar at that value; for example, 40 sets its
                    // progress to 40.
                    web_progress_bar.setVisibility(View.VISIBLE);
                    web_progress_bar.setProgress(newProgress);
                }
            }
        });

        // Only null selects the help page; an empty extra is loaded as given.
        if (home_url==null) {
            //Help page
            this.home_url = "http://vendor.example/getmobileapp/ac18plus/help_doc_v1/index.html";

            toolbar_title.setText(R.string.help_page);
            //If it is the first time to enter, whether the help page is updated or not, clear the cache
            if (GlobalData.isHelpPageFirstLoad) {
                // Passing true also removes cached files on disk. Resetting the shared flag means
                // later visits in the same run keep the cache.
                web_view.clearCache(true);
                GlobalData.isHelpPageFirstLoad = false;
            }
        } else {
            //Caller-supplied URL
            this.home_url = home_url;
        }

        // Loads whichever address was chosen above. Both clients are already set, so the first
        // page gets link handling and progress updates.
        web_view.loadUrl(home_url);
    }


    @Override
    public void onClick(View v) {
        // Both toolbar buttons close the screen the same way.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left: {
                finish();
                break;
            }
            case R.id.main_toolbar_iv_right: {
                finish();
                break;
            }
        }
    }
}
