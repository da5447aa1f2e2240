/*
 * Receives the Boolean outcome of a mesh action through IActionListener and keeps the ActionOwner
 * it was created for in a final field.
 */
package app.ble.listener;

import com.alibaba.ailabs.iot.mesh.callback.IActionListener;

public class BooleanWriteActionListener implements IActionListener<Boolean> {
    public final ActionOwner owner;

    public BooleanWriteActionListener(ActionOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Boolean data) {

    }

    @Override
    public void onFailure(int code, String message) {

    }

}
