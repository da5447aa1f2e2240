package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * System settings that screens touch: the navigation bar colour and the media (music stream)
 * volume.
 */
public class SystemInfoUtil {

    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setNavigationBarColor(color);
    }

    private static AudioManager audioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getMediaVolumeValue(Context context) {
        return audioManager(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMediaMaxVolumeValue(Context context) {
        return audioManager(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets the media volume, clamped to 0..max.
     */
    public static void setMediaVolume(Context context, int volume) {
        AudioManager am = audioManager(context);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
    }

    /**
     * Makes a voice prompt audible: a media volume below half of the maximum is raised to half.
     * A louder setting is kept.
     */
    public static void adjustMediaVolume(Context context) {
        int half = getMediaMaxVolumeValue(context) / 2;
        if (getMediaVolumeValue(context) < half) {
            setMediaVolume(context, half);
        }
    }

    /**
     * One step up (raise true) or down of the media volume, showing the system volume panel, as
     * the volume keys do.
     */
    public static void adjustMediaVolumeValue(Context context, boolean raise) {
        audioManager(context).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
    }
}
