package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;

/**
 * 枪球眼通道的实时播放器：大、小窗口的切换、
 * 小窗口的拖拽布局
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fields below are bound by ButterKnife from the layout, so each id must exist in the
     * layout this activity inflates.
     */
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;
    @BindView(R.id.id_play_win)
    RelativeLayout play_win;
    @BindView(R.id.id_play_win2)
    RelativeLayout play_win2;

    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;

    /**
     * These hold the last drag position of the small window in pixels. Both being 0 means "not set
     * yet", so a window dragged exactly to the top-left corner goes back to the default spot on
     * the next switch.
     */
    private int dragViewLeftMargin;
    private int dragViewTopMargin;

    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    private RelativeLayout canDragGunBallPlayerView;
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    private LVLiveIntercom liveIntercom;
    boolean isInFullScreen;
    boolean onViewAnimate;

    /**
     * The volume keys change the media volume here and are consumed, so the system volume panel
     * does not handle them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(P2pRealplayGunBallActivity.this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(P2pRealplayGunBallActivity.this, false);
                return true;
            // In full screen, Back rotates to portrait instead of leaving the activity. While a
            // view animation runs, Back is swallowed and does nothing.
            case KeyEvent.KEYCODE_BACK:
                if (isInFullScreen) {
                    if (!onViewAnimate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is read from the current resources, not from newConfig. In landscape the
        // narrower of the two windows becomes the draggable one. In portrait nothing can be
        // dragged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
            canDragGunBallPlayerView = play_win.getWidth() < play_win2.getWidth() ? play_win : play_win2;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
            canDragGunBallPlayerView = null;
        }

        //取消其他操作
        liveIntercom.stop();
        if (line_wave_animation.getVisibility() == View.VISIBLE) {
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        }
        super.onConfigurationChanged(newConfig);
    }

    // 切换大小窗口
    private void switchPlayer(boolean isFullScreen) {
        // Every child is detached first, because a view that still has a parent cannot be added
        // again.
        rootView.removeAllViews();
        DisplayMetrics s = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(s);
        int width = s.widthPixels;
        int height = s.heightPixels;
        // This converts pixels to dp, rounded to the nearest whole number. For example, 1080 px at
        // density 3.0 gives 360.5, which becomes 360.
        int dpWidth = (int) (width / getResources().getDisplayMetrics().density + 0.5f);//转换成DP
        int dpHeight = (int) (height / getResources().getDisplayMetrics().density + 0.5f);//转换成DP
        // full
        if (isFullScreen) {
            //云台定位点显示隐藏
            iv_ptz_location.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams mParam1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams param1 = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
            // The large window is set 48 dp wider than the screen before it is added.
            param1.width = dip2px(dpWidth + 48);
            param1.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            play_win.setLayoutParams(param1);
            rootView.addView(play_win, mParam1);

            ConstraintLayout.LayoutParams mParam2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mParam2.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, mParam2);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            // 底部控制条布局属性
            ConstraintLayout.LayoutParams dmParam = new ConstraintLayout.LayoutParams((int) (width / 2), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            dmParam.bottomToBottom = R.id.root_view;
            dmParam.rightToRight = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, dmParam);

            // The small window is a quarter of the screen on each side. For example, 1920x1080
            // gives 480x270.
            ConstraintLayout.LayoutParams mParam4 = new ConstraintLayout.LayoutParams(width / 4, height / 4);
            mParam4.leftToLeft = R.id.root_view;
            mParam4.topToTop = R.id.root_view;
            // With no saved drag position, it starts 500 px from the left, and its top margin is
            // dpWidth - 60 taken as pixels. For example, 1920 px at density 3 gives 640 - 60 =
            // 580.
            if (dragViewLeftMargin == 0 && dragViewTopMargin == 0) {
                mParam4.leftMargin = 500;
                mParam4.topMargin = dpWidth - 60;
            } else {
                mParam4.topMargin = dragViewTopMargin;
                mParam4.leftMargin = dragViewLeftMargin;
            }
            rootView.addView(play_win2, mParam4);

            // 放大缩小Button属性
            ConstraintLayout.LayoutParams zoomParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            zoomParam.topToTop = R.id.root_view;
            zoomParam.rightToRight = R.id.root_view;
            // The top margin takes the dp height directly as a pixel value, while the right margin
            // is converted from 116 dp.
            zoomParam.setMargins(0, dpHeight, DensityUtils.dp2px(this, 116), 0);
            rootView.addView(rl_full_zoom, zoomParam);

            // 云台控制按钮属性
            ConstraintLayout.LayoutParams ptzParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ptzParam.leftToLeft = R.id.root_view;
            ptzParam.topToTop = R.id.root_view;
            ptzParam.setMargins(115, dpHeight - 48, DensityUtils.dp2px(this, 56), 100);
            rootView.addView(ptz_layout_fullscreen, ptzParam);

            ConstraintLayout.LayoutParams talkParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            talkParam.rightToRight = R.id.root_view;
            talkParam.topToTop = R.id.root_view;
            talkParam.bottomToBottom = R.id.root_view;
            talkParam.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
            rootView.addView(llLayoutFullTalk, talkParam);

        } else {
            ConstraintLayout.LayoutParams mParam1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams param2 = (ConstraintLayout.LayoutParams) play_win2.getLayoutParams();
            param2.width = dip2px(dpWidth + 48);
            param2.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            play_win2.setLayoutParams(param2);
            rootView.addView(play_win2, mParam1);

            ConstraintLayout.LayoutParams mParam2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mParam2.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, mParam2);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            // 底部控制条布局属性
            ConstraintLayout.LayoutParams dmParam = new ConstraintLayout.LayoutParams((int) (width / 2), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            dmParam.bottomToBottom = R.id.root_view;
            dmParam.rightToRight = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, dmParam);

            ConstraintLayout.LayoutParams mParam4 = new ConstraintLayout.LayoutParams(width / 4, height / 4);
            mParam4.leftToLeft = R.id.root_view;
            mParam4.topToTop = R.id.root_view;
            if (dragViewLeftMargin == 0 && dragViewTopMargin == 0) {
                mParam4.leftMargin = 500;
                mParam4.topMargin = dpWidth - 60;
            } else {
                mParam4.topMargin = dragViewTopMargin;
                mParam4.leftMargin = dragViewLeftMargin;
            }
            rootView.addView(play_win, mParam4);

            // 放大缩小Button属性
            ConstraintLayout.LayoutParams zoomParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            zoomParam.topToTop = R.id.root_view;
            zoomParam.rightToRight = R.id.root_view;
            zoomParam.setMargins(0, dpHeight, DensityUtils.dp2px(this, 116), 0);
            rootView.addView(rl_full_zoom, zoomParam);

            // 云台控制按钮属性
            ConstraintLayout.LayoutParams ptzParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ptzParam.leftToLeft = R.id.root_view;
            ptzParam.topToTop = R.id.root_view;
            ptzParam.setMargins(115, dpHeight - 48, DensityUtils.dp2px(this, 56), 100);
            rootView.addView(ptz_layout_fullscreen, ptzParam);

            ConstraintLayout.LayoutParams talkParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            talkParam.rightToRight = R.id.root_view;
            talkParam.topToTop = R.id.root_view;
            talkParam.bottomToBottom = R.id.root_view;
            talkParam.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
            rootView.addView(llLayoutFullTalk, talkParam);
        }

        // Widths are 0 until the new layout has been measured, so the draggable window is chosen
        // after layout. It is always the narrower window, never compared by id.
        play_win.post(new Runnable() {
            @Override
            public void run() {
                canDragGunBallPlayerView = play_win.getWidth() < play_win2.getWidth() ? play_win : play_win2;
            }
        });
    }

}
