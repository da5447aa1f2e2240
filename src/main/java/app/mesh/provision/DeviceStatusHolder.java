/*
 * Holds a name and a list of device statuses that only grows.
 */
package app.mesh.provision;

import datasource.bean.DeviceStatus;

import java.util.LinkedList;
import java.util.List;

public class DeviceStatusHolder {

    public List<DeviceStatus> deviceStatuses = new LinkedList<>();
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Appends rather than replaces, so repeated calls build up the list. A null list is skipped,
     * and duplicates are kept.
     */
    public void addDeviceStatuses(List<DeviceStatus> deviceStatuses) {
        if (deviceStatuses != null) {
            this.deviceStatuses.addAll(deviceStatuses);
        }

    }
}
