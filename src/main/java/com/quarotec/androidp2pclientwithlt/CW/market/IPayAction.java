/*
 * Payment requests that the web page passes to the app. Every argument is a raw string and no
 * method returns a value, so no result goes back to the calling script.
 */
package com.quarotec.androidp2pclientwithlt.CW.market;

public interface IPayAction {
    public void requestWechatPay(String ali_mch_id,
                                 String ali_private_key,
                                 String ali_priv_key,
                                 String version_,
                                 String user_fd,
                                 String merchant_data,
                                 String notify_url,
                                 String order_content);

    public void wechatPreEntrust(String content);

    public void requestAliPay(String content);

    public void aliRenewalAuth(String content);
}
