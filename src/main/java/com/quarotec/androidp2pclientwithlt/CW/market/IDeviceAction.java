/*
 * Device queries whose JSON string results are handed back to the web page.
 */
package com.quarotec.androidp2pclientwithlt.CW.market;

public interface IDeviceAction {

    /**
     * 获取已分配给当前h5页面的设备相关信息
     */
    public String getAllocatedDeviceInfo();

    /**
     * 获取家庭下所有设备信息
     */
    public String getAllDeviceInfo();
}
