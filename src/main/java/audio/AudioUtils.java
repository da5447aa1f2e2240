/*
 * Static Android audio helpers: matching the current device against a manufacturer/device
 * allow-list, detecting Bluetooth SCO and wired outputs, switching between speaker and earpiece,
 * and mapping channel counts and bit depths to platform constants. Output detection enumerates
 * attached devices on API 23 and later, and falls back to AudioManager's legacy flags below that.
 * The only shared state is the public allow-list map, which isDeviceSupported reads.
 */
package audio;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.ArrayMap;

import com.aliyun.alink.linksdk.tools.ALog;

public final class AudioUtils {
    /**
     * Keys must equal Build.MANUFACTURER exactly. An empty array admits every device of that
     * manufacturer, while a manufacturer with no entry admits none.
     */
    public static final ArrayMap<String, String[]> devicesByManufacturer = new ArrayMap<>();
    static {
        devicesByManufacturer.put("Xiaomi", new String[]{"sagit"});
    }

    public static boolean isDeviceSupported() {
        String[] devices = devicesByManufacturer.get(Build.MANUFACTURER);
        if (devices == null) {
            return false;
        } else if (devices.length == 0) {
            return true;
        }

        for (String device : devices) {
            if (device.equals(Build.DEVICE)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether muted output is dropped instead of written to the track. The devices listed in
     * devicesByManufacturer need the track fed even while muted, so there it is written.
     */
    public static boolean isWriteSuppressed() {
        return !isDeviceSupported();
    }

    @TargetApi(23)
    public static boolean isBluetoothScoConnected(AudioManager audioManager) {
        // getDevices and AudioDeviceInfo only exist from API 23, so older releases rely on the
        // legacy flag.
        if (Build.VERSION.SDK_INT < 23) {
            return audioManager.isBluetoothScoOn();
        }

        // This returns true if any attached output is of the SCO type, whether or not audio is
        // currently routed to it.
        AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo deviceInfo : audioDevices) {
            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(23)
    public static boolean isWiredHeadsetConnected(AudioManager audioManager) {
        if (Build.VERSION.SDK_INT < 23) {
            return audioManager.isWiredHeadsetOn();
        }

        AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo deviceInfo : audioDevices) {

            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true;
            }
        }
        return false;
    }

    public static void routeToSpeaker(AudioManager audioManager) {
        // SCO is stopped and its flag cleared before the speakerphone flag is set, so that output
        // leaves the Bluetooth link.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    public static void routeToEarpiece(AudioManager audioManager) {
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    // Any failure while querying the adapter is treated as connected
    public static boolean isBluetoothHeadsetConnected() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Connecting, connected and disconnecting all count as connected, because only
            // STATE_DISCONNECTED yields false.
            return adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                    != BluetoothProfile.STATE_DISCONNECTED;
        } catch (Exception e) {
            return true;
        }
    }

    public static int toChannelConfig(int channels) {
        switch (channels) {
            case 2:
                return AudioFormat.CHANNEL_IN_STEREO;
            default:
                return AudioFormat.CHANNEL_IN_DEFAULT;
        }
    }

    public static int getMinBufferSize(int sampleRateInHz, int numChannels, int bitsPerSample) {
        // Any channel count other than 2 is treated as mono, and any bit depth other than 8 as
        // 16-bit PCM.
        int channelConfig = (numChannels == 2 ? AudioFormat.CHANNEL_OUT_STEREO
                : AudioFormat.CHANNEL_OUT_MONO);
        int audioFormat = (bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT
                : AudioFormat.ENCODING_PCM_16BIT);
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // A minimum of 3840 bytes gives 15360. A negative error code from getMinBufferSize is also
        // multiplied and passed on.
        int usingSize = 4 * minBufferSize;
        ALog.i("linksdk_lv_AudioUtils","AudioTrack minBufferSize: " + usingSize + "\t usingSize:" + usingSize);

        return usingSize;
    }

}
