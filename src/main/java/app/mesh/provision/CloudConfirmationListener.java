/*
 * Receives the confirmation value that the cloud confirmation service generates, logs it, and
 * hands it to the fast provisioning manager along with the node data captured at construction.
 */
package app.mesh.provision;

import com.alibaba.ailabs.iot.mesh.provision.FastProvisionManager;

import calvilio.states.UnprovisionedMeshNodeData;

import app.mesh.log.Logger2;
import cloud.ConfirmationService;

public class CloudConfirmationListener implements ConfirmationService.ConfirmationCallback {
    public final FastProvisionManager manager;
    public final UnprovisionedMeshNodeData nodeData;

    public CloudConfirmationListener(FastProvisionManager manager, UnprovisionedMeshNodeData nodeData) {
        this.manager = manager;
        this.nodeData = nodeData;
    }

    @Override
    public void generate(String value) {
        Logger2.debug("InexpensiveMesh.Manager", "receive confirmationCloud: " + value);
        this.manager.onReceiveConfirmationFromCloud(nodeData, value);
    }
}
