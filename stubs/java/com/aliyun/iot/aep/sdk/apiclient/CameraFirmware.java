// Part of the cloud stand-in (CloudPlatform): the link from the cloud to the firmware of a bound
// camera, played by the NetSDKJNI stand-in (stubs/jni/NetSDKJNI/netsdk.c).
package com.aliyun.iot.aep.sdk.apiclient;

/** Hands a camera the message that reached it through its MSG_EXCHANGE service; answers its reply. */
final class CameraFirmware {
    static {
        System.loadLibrary("NetSDKJNI");
    }

    private CameraFirmware() {
    }

    /**
     * device: the camera's iotId; channels: its video channels (an NVR's each keep their own
     * configs); message: the framed XML (XML_TOPSEE) message; answers the reply frame.
     */
    static native byte[] exchange(String device, int channels, byte[] message);
}
