/*
 * Runnable that logs and stops the fast provisioning manager's scan; its log message ties it to a
 * delayed stop after provisioning succeeds.
 */
package app.mesh.provision;

import com.alibaba.ailabs.iot.mesh.provision.FastProvisionManager;

import app.mesh.log.Logger2;

public class StopScanTask implements Runnable {
    public final FastProvisionManager manager;

    public StopScanTask(FastProvisionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger2.info("InexpensiveMesh.Manager", "provision success, delay stop scan");
        manager.stopScan();
    }
}
