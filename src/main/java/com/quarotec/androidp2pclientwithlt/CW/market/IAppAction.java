/*
 * Navigation, user-info and token calls that the JavaScript bridge forwards to the host app.
 */
package com.quarotec.androidp2pclientwithlt.CW.market;

public interface IAppAction {

    public void gotoLoginPage();//前往登录页

    public void gotoHomePage();//前往home页

    public String getUserInfo();//获取用户信息

    public String getNewToken();

    void closePage();
}
