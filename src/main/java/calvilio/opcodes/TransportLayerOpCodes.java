/*
 * Transport-layer control opcodes, held as int constants that each fit in one octet.
 */
package calvilio.opcodes;

public class TransportLayerOpCodes {
    public static final int SAR_ACK_OPCODE = 0x00;
    public static final int HEART_BEAT_OPCODE = 0x0A;
    public static final int VENDOR_DELEGATE_PROTOCOL_OPCODE = 0x51;
    public static final int ADJUST_LARGE_SCALE_NETWORK_PARAMETER = 0x50;
}
