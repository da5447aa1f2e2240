package audio;

/**
 * Whether the media library may change the phone's audio mode, and which mode it should take.
 */
public final class AudioModeUtils {

    /**
     * Nothing in this app pins the audio mode, so the media library always sets it.
     */
    public static boolean isModeLocked() {
        return false;
    }

    /**
     * Talk runs as a call of its own (MODE_IN_COMMUNICATION), never inside a phone call.
     */
    public static boolean isInCall() {
        return false;
    }
}
