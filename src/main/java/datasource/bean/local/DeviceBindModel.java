/*
 * Adds a list of DeviceBindItem entries to BaseDeviceInfoModel, exposed as a public field and
 * through its getter and setter.
 */
package datasource.bean.local;

import java.util.List;

public class DeviceBindModel extends BaseDeviceInfoModel {
    /**
     * Starts null; the setter stores the caller's list reference, so later changes to that list
     * show here.
     */
    public List<DeviceBindItem> data;

    public List<DeviceBindItem> getData() {
        return data;
    }

    public void setData(List<DeviceBindItem> data) {
        this.data = data;
    }
}
