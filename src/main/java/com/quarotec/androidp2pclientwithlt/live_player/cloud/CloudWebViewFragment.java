/*
 * Shows a single web page inside a fragment. newInstance stores the URL in the arguments under
 * args_url, and onCreate reads it back. onCreateView inflates the layout and binds the web view,
 * then onViewCreated configures it and loads the URL, so the URL is in place before the page
 * loads. Link handling matches the cloud storage activity, and the web view is destroyed with the
 * fragment.
 */
package com.quarotec.androidp2pclientwithlt.live_player.cloud;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;

public class CloudWebViewFragment extends Fragment {

    private static final String TAG = "CloudWebViewActivity";

    public final static String ARG_URL = "ARG_URL";
    public final static String ARG_TITLE = "ARG_TITLE";
    public final static String ARG_SHOW_USER_FEEDBACK_BTN = "ARG_SHOW_USER_FEEDBACK_BTN";

    @BindView(R.id.web_view_cloud)
    WebView web_view_cloud;

    /**
     * Uses args_url as the key, not ARG_URL; onCreate reads the same key.
     */
    public static CloudWebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(args_url,url);
        CloudWebViewFragment cloudWebViewFragment = new CloudWebViewFragment();

        cloudWebViewFragment.setArguments(bundle);

        return cloudWebViewFragment;
    }
    //Bundle对象中URL的关键字
    public static String args_url="args_url";

    //定义一个字符串来获取Bundle对象的值
    private String url;
    @Override
    public void onCreate(Bundle savedInstanceState) {//将Bundle对象中的数据取出来
       super.onCreate(savedInstanceState);
        // Arguments survive the fragment being recreated, so the URL is read from them rather than
        // passed to a constructor.
        Bundle bundle=getArguments();
        if(bundle!=null){
            url=bundle.getString(args_url);
            Log.d("MyFragment",url);
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cloud_web, container, false);
        // Fills web_view_cloud from the inflated layout before onViewCreated uses it.
        ButterKnife.bind(this, view);
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG,"onCreate:web_view_cloud：");
        if (web_view_cloud != null) {
            IntentCloudIntroductionPage(url);
        }
    }

    /**
     * Turns scripts and DOM storage on and file access off, installs the link-handling and
     * progress clients, then loads the given URL. The clients are set before loadUrl, so the first
     * navigation already uses them.
     */
    public void IntentCloudIntroductionPage(String url) {
        WebSettings ws = web_view_cloud.getSettings();
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        //监听url
        web_view_cloud.setWebViewClient(new WebViewClient() {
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
                    // Payment, mail and phone schemes go to another app through ACTION_VIEW and
                    // are not loaded here. If that intent fails to start, the method returns false
                    // and the web view handles the URL.
                    if (url != null && (url.startsWith("weixin://")
                            || url.startsWith("alipays://")
                            || url.startsWith("mailto://")
                            || url.startsWith("tel://"))) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception ex) {
                    return false;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        //Loading Progress Bar
        web_view_cloud.setWebChromeClient(new WebChromeClient() {

            // Progress updates are ignored in this fragment.
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
            }
        });

        web_view_cloud.loadUrl(url);
    }
    /**
     * Listen for return key events to make the webview back up.
     */
    public void onBackPressed() {
        // This is not a Fragment callback, so it runs only when the host calls it. It walks back
        // through the page history and finishes the host activity once none is left.
        if (web_view_cloud.canGoBack()) {
            web_view_cloud.goBack();
        } else {
            this.getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the web view releases its resources; the null check covers a view that was
        // never bound.
        if (null!=web_view_cloud) {
            web_view_cloud.destroy();
        }
    }
}
