package com.quarotec.androidp2pclientwithlt.live_player.ipc;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import java.io.Serializable;
import java.util.List;

public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable{

    private static int CHN_NUM = 4;

    @BindView(R.id.root_view) ConstraintLayout rootView;
    @BindView(R.id.id_play_win) RelativeLayout play_win;

    @BindView(R.id.id_realplay_ctrl) LinearLayout realplay_ctrl;

    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;

    @BindView(R.id.top_bar) LinearLayout top_bar;
    @BindView(R.id.main_toolbar_iv_left) ResizableImageView main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) ResizableImageView main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Not bound by ButterKnife, yet added to rootView in both branches, so it must be assigned
     * before switchScreenOrientation runs.
     */
    private LinearLayout ll_bubble_seekbar;

    @BindView(R.id.ll_power_display)
    LinearLayout ll_power_display;

    @BindView(R.id.bottom_navigation_bar)
    LinearLayout bottom_navigation_bar;

    @BindView(R.id.rl_full_zoom) LinearLayout rl_full_zoom;
    @BindView(R.id.ll_3d_fullscreen) RelativeLayout ll_3d_fullscreen;
    @BindView(R.id.ll_show_ele_zoom) LinearLayout ll_show_ele_zoom;
    @BindView(R.id.ptz_layout_fullscreen) LinearLayout ptz_layout_fullscreen;

    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    @BindView(R.id.ll_cloud_remind)
    FrameLayout ll_cloud_remind;

    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;

    @BindView(R.id.btn_talk_l) ImgButton btn_talk_l;
    @BindView(R.id.llLayoutFullTalk) LinearLayout llLayoutFullTalk;

    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;

    boolean canScale = true;

    int mUserVisibility;

    private boolean isPtz;

    DeviceManager.Device mMainDevice;

    List<PlayChannel> mChannels;

    /**
     * Index into mChannels of the selected window, re-applied after every layout switch.
     */
    private int mDispChSel;
    int mPlayChNum;
    boolean isInFullScreen;
    boolean firstTimePlay;
    boolean isFullScreenCtrlShow;

    /**
     * Rebuilds the root ConstraintLayout for fullscreen (true) or portrait (false), then selects
     * the window and, on the first call only, starts playback once the new layout has been
     * measured.
     */
    void switchScreenOrientation(boolean isInFullScreen) {
        this.isInFullScreen = isInFullScreen;
        // Every child is detached so each can be re-added with new LayoutParams; any view not
        // re-added below stays off screen until the next switch.
        rootView.removeAllViews();

        isFullScreenCtrlShow = isInFullScreen;
        // Wait for the new layout before selecting the window and starting playback
        final ViewTreeObserver observer = play_win.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //只调用一次
                play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ChangeSelectWin(mDispChSel);

                 Log.i("P2pIPCRealplayActivity","onGlobalLayout finished");
                 // Texture binding and playback start happen only after the first layout; later
                 // switches only reselect the window.
                 if(firstTimePlay) {
                     // Cleared before the try, so a failure below is not retried on a later layout
                     // pass.
                     firstTimePlay = false;
                     try {
                         // Init
                         for (int i = 0; i < CHN_NUM; i++) {
                             PlayChannel item = mChannels.get(i);
                             item.player.setTextureView(item.mRenderView);
                         }

                         // With exactly 4 channels every one starts; any other count starts only
                         // the selected one.
                         if (mPlayChNum == 4) {
                             for (int i = 0; i < mPlayChNum; i++) {
                                 _StartPlay(mChannels.get(i));
                             }
                         } else {
                             _StartPlay(mChannels.get(mDispChSel));
                         }

                     } catch (Exception exception) {
                         exception.printStackTrace();
                     }
                 }

            }
        });

        if (isInFullScreen) {

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 获取屏幕信息
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                btn_talk_l.setVisibility(View.VISIBLE);
                showTalkPhoneState();
                // Pixels to dp, rounded to nearest: 1080 px at density 2.75 gives 392.7 + 0.5,
                // truncated to 393.
                int screenWidthDp = (int) (screenWidth / getResources().getDisplayMetrics().density + 0.5f);
                int screenHeightDp = (int) (screenHeight / getResources().getDisplayMetrics().density + 0.5f);
                SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));
                // Saved so the portrait branch can restore it; if portrait runs before any
                // fullscreen switch, the field is still 0 and that is what gets restored.
                mUserVisibility =  getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                // 全屏显示
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Visibility is reset before re-adding, so each control appears in the state it
                // should have for this mode.
                ToggleViewOutBound.resetView(top_bar,View.VISIBLE);
                ToggleViewOutBound.resetView(realplay_ctrl,View.VISIBLE);
                ToggleViewOutBound.resetView(llLayoutFullTalk,View.GONE);

                ToggleViewOutBound.resetView(rl_full_zoom,View.VISIBLE);

                ToggleViewOutBound.resetView(ll_3d_fullscreen,View.GONE);
                ToggleViewOutBound.resetView(ll_show_ele_zoom,View.GONE);
                if(isPtz){
                    ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.VISIBLE);
                }else {
                    ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.GONE);
                }

                //把play_win控件放入constraintLayout
                ConstraintLayout.LayoutParams playWinParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                rootView.addView(play_win, playWinParams);

                // The top bar height is 230 raw pixels here, not dp.
                ConstraintLayout.LayoutParams toplistParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 230);
                toplistParams.topToTop = R.id.root_view;
                top_bar.setBackgroundResource(R.drawable.ipc_topbar_gradient_to_bottom);
                main_toolbar_iv_left.setImageResource(R.drawable.back_white);
                main_toolbar_iv_right.setImageResource(R.color.colorToolbarBg1);
                toolbar_title.setTextColor(getResources().getColor(R.color.white));
                rootView.addView(top_bar, toplistParams);

                ConstraintLayout.LayoutParams ctrlParams = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(this,320), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ctrlParams.bottomToBottom = R.id.root_view;
                ctrlParams.leftToLeft = R.id.root_view;
                // setMargins takes pixels, so the dp count is used as a pixel value: 393 gives a
                // left margin of 327 px.
                ctrlParams.setMargins(screenWidthDp - 66, 0, 0, 0);
                realplay_ctrl.setBackgroundResource(R.drawable.background_black_trans_round);
                rootView.addView(realplay_ctrl, ctrlParams);

                ConstraintLayout.LayoutParams talkm_LTPParams = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(this,220), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                talkm_LTPParams.bottomToBottom = R.id.root_view;
                talkm_LTPParams.rightToRight = R.id.root_view;
                talkm_LTPParams.bottomMargin = DensityUtils.dp2px(this,4);
                talkm_LTPParams.rightMargin = DensityUtils.dp2px(this,26);
                rootView.addView(llLayoutFullTalk, talkm_LTPParams);

                // When scaling is off, rl_full_zoom is not re-added and stays detached in
                // fullscreen.
                if (canScale) {
                    ConstraintLayout.LayoutParams zoomParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    zoomParams.topToTop = R.id.root_view;
                    zoomParams.rightToRight = R.id.root_view;
                    // Top margin is screenHeightDp + 100 pixels, e.g. 393 dp height gives 493 px.
                    zoomParams.setMargins(0, screenHeightDp+100, DensityUtils.dp2px(this,56), 0);
                    rootView.addView(rl_full_zoom, zoomParams);
                }

                // Constraints name siblings by id and are resolved at layout time, so
                // ptz_layout_fullscreen can be added after this view.
                ConstraintLayout.LayoutParams progressParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                progressParams.leftToRight = R.id.ptz_layout_fullscreen;
                progressParams.bottomToBottom = R.id.ll_bubble_seekbar;
                progressParams.topToBottom = R.id.top_bar;
                progressParams.setMargins(DensityUtils.dp2px(this,200), 0, DensityUtils.dp2px(this,120), 0);
                rootView.addView(ll_show_ele_zoom, progressParams);

                ConstraintLayout.LayoutParams seekbarParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                seekbarParams.bottomToBottom = R.id.root_view;
                seekbarParams.leftToLeft = R.id.root_view;
                seekbarParams.setMargins(screenWidthDp, 0, 0, DensityUtils.dp2px(this,50));
                rootView.addView(ll_bubble_seekbar, seekbarParams);

                ConstraintLayout.LayoutParams threeD_fullscreenParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                threeD_fullscreenParams.bottomToBottom = R.id.root_view;
                threeD_fullscreenParams.rightToRight = R.id.root_view;
                threeD_fullscreenParams.bottomMargin = DensityUtils.dp2px(this,4);
                threeD_fullscreenParams.rightMargin = DensityUtils.dp2px(this,16);
                rootView.addView(ll_3d_fullscreen, threeD_fullscreenParams);

                ConstraintLayout.LayoutParams ptzParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ptzParams.leftToLeft = R.id.root_view;
                ptzParams.topToTop = R.id.root_view;
                ptzParams.setMargins(DensityUtils.dp2px(this,56), screenHeightDp + 50, 0, 0);
                rootView.addView(ptz_layout_fullscreen, ptzParams);

                // These are RelativeLayout params, so the wave view's parent must be a
                // RelativeLayout; it is not among the views moved into rootView.
                RelativeLayout.LayoutParams waveParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this,60));
                waveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                waveParams.setMargins(0, 0, 0, DensityUtils.dp2px(this,48));
                line_wave_animation.setLayoutParams(waveParams);

        } else {//portrait

                // Portrait stack, top to bottom: top_bar, ll_power_display, play_win,
                // realplay_ctrl, the flow or cloud reminder, then the PTZ or speech area down to
                // bottom_navigation_bar.
                btn_talk_l.setVisibility(View.GONE);
                SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));
                // Restores the flags saved on entering fullscreen.
                getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ToggleViewOutBound.resetView(top_bar,View.VISIBLE);
                ToggleViewOutBound.resetView(realplay_ctrl,View.VISIBLE);
                ToggleViewOutBound.resetView(llLayoutFullTalk,View.GONE);

                ToggleViewOutBound.resetView(rl_full_zoom,View.GONE);
                ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.GONE);
                ToggleViewOutBound.resetView(ll_show_ele_zoom,View.GONE);

                ConstraintLayout.LayoutParams toplistParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                toplistParams.topToTop = R.id.root_view;
                top_bar.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
                main_toolbar_iv_left.setImageResource(R.drawable.back_black);
                main_toolbar_iv_right.setImageResource(R.drawable.btn_full_screen_black);
                toolbar_title.setTextColor(getResources().getColor(R.color.black));
                rootView.addView(top_bar, toplistParams);

                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // Height 0 lets the ratio below derive the height.
                ConstraintLayout.LayoutParams playWinParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);

                // "h,16:9" makes the height 9/16 of the width: 1080 px wide gives about 608 px
                // high.
                if ((float) displayMetrics.heightPixels / (float) displayMetrics.widthPixels < 1.8 ) {
                    playWinParams.dimensionRatio = "h,16:9";
                } else {
                    playWinParams.dimensionRatio = "h,16:9";
                }
                playWinParams.topToBottom = R.id.ll_power_display;
                rootView.addView(play_win, playWinParams);

                ConstraintLayout.LayoutParams ctrlParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ctrlParams.topToBottom = R.id.id_play_win;
                realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));
                rootView.addView(realplay_ctrl, ctrlParams);

                ConstraintLayout.LayoutParams progressParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Zoom row sits above the seek bar, which sits above realplay_ctrl, so both
                // overlay the bottom of the play window.
                progressParams.bottomToTop = R.id.ll_bubble_seekbar;
                ll_show_ele_zoom.setBackgroundColor(getResources().getColor(R.color.seebar_transparent));
                rootView.addView(ll_show_ele_zoom, progressParams);

                ConstraintLayout.LayoutParams seekbarParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                seekbarParams.bottomToTop = R.id.id_realplay_ctrl;
                ll_bubble_seekbar.setBackgroundColor(getResources().getColor(R.color.seebar_transparent));
                rootView.addView(ll_bubble_seekbar, seekbarParams);

                // Flow and cloud reminders take the same spot below realplay_ctrl; which one shows
                // depends on their visibility.
                ConstraintLayout.LayoutParams flowRemindParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                flowRemindParams.topToBottom = R.id.id_realplay_ctrl;
                flowRemindParams.topMargin = 3;
                flowRemindParams.leftMargin = 3;
                flowRemindParams.rightMargin = 3;
                flowRemindParams.bottomMargin = 3;
                ll_flow_remind.setBackgroundResource(R.drawable.card_bg_round_flow);
                rootView.addView(ll_flow_remind, flowRemindParams);

                ConstraintLayout.LayoutParams cloudRemindParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                cloudRemindParams.topToBottom = R.id.id_realplay_ctrl;
                cloudRemindParams.topMargin = 3;
                cloudRemindParams.leftMargin = 3;
                cloudRemindParams.rightMargin = 3;
                cloudRemindParams.bottomMargin = 3;
                ll_cloud_remind.setBackgroundResource(R.drawable.card_bg_round_cloud);
                rootView.addView(ll_cloud_remind, cloudRemindParams);

                ConstraintLayout.LayoutParams powerDisplayParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                powerDisplayParams.topToBottom = R.id.top_bar;
                ll_power_display.setBackgroundColor(getResources().getColor(R.color.black));
                rootView.addView(ll_power_display, powerDisplayParams);


                ConstraintLayout.LayoutParams bottomNavigationParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                bottomNavigationParams.bottomToBottom = R.id.root_view;
                rootView.addView(bottom_navigation_bar, bottomNavigationParams);

                // With 4G support the lower area hangs below the flow reminder, otherwise below
                // the cloud reminder.
                if(mMainDevice.support4G) {
                    // Height 0 with top and bottom constraints makes the area fill the gap down to
                    // the navigation bar.
                    ConstraintLayout.LayoutParams ptzAreaParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                    ptzAreaParams.topToBottom = R.id.ll_flow_remind;
                    ptzAreaParams.bottomToTop = R.id.bottom_navigation_bar;
                    rootView.addView(center_ptz_area, ptzAreaParams);

                    // The speech panel occupies the same area as the PTZ area.
                    ConstraintLayout.LayoutParams speechAreaParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                    speechAreaParams.topToBottom = R.id.ll_flow_remind;
                    speechAreaParams.bottomToTop = R.id.bottom_navigation_bar;
                    rootView.addView(rlSpeech, speechAreaParams);
                    // Starts hidden so the PTZ area shows first.
                    rlSpeech.setVisibility(View.GONE);
                }
                else {
                    ConstraintLayout.LayoutParams ptzAreaParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                    ptzAreaParams.topToBottom = R.id.ll_cloud_remind;
                    ptzAreaParams.bottomToTop = R.id.bottom_navigation_bar;
                    rootView.addView(center_ptz_area, ptzAreaParams);

                    ConstraintLayout.LayoutParams speechAreaParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                    speechAreaParams.topToBottom = R.id.ll_cloud_remind;
                    speechAreaParams.bottomToTop = R.id.bottom_navigation_bar;
                    rootView.addView(rlSpeech, speechAreaParams);
                    rlSpeech.setVisibility(View.GONE);
                }

        }

        // Control buttons are refreshed after the rebuild so their state matches the new mode.
        updateCtrlBtnState();
        rootView.invalidate();

    }

}
