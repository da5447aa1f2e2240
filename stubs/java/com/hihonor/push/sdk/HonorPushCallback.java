// Stand-in for the unserved Honor push SDK: only the members this app calls.
package com.hihonor.push.sdk;

/** Told the result of a call to the Honor push service. */
public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errCode, String errString);
}
