/*
 * Plays one video full screen with the GSY video player library. onCreate binds the player view,
 * hides the status bar, reads the video path from the launching Intent, configures the player and
 * starts playback at once. The back key first leaves the player's window-fullscreen mode if it is
 * active, and otherwise closes the activity. The lifecycle callbacks forward pause, resume and
 * release to the shared GSYVideoManager.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.local_data;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SimpleVideoPlayer2Activity extends BaseActivity {

    public static final String TAG = "SimpleVideoPlayer2";

    /**
     * Intent extra key that the caller sets to the video path; if the extra is absent, the player
     * is given a null path.
     */
    public static final String ARG_VIDEO_PATH = "ARG_VIDEO_PATH";

    @BindView(R.id.video_player)
    StandardGSYVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video_player2);
        // Must follow setContentView so that the player view exists when it is looked up.
        ButterKnife.bind(this);

        //全屏显示，包括状态栏。布局延伸到状态栏区域并隐藏状态栏。
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View decorView = getWindow().getDecorView();
        // Lets the layout extend under the status bar while the status bar itself is hidden.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);



        String video_path= getIntent().getStringExtra(ARG_VIDEO_PATH);

        // Sets up the source lazily with caching on; the final empty string is the title, whose
        // view is hidden just below.
        player.setUpLazy(video_path, true, null, null, "");

        // 隐藏title和开始按钮
        player.getTitleTextView().setVisibility(View.GONE);
        player.getStartButton().setVisibility(View.GONE);
        player.setAutoFullWithSize(true);
        // Keeps the player from releasing itself when another app takes audio focus.
        player.setReleaseWhenLossAudio(false);
        player.setShowFullAnimation(false);
        player.setIsTouchWiget(false);

        //设置全屏按键功能
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters the player's own window fullscreen; onBackPressed relies on
                // backFromWindowFull to leave it.
                player.startWindowFullscreen(SimpleVideoPlayer2Activity.this, false, false);
            }
        });
        //设置返回按键功能
        player.getBackButton().setVisibility(View.VISIBLE);
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Playback has to start here because the start button was hidden above.
        player.startPlayLogic();

    }

    @Override
    public void onBackPressed() {
        // True means the back press was used up by leaving window fullscreen, so the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player so that no playback continues after the activity is gone.
        GSYVideoManager.releaseAllVideos();
    }

}
