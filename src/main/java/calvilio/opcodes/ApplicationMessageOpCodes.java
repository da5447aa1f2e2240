/*
 * Opcode constants for application messages, grouped by model; each constant's Java type matches
 * the opcode's octet length, from one-octet bytes to three-octet ints.
 */
package calvilio.opcodes;

@SuppressWarnings("unused")
public class ApplicationMessageOpCodes
{
    /**
     * Held as short -1, which none of the listed opcodes equal, so it can mark the absence of an
     * opcode.
     */
    public static final short INVALID_OPCODE = -1;

    /* SIG Model */
    public static final byte SCENE_STATUS = 0x5E;

    //Vendor model
    public static final byte VENDOR_HEARTBEAT_STATUS = (byte) 0xDD;
    /**
     * The attribute messages provide the methods to configure and manage multiple attributes of a node.
     */
    public static final int VENDOR_ATTRIBUTE_SET = 0xD1A801;
    public static final int VENDOR_ATTRIBUTE_SET_UNACKNOWLEDGED = 0xD2A801;
    public static final int VENDOR_ATTRIBUTE_STATUS = 0xD3A801;

    //Generic
    public static final int GENERIC_ON_OFF_GET = 0x8201;
    public static final int GENERIC_ON_OFF_SET = 0x8202;
    public static final int GENERIC_ON_OFF_SET_UNACKNOWLEDGED = 0x8203;
    /**
     * The cast wraps 0x8204 to -32252, so compare it with a raw two-octet value only after masking
     * that value with 0xFFFF or casting it to short.
     */
    public static final short GENERIC_ON_OFF_STATUS = (short) 0x8204;
    public static final int GENERIC_LEVEL_GET = 0x8205;
    public static final int GENERIC_LEVEL_SET = 0x8206;
    public static final int GENERIC_LEVEL_SET_UNACKNOWLEDGED = 0x8207;
    public static final short GENERIC_LEVEL_STATUS = (short) 0x8208;

    //Scenes
    public static final short SCENE_REGISTER_STATUS = (short) 0x8245;
    public static final int SCENE_RECALL = 0x8242;
    public static final int SCENE_RECALL_UNACKNOWLEDGED = 0x8243;
    public static final int SCENE_SETUP_STORE = 0x8246;
    public static final int SCENE_SETUP_DELETE = 0x829E;
}
