/*
 * Manages the Android audio route for two-way audio using reference counts: attach and detach
 * register the Bluetooth SCO receiver for the first user and unregister it after the last, and
 * prepareSync and recovery switch call or communication mode, audio focus and routing in the same
 * first-user and last-user way. When SCO can be used, prepareSync starts it and blocks up to 2.5
 * seconds on a semaphore that the receiver releases once SCO connects, fails, or drops while
 * connecting. init must run first, because attach and prepareSync use the context and AudioManager
 * it stores.
 */
package com.aliyun.iotx.linkvisual.media.audio;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.aliyun.alink.linksdk.tools.ALog;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import audio.AudioModeUtils;
import audio.HeadsetUtils;

public class LVAudioEnvironment {
    public static final String TAG = "LVAudioEnvironment";

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public volatile static LVAudioEnvironment instance = null;

    public boolean supportExternalHeadset = true;
    public Context context = null;
    public AudioManager audioManager;
    public Semaphore scoSemaphore;
    /**
     * True while prepareSync waits for an SCO result; the receiver clears it with compareAndSet,
     * so a broadcast that arrives when nothing is pending releases nothing.
     */
    public AtomicBoolean scoPending = new AtomicBoolean(false);
    /**
     * Counts attach calls not yet matched by detach, e.g. attach, attach gives 2 with one
     * registration, and the second detach brings it to 0 and unregisters.
     */
    public AtomicInteger attachCount = new AtomicInteger(0);
    /**
     * Same nesting count for prepareSync and recovery: only the first prepareSync configures audio
     * and only the recovery that brings it back to 0 restores it.
     */
    public AtomicInteger prepareCount = new AtomicInteger(0);

    public static LVAudioEnvironment getInstance() {
        if (null == instance) {
            synchronized (LVAudioEnvironment.class) {
                if (null == instance) {
                    instance = new LVAudioEnvironment();
                }
            }
        }

        return instance;
    }

    /**
     * Only the first call takes effect. The semaphore starts with no permits, so tryAcquire in
     * prepareSync waits for a release by the receiver.
     */
    public void init(Context context) {
        if (null == this.context) {
            this.context = context;

            audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
            scoSemaphore = new Semaphore(0);
        }
    }

