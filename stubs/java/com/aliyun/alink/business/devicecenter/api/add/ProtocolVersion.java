// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

/** Versions of the provisioning protocol. */
public enum ProtocolVersion {
    /** A device that has no product key yet. */
    NO_PRODUCT("2.0"),
    DEFAULT("1.0");

    private final String version;

    ProtocolVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
