package com.quarotec.androidp2pclientwithlt;

import com.alibaba.fastjson.JSONObject;

/**
 * The parameters of a service call on a device through the cloud panel
 * (PanelDevice.invokeService), written by toJsonString() as
 * {"iotId":"...","identifier":"PTZActionControl","args":{"ActionType":1,"Step":0}}.
 */
public class CwInvokeServiceParams {
    private String iotId;
    private String identifier;
    private final JSONObject args = new JSONObject(true);

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    /** The name of the service, e.g. "PTZActionControl". */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /** Adds one input argument of the service; a second call with the same name replaces it. */
    public void addArg(String name, Object value) {
        args.put(name, value);
    }

    public String toJsonString() {
        JSONObject root = new JSONObject(true);
        root.put("iotId", iotId);
        root.put("identifier", identifier);
        root.put("args", args);
        return root.toJSONString();
    }
}
