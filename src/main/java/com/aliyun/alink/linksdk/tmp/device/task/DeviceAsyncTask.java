/*
 * Adapts the untyped AsyncTask2 hooks to ConnectRequest and ConnectResponse by casting, and holds
 * per-device state set through chained setters that return the subclass type. The connect session
 * comes from the connector at construction, is fetched again in prepare, and is filled in
 * checkNotify if still missing. onComplete and onFail finish the flow by handing payload to
 * devListener and clearing it, so only the first of success or failure reaches the caller.
 */
package com.aliyun.alink.linksdk.tmp.device.task;

import com.aliyun.alink.linksdk.tmp.api.DeviceBasicData;
import com.aliyun.alink.linksdk.tmp.config.DeviceConfig;
import com.aliyun.alink.linksdk.tmp.connect.ConnectRequest;
import com.aliyun.alink.linksdk.tmp.connect.ConnectResponse;
import com.aliyun.alink.linksdk.tmp.connect.ConnectSession;
import com.aliyun.alink.linksdk.tmp.device.DeviceConnector;
import com.aliyun.alink.linksdk.tmp.devicemodel.DeviceModel;
import com.aliyun.alink.linksdk.tmp.listener.IDevListener;
import com.aliyun.alink.linksdk.tmp.listener.IDevRawDataListener;
import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;
import com.aliyun.alink.linksdk.tmp.utils.LogCat;

public abstract class DeviceAsyncTask<Task> extends AsyncTask2 {
    protected static final String DEVICE_TAG = "[Tmp]DeviceAsyncTask";
    protected Task task;
    protected boolean enabled;
    protected DeviceConnector connector;
    protected DeviceBasicData basicData;
    protected IDevRawDataListener rawDataListener;
    protected DeviceConfig config;
    protected ConnectSession connectSession;
    protected Object payload;
    protected IDevListener devListener;
    protected DeviceModel deviceModel;

    @Override
    public void onError(Object request, ErrorInfo error) {
        // A request that is not a ConnectRequest throws ClassCastException here; the same holds
        // for the casts in onResult and shouldNotify.
        onFail((ConnectRequest) request, error);
    }

    @Override
    public void onResult(Object request, Object response, ErrorInfo error) {
        onComplete((ConnectRequest) request, (ConnectResponse) response, error);
    }

    @Override
    public boolean shouldNotify(AsyncTask2 task, Object request, Object response) {
        return checkNotify(task, (ConnectRequest) request, (ConnectResponse) response);
    }

    public DeviceAsyncTask(DeviceConnector deviceConnector, IDevListener listener) {
        connector = deviceConnector;
        devListener = listener;
        // Unchecked cast of this to Task, which the setters return so a chain keeps the subclass
        // type; it holds only when a subclass binds Task to its own type.
        task = (Task) DeviceAsyncTask.this;
        enabled = true; // 默认使能
        if (connector != null) {
            // The connector may not have a session yet, which is why prepare and checkNotify look
            // it up again.
            connectSession = connector.getConnectSession();
        }
    }

    @Override
    public boolean prepare() {
        if (connector != null) {
            // Replaces the session on every prepare, including one given through
            // setConnectSession.
            connectSession = connector.getConnectSession();
        }
        return true;
    }

    public boolean checkNotify(AsyncTask2 task, ConnectRequest request, ConnectResponse response) {
        // Only fills a missing session, so one set earlier is kept; the decision itself is the
        // default, which is always true.
        if (connector != null && connectSession == null) {
            connectSession = connector.getConnectSession();
        }
        return super.shouldNotify(task, request, response);
    }

    public Task setConfig(DeviceConfig config) {
        this.config = config;
        return task;
    }

    public Task setRawDataListener(IDevRawDataListener rawDataListener) {
        this.rawDataListener = rawDataListener;
        return task;
    }

    public Task setEnabled(boolean enabled) {
        this.enabled = enabled;
        return task;
    }

    public Task setBasicData(DeviceBasicData basicData) {
        this.basicData = basicData;
        return task;
    }

    public Task setConnectSession(ConnectSession connectSession) {
        this.connectSession = connectSession;
        return task;
    }

    public Task setConnector(DeviceConnector connector) {
        this.connector = connector;
        return task;
    }

    public Task setPayload(Object payload) {
        this.payload = payload;
        return task;
    }

    public Task setDevListener(IDevListener devListener) {
        this.devListener = devListener;
        return task;
    }

    public Task setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
        return task;
    }

    protected void onFlowComplete(ConnectRequest request, ConnectResponse response, ErrorInfo error) {
        if (devListener == null) {
            LogCat.e(DEVICE_TAG, "onFlowComplete handler empty error");
            return;
        }
        // Keeps a local reference so the field can be cleared before calling out; a later
        // onComplete or onFail then only logs and returns.
        IDevListener handler = devListener;
        devListener = null; // 只回调一次
        // The response and error are not passed on; the listener receives only payload and null.
        handler.onSuccess(payload, null);
    }

    public void onComplete(ConnectRequest request, ConnectResponse response, ErrorInfo error) {
        onFlowComplete(request, response, error);
    }

    protected void onFlowError(ConnectRequest request, ErrorInfo error) {
        if (devListener == null) {
            LogCat.w(DEVICE_TAG, "onFlowError empty error");
            return;
        }
        IDevListener handler = devListener;
        devListener = null; // 只回调一次
        // Unlike the success path, the error is forwarded together with payload.
        handler.onFail(payload, error);
    }

    public void onFail(ConnectRequest request, ErrorInfo error) {
        onFlowError(request, error);
    }
}
