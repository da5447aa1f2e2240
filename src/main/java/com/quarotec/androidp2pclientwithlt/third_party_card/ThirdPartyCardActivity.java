/*
 * Shows a third-party card page: if the card's path contains "http", it is loaded in a WebView;
 * otherwise it is treated as a WeChat mini-program page, launched through the WeChat SDK, and this
 * screen closes. The two static startActivity overloads put one of two card beans into the intent,
 * along with an app id and a platform tag. onCreate uses the tag to choose which bean to read and
 * copies its path into home_url. The WebViewClient passes certain URL schemes to external apps,
 * and the chrome client drives the progress bar and records curr_url, which onClick compares with
 * home_url to decide between going back and closing.
 */
package com.quarotec.androidp2pclientwithlt.third_party_card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ThirdPartyCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by the launchers and onCreate; the ARG_PLAT_FROM value "h5mall"
     * selects the H5 mall bean, and any other value selects the mini-program bean.
     */
    private static final String ARG_PLAT_FROM = "ARG_PLAT_FROM";
    private static final String ARG_APP_ID = "ARG_APP_ID";
    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_SHOW_USER_FEEDBACK_BTN = "ARG_SHOW_USER_FEEDBACK_BTN";
    //小程序
    public static final String ARG_THIRD_PARTY_CARD = "ARG_THIRD_PARTY_CARD";
    //h5商城
    public static final String ARG_THIRD_PARTY_H5_CARD = "ARG_THIRD_PARTY_H5_CARD";
    private static final String TAG = "ThirdPartyCardActivity";
    /**
     * At most one of these two beans is filled for a launch, depending on platFrom; the
     * mini-program request reads only thirdDataDTO.
     */
    private CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO thirdDataDTO;
    private CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO thirdDataDTO1;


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

    /**
     * Unlike the toolbar views, these two are not bound by annotation and are looked up in
     * onCreate after setContentView.
     */
    WebView web_view;
    ProgressBar web_progress_bar;

    Typeface mIconfont;
    String mGid;
    /**
     * home_url holds the card's starting address; curr_url is refreshed each time a page reaches
     * 100% progress and starts empty, so a back press before the first full load calls goBack
     * unless home_url is also empty.
     */
    String home_url = "";
    String curr_url = "";
    private String platFrom;
    private String appId;
    /**
     * Created only in the branch where the path does not contain "http".
     */
    public IWXAPI iwxapi;

    /**
     * Launches this screen for a mini-program card; onCreate reads this extra only when platFrom
     * is not "h5mall".
     */
    public static void startActivity(Context context,
                                     CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO msgBody,
                                     String appId,
                                     String platFrom) {
        Intent intent = new Intent(context, ThirdPartyCardActivity.class);
        intent.putExtra(ARG_THIRD_PARTY_CARD, msgBody);
        intent.putExtra(ARG_APP_ID, appId);
        intent.putExtra(ARG_PLAT_FROM, platFrom);
        context.startActivity(intent);
    }

    /**
     * Launches this screen for an H5 mall card; onCreate reads this extra only when platFrom
     * equals "h5mall".
     */
    public static void startActivity(Context context,
                                     CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO msgBody,
                                     String appId,
                                     String platFrom) {
        Log.d(TAG, "startActivity:h5----------" + msgBody.getRedirectPath());
        Intent intent = new Intent(context, ThirdPartyCardActivity.class);
        intent.putExtra(ARG_THIRD_PARTY_H5_CARD, msgBody);
        intent.putExtra(ARG_APP_ID, appId);
        intent.putExtra(ARG_PLAT_FROM, platFrom);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_card);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Binding must follow setContentView so the annotated views exist in the layout.
        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        Intent intent = getIntent();
        //平台標識
        platFrom = intent.getStringExtra(ARG_PLAT_FROM);
        // The comparison is exact and case-sensitive, so a tag such as "H5mall" takes the
        // mini-program branch.
        if (platFrom.equals("h5mall")){
            thirdDataDTO1 = (CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO) intent.getSerializableExtra(ARG_THIRD_PARTY_H5_CARD);
            home_url = thirdDataDTO1.getRedirectPath();
            Log.d(TAG, "onCreate: H5------------"+thirdDataDTO1.getRedirectPath()+";类型="+platFrom);
        }else{
            thirdDataDTO = (CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO) intent.getSerializableExtra(ARG_THIRD_PARTY_CARD);
            home_url = thirdDataDTO.getPath();
            Log.d(TAG, "onCreate: 小程序------------" + thirdDataDTO.getPath()+";类型="+platFrom);

        }
        appId = intent.getStringExtra(ARG_APP_ID);
        web_view = (WebView) findViewById(R.id.web_view);
        web_progress_bar = (ProgressBar) findViewById(R.id.web_progress_bar);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(getString(R.string.icon_back));
        main_toolbar_iv_right.setText(getString(R.string.icon_close));
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        toolbar_title.setText("第三方卡查询");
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

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "url:" + url);
                try{
                    if(url == null){
                        return super.shouldOverrideUrlLoading(view, url);
                    }else if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") || url.startsWith("tel://")//邮件、电话
                    ){
                        Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch(Exception e){
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a completed load updates curr_url, so the back button compares home_url
                // against the last fully loaded page.
                if(newProgress == 100){
                    web_progress_bar.setVisibility(View.INVISIBLE);
                    curr_url = view.getUrl();
                }else {
                    web_progress_bar.setVisibility(View.VISIBLE);
                    web_progress_bar.setProgress(newProgress);
                }
            }
        });
        // If the bean has no path, nothing is loaded and the page stays blank.
        if (home_url != null) {
            if (home_url.contains("http")) {
                web_view.loadUrl(home_url);
            } else {
                // A path without "http" is used as the mini-program page path, and the SDK is
                // created with the app id passed in the intent.
                iwxapi = WXAPIFactory.createWXAPI(P2PApplication.getInstance(), appId);
                //判断是否安装微信
                if (!iwxapi.isWXAppInstalled()) {
                    Log.d(TAG, "onCreate: 未安装微信");
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setBgColor(getResources().getColor(R.color.white)).show("未安装微信");
                } else {
                    // On the h5mall branch this bean is null, so the method returns before
                    // finish() and the screen stays open on a blank page.
                    if (thirdDataDTO == null) {
                        return;
                    }

                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = thirdDataDTO.getUserName(); // 填小程序原始id
                    req.path = thirdDataDTO.getPath();      // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//0可选打开 开发版，体验版和正式版
                    // WeChat is brought forward only if the SDK accepted the request.
                    if (iwxapi.sendReq(req)) {
                        iwxapi.openWXApp();
                    }

                }
                // Closes the screen whether WeChat is missing (after the toast) or the request was
                // sent, so no empty WebView is left on screen.
                finish();
            }
        } else {
            Log.d(TAG, "onCreate: 2222222222");

        }


    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: 当前act已经暫停----------");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_toolbar_iv_left:
                // If the last fully loaded page is the starting address, back closes the screen;
                // otherwise it steps back through the WebView history.
                if(curr_url.equals(home_url)){
                    finish();
                }else{
                    web_view.goBack();
                }
                break;
            // The close icon always leaves the screen, whatever the browsing history.
            case R.id.main_toolbar_iv_right:
                finish();
                break;
        }
    }
}
