/*
 * Shows a mall web page in a WebView inside a fragment whose toolbar back key steps back through
 * web history. onCreateView inflates the view, then onViewCreated binds the fields, subscribes to
 * EventBus and draws the back key as an icon-font glyph, using the Typeface loaded in onCreate.
 * The page loads only when an EventMsg of type 66323 arrives on the main thread. The handler
 * builds the URL from the stored login's access token and open id, enables JavaScript, and passes
 * payment, mail and phone links to other apps. onDestroy unsubscribes and destroys the WebView.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallFragment extends Fragment implements View.OnClickListener, SettingsItem.OnRootClickListener {

    private final static String TAG = "MallFragment";

    @BindView(R.id.main_toolbar_iv_left)
    TextView main_toolbar_iv_left;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.user_settings_layout)
    LinearLayout user_info_layout;

    @BindView(R.id.web_view)
    WebView web_view;

    View mView;
    Unbinder unbinder;

    /**
     * Loaded once in onCreate; the toolbar back key shows R.string.icon_back as a glyph from this
     * font.
     */
    Typeface iconfont;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the host activity's assets, which are available because the fragment is attached by
        // onCreate.
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_mall, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binds against mView, the view returned from onCreateView, so binding happens only after
        // inflation.
        unbinder = ButterKnife.bind(this, mView);

        // The subscription lasts until onDestroy, so Event can receive messages only while the
        // fragment exists.
        EventBus.getDefault().register(this);


        main_toolbar_iv_left.setTypeface(iconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Every other message type is ignored, so the WebView stays blank until this type arrives.
        if (msg._msg_type == 66323) {
            // Reads the saved login; its access token and open id become query parameters of the
            // page URL.
            PreferencesStore.LoginConfig loginConfig = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
            String url =
                    "https://mall.example/h5mall/traffic4g/query?Authorization=<CLIENT_ID>"
                            +"&AnjToken=" + loginConfig.getAccessToken
                            +"&openId=" + loginConfig.getOpenId
                            +"&clientId=<CLIENT_ID>";

            // the url carries the access token, so it is not logged
            Log.d(TAG, "loading mall page");


            // Gives the WebView a chrome client so that page-level events such as JavaScript
            // dialogs are handled.
            web_view.setWebChromeClient(new WebChromeClient());

            // JavaScript stays enabled for every page this WebView later navigates to, not just
            // the first.
            web_view.getSettings().setJavaScriptEnabled(true);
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
                    // payment, mail and phone schemes are handed to external apps
                    try{
                        if (url != null && (url.startsWith("weixin://")
                                        || url.startsWith("alipays://")
                                || url.startsWith("mailto://")
                                || url.startsWith("tel://"))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    }catch (Exception e) {
                        // When no app handles the scheme, startActivity throws; returning false
                        // then lets the WebView try to load the URL itself.
                        return false;
                    }

                    // Ordinary web links fall through to the base implementation, which keeps them
                    // in this WebView.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            // Each matching event installs both clients again and reloads the page from scratch.
            web_view.loadUrl(url);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // The null check covers a fragment whose view was never bound.
        if (null != web_view)
            web_view.destroy();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_toolbar_iv_left) {


            // Moves one step back in the WebView's history; this key never closes the fragment.
            web_view.goBack();
        }


    }

    @Override
    public void onRootClick(View view) {
        // Each settings item carries its integer id as its view tag; a null or non-Integer tag
        // makes this cast throw.
        int item_id = (int)view.getTag();

        if (item_id == 1) {
            // Item 1 is blocked with an info dialog when the device manager reports zero devices;
            // no other action is taken for any item.
            int deviceCount = DeviceManager.getInstance().getAliDeviceCount();
            if (deviceCount == 0) {
                TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_cloud_need_device));
                return;
            }
        }



    }
}
