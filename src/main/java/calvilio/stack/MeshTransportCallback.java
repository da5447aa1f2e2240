package calvilio.stack;

import java.util.List;

/**
 * Supplies network secrets the transport layers need to encrypt and decrypt PDUs, looked up per
 * mesh network.
 */
public interface MeshTransportCallback {

    /**
     * Returns the IV Index for the mesh network
     *
     * @param meshUUID uuid of the mesh network
     * @return the current iv index as a byte array
     */
    byte[] getIvIndex(final String meshUUID);

    /**
     * Returns the device key of the unicast address
     *
     * @param networkId      uuid of the mesh network
     * @param unicastAddress unicast address of the element
     * @return the device key
     */
    byte[] getDeviceKey(final String networkId, final byte[] unicastAddress);

    /**
     * Returns app keys that are bound to the net key
     *
     * @param meshUUID uuid of the mesh network
     * @param netKey   net key the app keys are bound to
     * @return the list of app keys bound to the net key
     */
    List<byte[]> getAppKeys(final String meshUUID, final byte[] netKey);

}
