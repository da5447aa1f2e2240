package audio;

import android.media.AudioManager;

/**
 * Headset checks and output routing for the media library's audio environment, in the terms it
 * uses; the work is done by {@link AudioUtils}.
 */
public final class HeadsetUtils {

    public static boolean isWiredHeadsetOn(AudioManager audioManager) {
        return AudioUtils.isWiredHeadsetConnected(audioManager);
    }

    public static boolean isBluetoothHeadsetConnected() {
        return AudioUtils.isBluetoothHeadsetConnected();
    }

    public static boolean isBluetoothScoConnected(AudioManager audioManager) {
        return AudioUtils.isBluetoothScoConnected(audioManager);
    }

    public static void useSpeaker(AudioManager audioManager) {
        AudioUtils.routeToSpeaker(audioManager);
    }

    /**
     * With the speakerphone and SCO off, a plugged-in wired headset takes the output.
     */
    public static void useWiredHeadset(AudioManager audioManager) {
        AudioUtils.routeToEarpiece(audioManager);
    }
}
