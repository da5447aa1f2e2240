// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.data.device;

import com.aliyun.alink.linksdk.tmp.utils.TmpEnum;

/** Options of a request: its QoS level. */
public class Option {
    private TmpEnum.QoSLevel qosLevel = TmpEnum.QoSLevel.QoS_CON;

    public TmpEnum.QoSLevel getQoSLevel() {
        return qosLevel;
    }

    public void setQoSLevel(TmpEnum.QoSLevel qosLevel) {
        this.qosLevel = qosLevel;
    }
}
