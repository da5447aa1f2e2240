/*
 * Callback reporting whether an operation succeeded, with an untyped result object.
 */
package com.quarotec.androidp2pclientwithlt.result_config_callback;

public interface ResultCallBack {
    void onComplete(boolean result, Object obj);
}
