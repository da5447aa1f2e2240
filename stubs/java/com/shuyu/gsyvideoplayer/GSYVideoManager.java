// Stand-in for the unserved GSYVideoPlayer library: only the members this app calls, over android.widget.VideoView.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** Pauses, resumes and releases the player that played last. */
public class GSYVideoManager {

    private static StandardGSYVideoPlayer current;

    /** Set by a player when it starts playing. */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        current = player;
    }

    public static void onPause() {
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        if (current != null) {
            current.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** Leaves window full screen if the player is in it; true when it was. */
    public static boolean backFromWindowFull(Context context) {
        return current != null && current.backFromWindowFull();
    }
}
