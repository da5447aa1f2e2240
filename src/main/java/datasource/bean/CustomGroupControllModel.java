/*
 * Wraps one Data payload holding a device id, device type, an operate-all flag and a list of
 * Sigmesh entries. Data's getSigmesh writes the current devId into the first entry each time it is
 * read.
 */
package datasource.bean;

import java.io.Serializable;
import java.util.List;

public class CustomGroupControllModel {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Only this nested class is Serializable; the outer wrapper is not.
     */
    public static class Data implements Serializable {
        /**
         * 设备id
         */
        public String devId;
        public String                 deviceType;
        /**
         * Primitive boolean, so it reads false unless set.
         */
        public boolean                operateAll;
        public List<Sigmesh>          sigmesh;

        public String getDevId() {
            return devId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public List<Sigmesh> getSigmesh() {
            // For a list such as [a, b], each call sets a's devId to the current devId and leaves
            // b untouched. A null or empty list is returned unchanged, and a later setDevId shows
            // up on the next read.
            if (sigmesh != null && sigmesh.size() > 0){
                sigmesh.get(0).setDevId(devId);
            }
            return sigmesh;
        }

        public boolean isOperateAll() {
            return operateAll;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setOperateAll(boolean operateAll) {
            this.operateAll = operateAll;
        }

        public void setSigmesh(List<Sigmesh> sigmesh) {
            this.sigmesh = sigmesh;
        }
    }
}
