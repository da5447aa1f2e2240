/*
 * Handles the result of broadcasting random values for one unprovisioned node. On success it logs
 * and tells the fast provisioning manager that this node's randoms were broadcast; on failure it
 * reports a provisioning failure.
 */
package app.mesh.provision;

import com.alibaba.ailabs.iot.aisbase.callback.IActionListener;
import com.alibaba.ailabs.iot.mesh.provision.FastProvisionManager;

import calvilio.states.UnprovisionedMeshNodeData;

import app.mesh.log.Logger2;

public class RandomBroadcastListener implements IActionListener<byte[]> {
    public final FastProvisionManager manager;
    public final UnprovisionedMeshNodeData nodeData;

    public RandomBroadcastListener(FastProvisionManager manager, UnprovisionedMeshNodeData nodeData) {
        this.manager = manager;
        this.nodeData = nodeData;
    }

    @Override
    public void onSuccess(byte[] result) {
        Logger2.debug("InexpensiveMesh.Manager", "broadcast random success");
        // The bytes returned on success are not passed on; the manager learns only which node's
        // broadcast finished.
        manager.onBroadcastingRandoms(nodeData);
    }

    @Override
    public void onFailure(int code, String message) {
        manager.onProvisionFailed(code, message);
    }
}
