/*
 * Reports only failures of an action to the fast provisioning manager, as provisioning failures; a
 * successful result is deliberately ignored.
 */
package app.mesh.provision;

import com.alibaba.ailabs.iot.mesh.callback.IActionListener;
import com.alibaba.ailabs.iot.mesh.provision.FastProvisionManager;

public class ProvisionFailureListener implements IActionListener<Boolean> {
    public final FastProvisionManager manager;

    public ProvisionFailureListener(FastProvisionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Boolean result) {

    }

    @Override
    public void onFailure(int code, String message) {
        manager.onProvisionFailed(code, message);
    }
}
