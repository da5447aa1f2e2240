/*
 * Groups the per-device parameter objects for provisioning several devices at once, plus a family
 * ID; toString prints only the list, not familyId.
 */
package com.aliyun.alink.business.devicecenter.config.model;

import java.util.List;

public class DCAlibabaConcurrentConfigParams extends DCConfigParams {
    public List<DCAlibabaConfigParams> configParamsList; // 并发配网传递多个设备的配网信息列表
    public String familyId; // 家庭 ID

    @Override
    public String toString() {
        return "DCAlibabaConcurrentConfigParams{" +
                "configParamsList=" + configParamsList +
                '}';
    }
}
