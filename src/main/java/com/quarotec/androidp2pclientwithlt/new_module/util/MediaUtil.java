/*
 * Keeps one MediaPlayer for the whole app and plays one local file through it. startMediaMusic
 * releases any earlier player, sends message 0, prepares the new player in the background and
 * starts it once it is ready. When playback finishes or fails, the player is released and message
 * 1 or 2 goes to the handler. mPlayer is the only shared state, and stop() and release() clear it.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * Plays one local audio file at a time and tells the caller's handler how it goes: message 0
 * while preparing, 1 when playback has finished, 2 on an error.
 */
public class MediaUtil {

    private static final int MSG_PREPARING = 0;
    private static final int MSG_COMPLETED = 1;
    private static final int MSG_ERROR = 2;

    /**
     * Created lazily in build(), which is synchronized so that two threads calling it at once
     * still get the same instance.
     */
    private static MediaUtil sInstance;
    private MediaPlayer mPlayer;

    private MediaUtil() {
    }

    public static synchronized MediaUtil build() {
        if (sInstance == null) {
            sInstance = new MediaUtil();
        }
        return sInstance;
    }

    /**
     * Stops what is playing and plays the file at path.
     */
    public void startMediaMusic(Context context, String path, final Handler handler) {
        // Releases the earlier player before mPlayer is replaced, so two files never play over
        // each other.
        stop();
        send(handler, MSG_PREPARING);
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepareAsync returns before the file is ready, so playback starts here
                    // instead of right after it.
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release(mp);
                    send(handler, MSG_COMPLETED);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release(mp);
                    send(handler, MSG_ERROR);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and no second message is sent.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setDataSource (for example a missing file) lands here, so the half-built
            // player is freed and the caller gets 2 at once.
            release(player);
            send(handler, MSG_ERROR);
        }
    }

    public void stop() {
        if (mPlayer != null) {
            release(mPlayer);
        }
    }

    private void release(MediaPlayer player) {
        try {
            player.reset();
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mPlayer is cleared only if it still holds this player, so a late callback from an older
        // player cannot drop a newer one.
        if (mPlayer == player) {
            mPlayer = null;
        }
    }

    private static void send(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
