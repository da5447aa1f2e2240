package com.quarotec.androidp2pclientwithlt.DownLoad.update;

/***
 * 用于获取更新 AppBean 前或后的一些操作，可根据需要进行回调
 */
public  class UpdateCallback {
    /***
     * 如果没有最新版本可用
     */
    protected void noNewApp(String error) {

    }

    /***
     * 在异步获取更新 AppBean 前，可以选择在此做一些操作（如显示等待框）
     */
    protected void onBefore() {

    }

    /***
     * 在异步获取更新 AppBean 后，可以选择在此做一些操作（如隐藏等待框）
     */
    protected void onAfter() {

    }
}
