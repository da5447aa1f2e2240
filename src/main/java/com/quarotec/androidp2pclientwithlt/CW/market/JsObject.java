/*
 * Exposes app, device and payment operations to JavaScript running in a WebView. Each
 * @JavascriptInterface method logs its own name and forwards its arguments unchanged to one of
 * three delegates, and any string result goes straight back to the script. Each method
 * dereferences its delegate without a check, so all three must be assigned before the page can
 * call the bridge.
 */
package com.quarotec.androidp2pclientwithlt.CW.market;

import android.util.Log;
import android.webkit.JavascriptInterface;

class JsObject implements IPayAction, IDeviceAction, IAppAction{
    private static final String TAG = "JsObject";

    /**
     * Each field serves one interface's methods; while a field is null, calling any method of that
     * group throws NullPointerException.
     */
    private IAppAction appAction;
    private IDeviceAction deviceAction;
    private IPayAction payAction;


    /**
     * The WebView calls bridge methods on its own background thread rather than the main thread,
     * so delegates that touch views must switch threads themselves.
     */
    @JavascriptInterface
    public void closePage(){
        appAction.closePage();
    }
    @JavascriptInterface
    @Override
    public void gotoLoginPage() {
        Log.d(TAG, "gotoLoginPage");
        appAction.gotoLoginPage();
    }
    @JavascriptInterface
    @Override
    public void gotoHomePage() {
        Log.d(TAG, "gotoHomePage");
        appAction.gotoHomePage();
    }
    @JavascriptInterface
    @Override
    public String getUserInfo() {
        Log.d(TAG, "getUserInfo");
        return appAction.getUserInfo();
    }
    @JavascriptInterface
    @Override
    public String getNewToken() {
        Log.d(TAG, "getNewToken");
        return appAction.getNewToken();
    }
    @JavascriptInterface
    @Override
    public String getAllocatedDeviceInfo() {
        Log.d(TAG, "getAllocatedDeviceInfo");
        return deviceAction.getAllocatedDeviceInfo();
    }
    @JavascriptInterface
    @Override
    public String getAllDeviceInfo() {
        Log.d(TAG, "getAllDeviceInfo");
        return deviceAction.getAllDeviceInfo();
    }
    @JavascriptInterface
    @Override
    public void requestWechatPay(String ali_mch_id,
                                 String ali_private_key,
                                 String ali_priv_key,
                                 String version_,
                                 String user_fd,
                                 String merchant_data,
                                 String notify_url,
                                 String order_content) {
        Log.i(TAG, "requestWechatPay");
        // All eight parameters are Strings, so the compiler cannot catch reordered arguments; they
        // must stay in the declared order.
        payAction.requestWechatPay(ali_mch_id,
                ali_private_key,
                ali_priv_key,
                version_,
                user_fd,
                merchant_data,
                notify_url,
                order_content);
    }
    @JavascriptInterface
    @Override
    public void wechatPreEntrust(String content) {
        Log.i(TAG, "wechatPreEntrust");
        payAction.wechatPreEntrust(content);
    }
    @JavascriptInterface
    @Override
    public void requestAliPay(String content) {
        Log.d(TAG, "requestAliPay");
        payAction.requestAliPay(content);
    }
    @JavascriptInterface
    @Override
    public void aliRenewalAuth(String content) {
        Log.i(TAG, "aliRenewalAuth");
        payAction.aliRenewalAuth(content);
    }
}
