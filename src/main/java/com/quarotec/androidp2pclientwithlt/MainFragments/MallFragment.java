/*
 * Hosts a WebView page and a back button that steps back through the page's history. onCreate
 * loads an icon font, onCreateView inflates the layout, and onViewCreated binds the views, sets up
 * the back button and registers for EventBus messages. When an EventMsg of type 66323 arrives,
 * Event builds a URL from the stored login's access token and open id, sets up the WebView's
 * clients and loads the URL. Links with a weixin, alipays, mailto or tel scheme are handed to
 * another app. onDestroy unregisters from EventBus and destroys the WebView.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallFragment extends Fragment implements View.OnClickListener , SettingsItem.OnRootClickListener
{
    private static final String TAG = "MallFragment";
    public MallFragment() {
        super();
    }

    /**
     * Holds the binding returned by ButterKnife.bind in onViewCreated.
     */
    Unbinder unbinder;
    View mView;
    /**
     * Loaded once in onCreate and applied to the back button, whose text is an icon glyph in this
     * font.
     */
    Typeface iconfont;
    @BindView(R.id.main_toolbar_iv_left)
    TextView main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.user_settings_layout)
    LinearLayout user_info_layout;
    @BindView(R.id.web_view)
    WebView web_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to be attached, because getActivity() supplies the asset manager.
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_my_mall, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds against mView, the view that onCreateView returned.
        unbinder = ButterKnife.bind(this, mView);
        // Registering only after binding means Event never runs before web_view has been set.
        EventBus.getDefault().register(this);
        main_toolbar_iv_left.setTypeface(iconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
    }

    /**
     * Delivered on the main thread, which the WebView calls in Event need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        // Every other message type is ignored.
        if (msg._msg_type == 66323) {
            PreferencesStore.LoginConfig config = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
            // The URL's query carries the access token and open id from the stored login
            // configuration.
            String webUrl = "https://mall.vendor.example/h5mall/traffic4g/query?Authorization=YOUR_CLIENT_ID&AnjToken=" + config.getAccessToken
                    + "&openId="+config.getOpenId+"&clientId=YOUR_CLIENT_ID";
            // the query string carries the access token, so only the address part is logged
            Log.d(TAG ,"url:"+webUrl.split("\\?")[0]);
            // The clients and the JavaScript setting are applied again each time a matching
            // message arrives, just before the page loads.
            web_view.setWebChromeClient(new WebChromeClient());
            web_view.getSettings().setJavaScriptEnabled(true);
            web_view.setWebViewClient(new WebViewClient(){

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    super.onPageStarted(view, url, favicon);
                    Log.d(TAG ,"web page load start");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.d(TAG ,"web page load finished");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(TAG ,"url:"+url);
                    if(url != null)
                    {
                        if (url.startsWith("weixin://") //微信
                                || url.startsWith("alipays://")//支付宝
                                || url.startsWith("mailto://")//邮箱
                                || url.startsWith("tel://")//电话
                        ){
                            try{
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                // If starting the activity throws, for instance when no app
                                // handles the scheme, false lets the WebView try to load the URL
                                // itself.
                                return false;
                            }
                        }else{
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                    // A null URL falls through to the default handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            web_view.loadUrl(webUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The null check skips the destroy call when the view was never bound.
        if(web_view != null)
        {
            web_view.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            // Navigates back only within the WebView's own history, not the fragment stack.
            web_view.goBack();
        }
    }

    @Override
    public void onRootClick(View view) {
        // The clicked view's tag must be an Integer, since a null tag or one of another type
        // throws on this cast.
        int type = (int)view.getTag();
        // Tag 1 is the only case handled. It shows a tip dialog when the device count is zero and
        // does nothing otherwise.
        if(type == 1) {
            //云服务：如果没有任何设备
            if(DeviceManager.getInstance().getAliDeviceCount() == 0) {
                // The host activity must be an AppCompatActivity for this cast to succeed.
                TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_cloud_need_device));
            }
        }
    }
}
