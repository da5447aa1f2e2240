// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.utils;

/** Enumerations of the thing model layer. */
public class TmpEnum {
    /** QoS of a CoAP request: confirmable (0) or not (1). */
    public enum QoSLevel {
        QoS_CON(0), QoS_NON(1);

        private final int value;

        QoSLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
