package com.quarotec.androidp2pclientwithlt.DownLoad.update;

import java.io.Serializable;

/***
 * 新版本信息。HomeActivity 从启动它的 Intent 中以 "update_data_intent_key" 取出，
 * 再原样放进版本检查广播转发出去，所以它必须可序列化。
 */
public class UpdateBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
