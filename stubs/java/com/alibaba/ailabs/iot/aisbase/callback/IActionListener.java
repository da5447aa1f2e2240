// Stand-in for the unserved AliGenie IoT (BLE mesh) library: only the members this app calls.
package com.alibaba.ailabs.iot.aisbase.callback;

/** Told the result of a BLE action. */
public interface IActionListener<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
