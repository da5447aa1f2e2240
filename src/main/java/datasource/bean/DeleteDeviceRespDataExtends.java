/*
 * Serializable bean with a device key string and two int fields for a net key index and a primary
 * unicast address.
 */
package datasource.bean;

import java.io.Serializable;

public class DeleteDeviceRespDataExtends implements Serializable {

    public String deviceKey;
    /**
     * Primitive ints default to 0 when never set, so an unset value cannot be told apart from a
     * real 0.
     */
    public int    netKeyIndex;
    public int    primaryUnicastAddress;

    public String getDeviceKey() {
        return deviceKey;
    }

    public int getNetKeyIndex() {
        return netKeyIndex;
    }

    public int getPrimaryUnicastAddress() {
        return primaryUnicastAddress;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setNetKeyIndex(int netKeyIndex) {
        this.netKeyIndex = netKeyIndex;
    }

    public void setPrimaryUnicastAddress(int primaryUnicastAddress) {
        this.primaryUnicastAddress = primaryUnicastAddress;
    }
}
