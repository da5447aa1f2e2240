/*
 * Carries the raw string payload of a device version update reply, on top of the SDK's base
 * response type.
 */
package datasource.implemention.feiyan.resp;

import com.aliyun.alink.linksdk.connectsdk.BaseApiResponse;

/**
 * Feiyan接口返回类
 */
public class FeiyanUpdateDeviceVersionResp extends BaseApiResponse {
    public String data;

    public FeiyanUpdateDeviceVersionResp(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
