/*
 * Relays a config-info result to the fast provisioning manager. On success it reports config info
 * received for the bound node; on failure it passes the code and message on as a provisioning
 * failure.
 */
package app.mesh.provision;

import com.alibaba.ailabs.iot.mesh.callback.IActionListener;
import com.alibaba.ailabs.iot.mesh.provision.FastProvisionManager;

import calvilio.configuration.ProvisionedMeshNode;

public class ConfigInfoListener implements IActionListener<Boolean> {
    public final FastProvisionManager manager;
    public final ProvisionedMeshNode node;

    public ConfigInfoListener(FastProvisionManager manager, ProvisionedMeshNode node) {
        this.manager = manager;
        this.node = node;
    }

    @Override
    public void onSuccess(Boolean result) {
        manager.onConfigInfoReceived(node);
    }

    @Override
    public void onFailure(int code, String message) {
        manager.onProvisionFailed(code, message);
    }
}
