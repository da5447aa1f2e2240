/*
 * Receives the untyped result of a provisioning write action through IActionListener, keeping the
 * ActionOwner it serves in a final field.
 */
package app.ble.listener;

import com.alibaba.ailabs.iot.mesh.callback.IActionListener;

public class ProvisionWriteActionListener implements IActionListener {
    public final ActionOwner owner;

    public ProvisionWriteActionListener(ActionOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFailure(int code, String message) {

    }
}
