package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;

/**
 * Hosts two players, chn0 drawn in play_win and chn1 in play_win2, and rebuilds the whole layout
 * each time the orientation mode changes.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener  {
    private boolean isFullPtz;
    private boolean openPtz;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    @BindView(R.id.id_play_win)
    RelativeLayout play_win;
    @BindView(R.id.id_play_win2)
    RelativeLayout play_win2;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    @BindView(R.id.bottom_navigation_bar)
    LinearLayout mBottomNavigationBar;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    @BindView(R.id.check_ptz)
    LinearLayout check_ptz;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    private boolean chn_sync;
    private int smallPlayerWidth;
    private PlayChannel chn0;
    private PlayChannel chn1;
    boolean isInFullScreen;
    boolean firstTimePlay;
    int mUserVisibility;
    boolean onViewAnimate;
    boolean isFullScreenCtrlShow;

    /**
     * Detaches every child of rootView and re-adds each one with layout params for the requested
     * mode. A view that is not re-added below stays out of the hierarchy until the next switch.
     */
    void switchScreenOrientation(boolean isInFullScreen) {
        this.isInFullScreen = isInFullScreen;
        rootView.removeAllViews();
        // Controls count as shown only in full screen. The delayed hide task below reads this
        // flag.
        isFullScreenCtrlShow = true && isInFullScreen;
        // Each mode starts from the same visibility for these bars, so a bar hidden by an earlier
        // animation does not carry over.
        ToggleViewOutBound.resetView(fullscreen_toolbar, View.VISIBLE);
        ToggleViewOutBound.resetView(portrait_realplay_ctrl, View.VISIBLE);
        ToggleViewOutBound.resetView(llLayoutFullTalk, View.GONE);
        ToggleViewOutBound.resetView(rl_full_zoom, View.GONE);
        ToggleViewOutBound.resetView(ptz_layout_fullscreen, View.GONE);
        if(!isInFullScreen){
            portrait_ctrl_btn5.setVisibility(View.GONE);
        }else{
            portrait_ctrl_btn5.setVisibility(View.VISIBLE);
        }

        // The listener removes itself, so it runs on one layout pass only. firstTimePlay makes
        // playback start once: whichever window lays out first clears the flag, and the other
        // listener then starts nothing.
        play_win.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (firstTimePlay) {
                    firstTimePlay = false;
                    // Player setup errors are printed and swallowed, so the layout pass still
                    // completes.
                    try {
                        chn0.player.setTextureView(render_view0);
                        _StartPlay(chn0);
                        chn1.player.setTextureView(render_view1);
                        _StartPlay1(chn1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        play_win2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (firstTimePlay) {
                    firstTimePlay = false;
                    try {
                        chn1.player.setTextureView(render_view1);
                        _StartPlay(chn1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        if(isInFullScreen) {

            show3dPtz(false);
            openPtz=false;

            iv_ptz_location.setVisibility(View.GONE);
            DisplayMetrics displayMetrics1  =   new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics( displayMetrics1 );
            int w = displayMetrics1.widthPixels;
            int h = displayMetrics1.heightPixels;
            // Converts pixels to dp with rounding. For example, 1080 px at density 2.75 gives
            // 392.7 + 0.5, which truncates to 393.
            final int width = (int) (w / getResources().getDisplayMetrics().density + 0.5f);
            final int height = (int) (h / getResources().getDisplayMetrics().density + 0.5f);


            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));
            // Saves the current system UI flags before overwriting them, so portrait mode can
            // restore them.
            mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ConstraintLayout.LayoutParams large_play_lp = new ConstraintLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ConstraintLayout.LayoutParams lp31 = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
            lp31.width = dip2px(width+48);
            lp31.height = ViewGroup.LayoutParams.MATCH_PARENT;
            play_win.setLayoutParams(lp31);
            rootView.addView(play_win,large_play_lp);
            //主播窗口在下层，下一个视图在上层
            ConstraintLayout.LayoutParams toolbar_full_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toolbar_full_lp.topToTop=R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar,toolbar_full_lp);

            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            // The control bar is half the screen width in pixels and is pinned to the bottom-right
            // corner.
            ConstraintLayout.LayoutParams ctrl_lp=new ConstraintLayout.LayoutParams(w/2, ViewGroup.LayoutParams.WRAP_CONTENT);
            ctrl_lp.bottomToBottom =R.id.root_view;
            ctrl_lp.rightToRight=R.id.root_view;
            rootView.addView(portrait_realplay_ctrl,ctrl_lp);
            //主播动作窗口
            ConstraintLayout.LayoutParams second_play_lp = new ConstraintLayout.LayoutParams(w/4, h/4);
            second_play_lp.leftToLeft=R.id.root_view;
            second_play_lp.topToTop=R.id.root_view;
            second_play_lp.leftMargin=700-200;
            second_play_lp.topMargin =width-60;
            rootView.addView(play_win2,second_play_lp);

            player_channel_win1.setBackgroundColor(getResources().getColor(R.color.blue_0));
            // The padding leaves the blue background visible around the inset as a frame. Portrait
            // mode sets it back to transparent with no padding.
            player_channel_win1.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);
            ConstraintLayout.LayoutParams toolbar_zoom_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            toolbar_zoom_lp.topToTop=R.id.root_view;
            toolbar_zoom_lp.rightToRight=R.id.root_view;
            toolbar_zoom_lp.setMargins(0, height,DensityUtils.dp2px(this, 116),0);
            rootView.addView(rl_full_zoom,toolbar_zoom_lp);

            ConstraintLayout.LayoutParams ptz_full_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ptz_full_lp.leftToLeft=R.id.root_view;
            ptz_full_lp.topToTop=R.id.root_view;
            ptz_full_lp.setMargins(115, height-48,DensityUtils.dp2px(this, 56),100);
            rootView.addView(ptz_layout_fullscreen,ptz_full_lp);

            ConstraintLayout.LayoutParams ll_zoom_full_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_zoom_full_lp.rightToRight=R.id.root_view;
            ll_zoom_full_lp.topToTop=R.id.root_view;
            ll_zoom_full_lp.bottomToBottom=R.id.root_view;
            ll_zoom_full_lp.setMargins(0,0,DensityUtils.dp2px(this, 16),0);
            rootView.addView(llLayoutFullTalk,ll_zoom_full_lp);

            // Hide the full-screen toolbars after two seconds if they are still shown
            Handler handler = new Handler();
            // The state is checked when the task runs, not when it is posted, because the user may
            // have left full screen or hidden the controls during the 2 s delay. Nothing cancels
            // earlier posts, so repeated switches each queue one of these tasks.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (P2pRealplayGunBallActivity.this.isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                // onViewAnimate is true only while the bottom bar's hide animation
                                // runs.
                                onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                onViewAnimate = false;

                            }
                        });
                        // Cleared so that a later queued task does not hide the bars a second
                        // time.
                        isFullScreenCtrlShow = false;
                    }
                }
            };
            handler.postDelayed(runnable, 2000);

        }
        else{
            // Leaving full screen turns the 3D PTZ view back on and clears the full-screen PTZ
            // state.
            show3dPtz(true);
            isFullPtz=false;
            if(mBottomNavigationBar.getVisibility()==View.GONE){
                mBottomNavigationBar.setVisibility(View.VISIBLE);
            }
            iv_ptz_location.setVisibility(View.VISIBLE);
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));
            // Restores the flags saved when full screen was entered and drops FLAG_FULLSCREEN.
            getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ConstraintLayout.LayoutParams toolbar_normal_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toolbar_normal_lp.topToTop=R.id.root_view;
            rootView.addView(toolbar_normal,toolbar_normal_lp);

            // A height of 0 with the ratio "h,16:9" makes ConstraintLayout derive the height from
            // the width. For example, a width of 1080 px gives a height of 607 px.
            ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            lp1.dimensionRatio = "h,16:9";
            lp1.topToBottom=R.id.id_toolbar_normal;

            WindowManager windowManager1 = (WindowManager)getSystemService(WINDOW_SERVICE);
            DisplayMetrics displayMetrics1  =   new DisplayMetrics();
            windowManager1.getDefaultDisplay().getMetrics( displayMetrics1 );
            int w = displayMetrics1.widthPixels;

            ConstraintLayout.LayoutParams lp31 = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
            float density = getResources().getDisplayMetrics().density;
            lp31.width = dip2px((int) (w / density + 0.5f));
            lp31.height = ViewGroup.LayoutParams.MATCH_PARENT;
            play_win.setLayoutParams(lp31);

            rootView.addView(play_win,lp1);

            ConstraintLayout.LayoutParams second_play_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            second_play_lp.dimensionRatio = "h,16:9";

            ConstraintLayout.LayoutParams lp11 = (ConstraintLayout.LayoutParams) play_win2.getLayoutParams();
            float density1 = getResources().getDisplayMetrics().density;
            lp11.width = dip2px((int) (w / density1 + 0.5f));
            lp11.height = ViewGroup.LayoutParams.MATCH_PARENT;
            play_win2.setLayoutParams(lp11);

            // Stacks the second 16:9 window directly under the first.
            second_play_lp.topToBottom=R.id.id_play_win;
            rootView.addView(play_win2,second_play_lp);

            ConstraintLayout.LayoutParams lp =new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topToBottom=R.id.id_toolbar_normal;

            player_channel_win0.setBackgroundColor(getResources().getColor(R.color.transparent));
            player_channel_win0.setPadding(0, 0, 0, 0);
            player_channel_win1.setBackgroundColor(getResources().getColor(R.color.transparent));
            player_channel_win1.setPadding(0,0,0,0);


            // The control bar, flow hint, PTZ areas, talk area and bottom navigation bar are
            // attached in portrait only when chn_sync is set.
            if(chn_sync){
                ConstraintLayout.LayoutParams ptz_lp=new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ptz_lp.topToBottom=R.id.id_play_win2;
                rootView.addView(portrait_realplay_ctrl,ptz_lp);
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));

                ConstraintLayout.LayoutParams ll_flow_lp=new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll_flow_lp.topToBottom=R.id.id_portrait_realplay_ctrl;
                ll_flow_lp.topMargin=3;
                ll_flow_lp.leftMargin=3;
                ll_flow_lp.rightMargin=3;
                ll_flow_lp.bottomMargin=3;
                ll_flow_remind.setBackgroundResource(R.drawable.card_bg_round_flow);
                rootView.addView(ll_flow_remind,ll_flow_lp);

                // A height of 0 with both top and bottom constraints fills the space from the
                // control bar down to the bottom of the root. rlSpeech gets the same region.
                ConstraintLayout.LayoutParams lp6= new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp6.topToBottom=R.id.id_portrait_realplay_ctrl;
                lp6.bottomToBottom=rootView.getId();
                rootView.addView(center_ptz_area,lp6);

                // check_ptz fills the space from the second window down to the bottom of the root,
                // including the area under the control bar.
                ConstraintLayout.LayoutParams lp7= new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp7.topToBottom=R.id.id_play_win2;
                lp7.bottomToBottom=rootView.getId();
                rootView.addView(check_ptz,lp7);

                ConstraintLayout.LayoutParams lp71= new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp71.topToBottom=R.id.id_portrait_realplay_ctrl;
                lp71.bottomToBottom=rootView.getId();
                rootView.addView(rlSpeech,lp71);

                ConstraintLayout.LayoutParams lp8=new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp8.bottomToBottom =R.id.root_view;
                rootView.addView(mBottomNavigationBar,lp8);

            }

            // Portrait always starts with the PTZ and speech panels hidden and the control bar
            // visible, whether or not chn_sync is set.
            if(center_ptz_area.getVisibility()==View.VISIBLE){
                center_ptz_area.setVisibility(View.GONE);
            }

            if(rlSpeech.getVisibility()==View.VISIBLE){
                rlSpeech.setVisibility(View.GONE);
            }

            if(portrait_realplay_ctrl.getVisibility()==View.GONE){
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            }

        }
        // Runs after every view has been re-attached for the new mode.
        updateCtrlBtnState();
        rootView.invalidate();
    }
}