    public void attach() {
        if(0 == this.attachCount.getAndIncrement()) {
            ALog.d(TAG, "register bluetoothScoReceiver");

            // Only broadcasts from senders holding the BLUETOOTH permission are delivered to the
            // receiver.
            context.registerReceiver(bluetoothScoReceiver,
                    new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED),
                    Manifest.permission.BLUETOOTH, null);
        }
    }

    public void detach() {
        if(0 == this.attachCount.decrementAndGet()) {
            ALog.d(TAG, "unregister bluetoothScoReceiver");

            context.unregisterReceiver(bluetoothScoReceiver);
        }
    }

    /**
     * Returns true on every path shown; nested calls after the first only raise the count and
     * leave the audio setup unchanged.
     */
    public boolean prepareSync() {
        boolean result = true;

        if(0 == this.prepareCount.getAndIncrement()) {

            // A locked mode is left untouched, and setMode failures are swallowed so focus and
            // routing still go ahead.
            if(!AudioModeUtils.isModeLocked()) {
                try {
                    if (AudioModeUtils.isInCall()) {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                        ALog.i(TAG, "MODE_IN_CALL");
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        ALog.i(TAG, "MODE_IN_COMMUNICATION");
                    }
                } catch (Exception e) {

                }
            }

            // The null listener means focus changes caused by other apps are not reported here.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);

            ALog.d(TAG, "isBluetoothHeadsetConnected() : " + HeadsetUtils.isBluetoothHeadsetConnected());

            ALog.d(TAG, "isBtHeadsetScoOn() : " + HeadsetUtils.isBluetoothScoConnected(audioManager));
            ALog.d(TAG, "isWiredHeadsetOn() : " + HeadsetUtils.isWiredHeadsetOn(audioManager));

            ALog.d(TAG, "isBluetoothScoAvailableOffCall() :" + audioManager.isBluetoothScoAvailableOffCall());
            // SCO is tried only when external headsets are allowed, the device supports SCO
            // outside calls and a Bluetooth headset is connected.
            if (supportExternalHeadset
                    && audioManager.isBluetoothScoAvailableOffCall()
                    && HeadsetUtils.isBluetoothHeadsetConnected()) {
                ALog.i(TAG, "using sco");

                audioManager.startBluetoothSco();
                audioManager.setSpeakerphoneOn(false);

                scoPending.set(true);

                // Wait for the receiver to report the SCO connection result
                try {
                    // If a permit arrives within 2500 ms the method returns at once and the
                    // receiver has already settled the route; on timeout or interruption it falls
                    // through to wired or speaker routing below.
                    if (!scoSemaphore.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                        result = true;
                    } else {
                        return result;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (supportExternalHeadset
                    && HeadsetUtils.isWiredHeadsetOn(audioManager)) {
                ALog.i(TAG, "using wired headset");
                HeadsetUtils.useWiredHeadset(audioManager);
            } else {
                ALog.i(TAG, "using phone speaker");
                HeadsetUtils.useSpeaker(audioManager);
            }
        }

        return result;
    }

    /**
     * Undoes prepareSync once the count reaches 0: normal mode unless locked, focus abandoned, SCO
     * stopped if a Bluetooth headset is still connected. Returns true on every path shown.
     */
    public boolean recovery() {
        boolean result = true;

        if(0 == this.prepareCount.decrementAndGet()) {

            if(!AudioModeUtils.isModeLocked()) {
                try {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    ALog.d(TAG, "MODE_NORMAL");

                } catch (Exception e) {

                }
            }

            audioManager.abandonAudioFocus(null);

            if (HeadsetUtils.isBluetoothHeadsetConnected()) {
                audioManager.stopBluetoothSco();
            }
        }

        return result;
    }


    public void setSupportExternalHeadset(boolean supportExternalHeadset) {
        this.supportExternalHeadset = supportExternalHeadset;
    }

    public boolean isSupportExternalHeadset() {
        return supportExternalHeadset;
    }

    /**
     * attach and detach must pass this same instance, or unregisterReceiver would not find the
     * registration.
     */
    public BluetoothScoReceiver bluetoothScoReceiver = new BluetoothScoReceiver();
    private class BluetoothScoReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A missing state extra defaults to -1 and is handled by the error branch below.
            int connectState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            int previousState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);

            if (1 == connectState) {     // 连接已建立
                // SCO routing is switched on for every connect, even when no prepareSync is
                // waiting.
                audioManager.setBluetoothScoOn(true);

                ALog.d(TAG, "SCO Routing:"+ audioManager.isBluetoothScoOn());

                if (!scoPending.compareAndSet(true, false)) {
                    return;
                }
                ALog.d(TAG, "sco connected semaphore release");
                scoSemaphore.release();
            } else if (2 == connectState) {     // 连接中
                ALog.d(TAG, "SCO_AUDIO_STATE_CONNECTING");
            } else if (0 == connectState) {     // 连接关闭
                ALog.i(TAG, "SCO_AUDIO_STATE_DISCONNECTED");

                // Only a drop straight from connecting counts as a failed attempt; a disconnect
                // after a working connection is only logged.
                if (2 == previousState){
                    if (!scoPending.compareAndSet(true, false)) {
                        return;
                    }

                    if (supportExternalHeadset && HeadsetUtils.isWiredHeadsetOn(audioManager)) {
                        ALog.i(TAG, "using wired headset");
                        HeadsetUtils.useWiredHeadset(audioManager);
                    } else {
                        ALog.i(TAG, "using phone speaker");
                        HeadsetUtils.useSpeaker(audioManager);
                    }

                    ALog.d(TAG, "sco disconnect semaphore release");

                    scoSemaphore.release();
                }
            } else if (-1 == connectState) {    // 连接错误
                ALog.i(TAG, "SCO_AUDIO_STATE_ERROR");

                // On error the route falls back to a wired headset if allowed, otherwise the
                // speaker, before the waiting prepareSync is woken.
                if (!scoPending.compareAndSet(true, false)) {
                    return;
                }

                if (supportExternalHeadset && HeadsetUtils.isWiredHeadsetOn(audioManager)) {
                    ALog.i(TAG, "using wired headset");
                    HeadsetUtils.useWiredHeadset(audioManager);
                } else {
                    ALog.i(TAG, "using phone speaker");
                    HeadsetUtils.useSpeaker(audioManager);
                }
                ALog.d(TAG, "sco error semaphore release");

                scoSemaphore.release();
            }
        }
    }
}
