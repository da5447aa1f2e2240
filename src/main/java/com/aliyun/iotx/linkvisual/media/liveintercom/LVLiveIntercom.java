/*
 * Wraps a native live intercom session from the lvmedia library in a Java object that holds the
 * session's native handle. The constructor validates the audio parameters, sets native logging and
 * the dump directory, initialises the shared audio environment, creates the native session and
 * registers listenerAdapter as its callback. The start overloads, stop, listen, mute, gain, mode
 * and voice change methods each pass nativeHandle to a native function and turn the returned
 * integer into a code through LVLiveIntercomCode.parseInt. Native events reach listenerAdapter,
 * which reposts each one onto handler so the user listener runs on the looper chosen at
 * construction. release zeroes the handle, and finalize also calls it.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iotx.iot.common.NetworkUtils;
import com.aliyun.iotx.linkvisual.media.LVMedia;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.audio.LVAudioEnvironment;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomCode;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomVoiceType;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomVoiceChangeListener;

import storage.DumpDirUtils;

public class LVLiveIntercom {

    static {
        // Runs in a static initializer, so every native method below is bound before any instance
        // can be constructed.
        System.loadLibrary("lvmedia");
    }

    /**
     * Posts adapter events onto the looper chosen in the constructor.
     */
    public Handler handler;
    /**
     * Holds the Application context or null, and is used for the dump directory, the audio
     * environment and the network type lookup.
     */
    public Context context;
    /**
     * Opaque native session handle, set to zero by release, which checks for zero before freeing.
     */
    public long nativeHandle;
    public static final String TAG = "LVLiveIntercom";


    public LVLiveIntercom(Context context, AudioParams audioParams) {
        // Only null or an Application instance passes; any other Context subtype throws before any
        // native state is created.
        if (context != null && !(context instanceof Application)) {
            throw new IllegalArgumentException("Context should be Application Context.");
        }
        // Validation comes before any native call, so unsupported parameters throw without a
        // session being created.
        checkParams(audioParams);
        this.context = context;
        // The ALog level is read once here, so later ALog level changes are not forwarded by this
        // class.
        LVMedia.native_set_log_level(ALog.getLevel());
        LVMedia.native_set_dump_dir(DumpDirUtils.getDumpDir(context));

        LVAudioEnvironment.getInstance().init(context);

        // The four audio settings are passed by value; bits per sample comes from
        // getBitsPerSample, not from a field.
        this.nativeHandle = native_intercom_create(
                audioParams.mSampleRate,
                audioParams.mChannelCount,
                audioParams.getBitsPerSample(),
                audioParams.mAudioType);

        // Native code reports to listenerAdapter, not to the user listener, so
        // setLiveIntercomListener can swap listeners without another native call.
        native_intercom_set_callback(nativeHandle, listenerAdapter);


        // Callbacks are delivered on the creating thread's looper, or the main looper if it has none
        Looper eventLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(eventLooper);
    }

    /**
     * Throws IllegalArgumentException, with audioParams.toString() in its message, when
     * checkSupport returns false.
     */
    public static void checkParams(AudioParams audioParams) {
        if (!audioParams.checkSupport()) {
            throw new IllegalArgumentException("Not support this AudioParams: " + audioParams.toString());
        }
    }

    public static native long native_intercom_create(
            int sampleRate,
            int channelCount,
            int bitsPerSample,
            int audioType);

    public static native int native_intercom_set_use_external_voice_change_type(
            long nativeHandle,
            boolean use,
            ILVLiveIntercomVoiceChangeListener listener

    );

    public static native int native_intercom_release(long nativeHandle);

    public static native int native_intercom_set_callback(
            long nativeHandle,
            ILVLiveIntercomListener listener);

    public static native int native_intercom_start_with_iotid(long nativeHandle, String iotid);

    public static native int native_intercom_start_with_url(long nativeHandle, String url, String decryptIv, String decryptKey);

    public static native int native_intercom_stop(long nativeHandle);

    public static native int native_intercom_listen(long nativeHandle, boolean listen);

    public static native int native_intercom_mute(long nativeHandle, boolean mute);

    public static native boolean native_intercom_is_mute(long nativeHandle);

    public static native int native_intercom_set_gain_level(long nativeHandle, int gain);

    public static native int native_intercom_set_intercom_mode(long nativeHandle, int mode);

    public static native int native_intercom_set_voice_change_type(long nativeHandle, int type);

    /**
     * After an explicit release the handle is already zero, so this call returns the failure code
     * without reaching native code.
     */
    @SuppressWarnings("all")
    public final void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * A null or empty iotId throws. The native network type is refreshed from current connectivity
     * before starting, so each start uses the network class of that moment.
     */
    public LVLiveIntercomCode start(String iotid) {
        if (TextUtils.isEmpty(iotid)) {
            throw new IllegalArgumentException("iotId is required!");
        }

        LVMedia.native_set_network_type(NetworkUtils.getNetworkClass(context));
        // parseInt returns null for any native result other than 0, -1, -2 or -3, so this method
        // and the other wrappers can return null.
        return LVLiveIntercomCode.parseInt(native_intercom_start_with_iotid(
                nativeHandle,
                iotid
        ));
    }


    /**
     * url, decryptIv and decryptKey must all be non-empty or IllegalArgumentException is thrown;
     * like the iotId overload, this refreshes the network type first.
     */
    public LVLiveIntercomCode start(String url, String decryptIv, String decryptKey) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(decryptIv) || TextUtils.isEmpty(decryptKey)) {
            throw new IllegalArgumentException("url and decryptIv and decryptKey is required!");
        }

        LVMedia.native_set_network_type(NetworkUtils.getNetworkClass(context));
        return LVLiveIntercomCode.parseInt(native_intercom_start_with_url(
                nativeHandle,
                url,
                decryptIv,
                decryptKey
        ));
    }

    public LVLiveIntercomCode stop() {
        return LVLiveIntercomCode.parseInt(native_intercom_stop(
                nativeHandle
        ));
    }

    /**
     * Copies the handle and clears the field before the native call, so a second release,
     * including the one from finalize, sees zero and returns LV_LIVE_INTERCOM_ERROR_FAILED instead
     * of releasing again.
     */
    public LVLiveIntercomCode release() {
        if (nativeHandle != 0) {
            long handle = nativeHandle;
            nativeHandle = 0;
            return LVLiveIntercomCode.parseInt(native_intercom_release(handle));
        }
        return LVLiveIntercomCode.LV_LIVE_INTERCOM_ERROR_FAILED;
    }

    public LVLiveIntercomCode listen(boolean listen) {
        return LVLiveIntercomCode.parseInt(native_intercom_listen(
                nativeHandle,
                listen
        ));
    }

    public LVLiveIntercomCode mute(boolean mute) {
        return LVLiveIntercomCode.parseInt(native_intercom_mute(
                nativeHandle,
                mute
        ));
    }

    /**
     * The mute state is read straight from native code; no copy is kept in Java.
     */
    public boolean isMute() {
        return native_intercom_is_mute(nativeHandle);
    }

    public LVLiveIntercomCode setGainLevel(int gain) {
        return LVLiveIntercomCode.parseInt(native_intercom_set_gain_level(
                nativeHandle,
                gain
        ));
    }

    /**
     * Sends the mode's integer, for example DoubleTalkWithLive as 2.
     */
    public LVLiveIntercomCode setLiveIntercomMode(LVLiveIntercomMode mode) {
        return LVLiveIntercomCode.parseInt(native_intercom_set_intercom_mode(
                nativeHandle,
                mode.getValue()
        ));
    }

    /**
     * The given listener goes to native code as it is and is not routed through handler, unlike
     * the events that reach listenerAdapter.
     */
    public LVLiveIntercomCode setUseExternalVoiceChange(boolean use, ILVLiveIntercomVoiceChangeListener listener) {
        return LVLiveIntercomCode.parseInt(native_intercom_set_use_external_voice_change_type(
                nativeHandle,
                use,
                listener
        ));
    }

    /**
     * Sends 0 for LV_LIVE_INTERCOM_VOICE_TYPE_ORIGINAL and 1 for
     * LV_LIVE_INTERCOM_VOICE_TYPE_UNCLE.
     */
    public LVLiveIntercomCode setVoiceChangeType(LVLiveIntercomVoiceType voiceType) {
        return LVLiveIntercomCode.parseInt(native_intercom_set_voice_change_type(
                nativeHandle,
                voiceType.getValue()
        ));
    }


    /**
     * 外置耳机模式支持
     *
     * @param support 是否支持外置耳机模式
     */
    public void setSupportExternalHeadset(boolean support) {
        // The setting is stored on the LVAudioEnvironment instance, not on this object, so it is
        // not kept per intercom session.
        LVAudioEnvironment.getInstance().setSupportExternalHeadset(support);
    }


    /**
     * @return 是否支持外置耳机模式
     */
    public boolean isSupportExternalHeadset() {
        return LVAudioEnvironment.getInstance().isSupportExternalHeadset();
    }

    // set listener
    public ILVLiveIntercomListener listener;
    /**
     * Each method posts a Runnable to handler and captures the event's arguments. When it runs,
     * the Runnable reads the listener field and skips delivery if it is null, so events that run
     * before a listener is set, or after it is cleared, are dropped.
     */
    public ILVLiveIntercomListener listenerAdapter = new ILVLiveIntercomListener() {
        @Override
        public void onTalkReady() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Copied into a local so the null check and the call use the same reference
                    // even if the field changes in between.
                    ILVLiveIntercomListener listener = LVLiveIntercom.this.listener;
                    if (listener != null) {
                        listener.onTalkReady();
                    }
                }
            });
        }

        @Override
        public void onRecorderStart() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ILVLiveIntercomListener listener = LVLiveIntercom.this.listener;
                    if (listener != null) {
                        listener.onRecorderStart();
                    }
                }
            });
        }

        @Override
        public void onRecorderVolume(final int volume) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ILVLiveIntercomListener listener = LVLiveIntercom.this.listener;
                    if (listener != null) {
                        listener.onRecorderVolume(volume);
                    }
                }
            });
        }

        @Override
        public void onRecorderEnd() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ILVLiveIntercomListener listener = LVLiveIntercom.this.listener;
                    if (listener != null) {
                        listener.onRecorderEnd();
                    }
                }
            });
        }

        @Override
        public void onError(final LVLiveIntercomError error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ILVLiveIntercomListener listener = LVLiveIntercom.this.listener;
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
            });
        }
    };

    /**
     * Only stores the reference and always returns success; null is accepted and stops delivery.
     */
    public LVLiveIntercomCode setLiveIntercomListener(ILVLiveIntercomListener listener) {
        this.listener = listener;
        return LVLiveIntercomCode.LV_LIVE_INTERCOM_SUCCESS;
    }
}
