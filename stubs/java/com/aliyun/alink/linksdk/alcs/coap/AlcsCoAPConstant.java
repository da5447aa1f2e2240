// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.coap;

/** CoAP codes and message types of the local channel. */
public class AlcsCoAPConstant {
    public enum Code {
        GET(1), POST(2), PUT(3), DELETE(4);

        public final int value;

        Code(int value) {
            this.value = value;
        }
    }

    public enum Type {
        CON, NON, ACK, RST
    }
}
