/*
 * Orders unprovisioned beacons by their order value, smallest first.
 */
package app.mesh.provision;

import com.alibaba.ailabs.iot.mesh.provision.FastProvisionManager;

import java.util.Comparator;

import app.beacon.UnprovisionedBeacon;

public class NodeOrderComparator implements Comparator<UnprovisionedBeacon> {
    public final FastProvisionManager manager;

    public NodeOrderComparator(FastProvisionManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(UnprovisionedBeacon o1, UnprovisionedBeacon o2) {
        // Subtraction yields ascending order: orders 2 and 5 give -3, so the beacon with order 2
        // sorts first.
        return o1.getOrder() - o2.getOrder();
    }
}
