// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.device.task;

import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;

/** Hears the end of an AsyncTask2. */
public interface TaskListener<Request, Response> {
    void onSuccess(AsyncTask2 task, Request request, Response response);

    void onFail(AsyncTask2 task, Request request, ErrorInfo errorInfo);
}
