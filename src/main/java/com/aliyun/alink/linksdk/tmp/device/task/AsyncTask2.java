/*
 * Base for an asynchronous task that handles a request and reports the outcome to an optional
 * listener. Subclasses supply prepare, error and result handling, while notifyFail and
 * notifySuccess pass the task itself to the listener and do nothing when no listener is set.
 */
package com.aliyun.alink.linksdk.tmp.device.task;

import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;

public abstract class AsyncTask2<Request, Response> {
    protected static final String TAG = "[Tmp]AsyncTask";
    protected TaskListener<Request, Response> listener;

    public abstract boolean prepare();

    public abstract void onError(Request request, ErrorInfo errorInfo);

    public abstract void onResult(Request request, Response response, ErrorInfo errorInfo);

    /**
     * Takes a raw TaskListener, so its generic types are not checked when it is stored.
     */
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * 该接口可用于判断是否需要通知result接口
     * 默认通知
     */
    public boolean shouldNotify(AsyncTask2 task, Request request, Response response) {
        return true;
    }

    public void notifyFail(Request request, ErrorInfo errorInfo) {
        if (listener != null) {
            listener.onFail(this, request, errorInfo);
        }
    }

    public void notifySuccess(Request request, Response response) {
        if (listener != null) {
            listener.onSuccess(this, request, response);
        }
    }
}
