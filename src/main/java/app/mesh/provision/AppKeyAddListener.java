/*
 * Relays an app-key-add result to the fast provisioning manager. On success it reports the bound
 * node's message as sent; on failure it passes the code and message on as a provisioning failure.
 */
package app.mesh.provision;

import com.alibaba.ailabs.iot.mesh.callback.IActionListener;
import com.alibaba.ailabs.iot.mesh.provision.FastProvisionManager;

import calvilio.configuration.ProvisionedMeshNode;

public class AppKeyAddListener implements IActionListener<Boolean> {
    public final FastProvisionManager manager;
    public final ProvisionedMeshNode node;

    public AppKeyAddListener(FastProvisionManager manager, ProvisionedMeshNode node) {
        this.manager = manager;
        this.node = node;
    }

    @Override
    public void onSuccess(Boolean result) {
        manager.onAddAppKeyMsgSend(node);
    }

    @Override
    public void onFailure(int code, String message) {
        manager.onProvisionFailed(code, message);
    }
}
