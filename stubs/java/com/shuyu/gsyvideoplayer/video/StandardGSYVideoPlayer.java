// Stand-in for the unserved GSYVideoPlayer library: only the members this app calls, over android.widget.VideoView.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.Map;

/**
 * A video view with a top bar (back button, title) and a bottom bar (start/pause, full screen).
 * Tapping the video pauses and resumes it. startWindowFullscreen moves the player over the whole
 * activity window; backFromWindowFull puts it back.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private String url;
    private Map<String, String> headers;
    private int pausedPosition = -1;
    private boolean touchWidget = true;
    private boolean autoFullWithSize;
    private boolean releaseWhenLossAudio = true;
    private boolean showFullAnimation = true;

    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        top.addView(backButton);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> togglePause());
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        setOnClickListener(v -> {
            if (touchWidget) {
                togglePause();
            }
        });
        videoView.setOnCompletionListener(mp -> startButton.setImageResource(android.R.drawable.ic_media_play));
    }

    /** Keeps the source; nothing is opened until startPlayLogic. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // cacheWithPlay and cachePath are ignored in this stub, unlike GSYVideoPlayer, where
        // cacheWithPlay caches the video to disk while it plays.
        this.url = url;
        this.headers = mapHeadData;
        titleTextView.setText(title);
        return url != null;
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        if (url.startsWith("/")) {
            videoView.setVideoPath(url);
        } else {
            videoView.setVideoURI(Uri.parse(url), headers);
        }
        videoView.start();
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        GSYVideoManager.setCurrent(this);
    }

    private void togglePause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            startButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            videoView.start();
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    public void onVideoPause() {
        if (videoView.isPlaying()) {
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void onVideoResume() {
        if (pausedPosition >= 0) {
            videoView.seekTo(pausedPosition);
            videoView.start();
            pausedPosition = -1;
        }
    }

    public void release() {
        videoView.stopPlayback();
    }

    public View getBackButton() { return backButton; }
    public TextView getTitleTextView() { return titleTextView; }
    public View getStartButton() { return startButton; }
    public ImageView getFullscreenButton() { return fullscreenButton; }
    /**
     * This flag and the two set below are stored but never read in this stub; in GSYVideoPlayer
     * they pick portrait or landscape full screen from the video size, release the player when
     * audio focus is lost, and animate the switch to full screen.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) { this.autoFullWithSize = autoFullWithSize; }
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) { this.releaseWhenLossAudio = releaseWhenLossAudio; }
    public void setShowFullAnimation(boolean showFullAnimation) { this.showFullAnimation = showFullAnimation; }
    /** Whether taps on the video pause and resume it. */
    public void setIsTouchWiget(boolean touchWidget) { this.touchWidget = touchWidget; }

    /** Moves the player over the whole window of the activity. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored in this stub, while GSYVideoPlayer uses them to hide
        // the action bar and status bar during full screen.
        if (normalParent != null || !(context instanceof Activity) || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /** Puts the player back where it was; true when it was in window full screen. */
    public boolean backFromWindowFull() {
        if (normalParent == null) {
            return false;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        return true;
    }
}
