package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import java.lang.reflect.Field;
import java.util.Timer;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.id_portrait_ctrl_btn6)
    ImgButton portrait_ctrl_btn6;
    @BindView(R.id.id_portrait_ctrl_btn10)
    ImgButton portrait_ctrl_btn10;
    @BindView(R.id.id_portrait_ctrl_btn12)
    ImgButton portrait_ctrl_btn12;
    @BindView(R.id.id_portrait_ctrl_btn14)
    ImgButton portrait_ctrl_btn14;

    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;

    /**
     * Raw screen coordinates of the last touch point. They are updated on every applied move, not
     * only on press.
     */
    private float downX;
    private float downY;
    boolean isPressSmallPlayer;
    int moveX;
    int moveY;
    private int dragViewTopMargin;
    private int dragViewLeftMargin;
    private RelativeLayout canDragGunBallPlayerView; // 可以拖拽的枪球播放窗口

    ImgButton btn_ori_normal;
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_v_flip;
    ImgButton btn_ori_rotate;
    int color_press_bg = Color.parseColor("#33efefef");
    int color_text = Color.parseColor("#FFFFFF");
    int color_text_pressed = Color.parseColor("#2498bb");
    boolean isInFullScreen;
    private boolean mIsOnline;
    DeviceManager.Device mMainDevice;

    private boolean mScare;

    /**
     * Both branches set the same button colors. Fullscreen only adds the back and minimize text
     * colors.
     */
    void updateCtrlBtnState() {

        if (isInFullScreen) {

            int main_color_enable = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(main_color_enable);
            fullscreen_minimize.setTextColor(main_color_enable);

            int color_press_bg = Color.parseColor("#33efefef");
            int color_text_normal = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn1.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn2.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn3.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn4.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn5.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn6.setColors(color_press_bg, color_text_normal);
        } else {
            int color_press_bg = Color.parseColor("#33efefef");
            int color_text_normal = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn1.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn2.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn3.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn4.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn5.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn6.setColors(color_press_bg, color_text_normal);
        }

        // Buttons 0 and 1 stay disabled unless the channel is live and a storage dir exists. The
        // record icon also returns to idle so it never shows recording while disabled.
        if (!chn0.isLivePlay || GlobalData.storage_dir0 == null) {
            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
            portrait_ctrl_btn0.setEnabled(false);
            portrait_ctrl_btn1.setEnabled(false);
        } else {
            portrait_ctrl_btn0.setEnabled(true);
            portrait_ctrl_btn1.setEnabled(true);
            if (chn0.mRecHandle) {
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
            } else {
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
            }
        }

        // 声音
        if (!chn0.player.isMute()) {
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        } else {
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        }

        // 高低清
        if (chn0.mPlayStream == 0) {
            // GetPlang() == 1 picks the _cn icon variants. Any other value picks the _en ones.
            if (ExtraFunc.GetPlang() == 1)
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_cn);
            else
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_en);
        } else {
            if (ExtraFunc.GetPlang() == 1)
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_cn);
            else
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_en);
        }

        if (chn0.mIsTalkOpen) {
            portrait_ctrl_talk.setSelected(true);
        } else {
            portrait_ctrl_talk.setSelected(false);
        }

        // These locals shadow the color_press_bg and color_text_pressed fields, which hold
        // different values.
        int color_press_bg_pressed = Color.parseColor("#33efefef");
        int color_text_pressed = Color.parseColor("#c7c7c7");
        int color_text_pressed_disable = Color.parseColor("#727272");

        // With no device, the buttons below keep whatever state an earlier call left them in.
        if (mMainDevice == null) return;
        //云台控制
        if (mMainDevice.sharedByOther && !mMainDevice.isPtzPermissonSupport) {
            portrait_ctrl_btn4.setEnabled(false);
            portrait_ctrl_btn4.setImageResource(R.drawable.gun_ball_ptz_disable);
            portrait_ctrl_btn4.setColors(color_press_bg_pressed, color_text_pressed_disable);
        } else {
            portrait_ctrl_btn4.setEnabled(true);
            portrait_ctrl_btn4.setImageResource(R.drawable.gun_ball_ptz);
        }
        //录像回放
        if (mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport) {
            portrait_ctrl_btn12.setEnabled(false);
            portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback_disable);
            portrait_ctrl_btn12.setColors(color_press_bg_pressed, Color.BLACK);
        } else {
            portrait_ctrl_btn12.setEnabled(true);
            portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback);
            portrait_ctrl_btn12.setColors(color_press_bg_pressed, Color.BLACK);
        }
        //设备设置
        if (mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) {
            portrait_ctrl_btn10.setEnabled(false);
            portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings_disable);
            portrait_ctrl_btn10.setColors(color_press_bg_pressed, Color.BLACK);

            portrait_ctrl_btn14.setEnabled(false);
            portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away_disable);
            portrait_ctrl_btn14.setColors(color_press_bg_pressed, Color.BLACK);
        } else {
            portrait_ctrl_btn10.setEnabled(true);
            portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings);
            portrait_ctrl_btn10.setColors(color_press_bg_pressed, Color.BLACK);

            portrait_ctrl_btn14.setEnabled(true);
            portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away);
            portrait_ctrl_btn14.setColors(color_press_bg_pressed, Color.BLACK);
        }
        //语音对讲
        if (mMainDevice.sharedByOther && !mMainDevice.isTalkSupport) {
            portrait_ctrl_talk.setEnabled(false);
            btn_talk_text.setTextColor(Color.BLACK);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_d);
        } else {
            portrait_ctrl_talk.setEnabled(true);
            btn_talk_text.setTextColor(Color.BLACK);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);

        }

    }

    /**
     * All four buttons reset to normal, and then only the matching one is highlighted. Flipping
     * both ways maps to the rotate button because it equals a 180 degree rotation.
     */
    private void UpdateVideoFlip(boolean hFlip, boolean vFlip) {
        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);
        if (hFlip && vFlip) {
            btn_ori_rotate.setColors(color_press_bg, color_text_pressed);
        } else if (hFlip && !vFlip) {
            btn_ori_h_flip.setColors(color_press_bg, color_text_pressed);
        } else if (!hFlip && vFlip) {
            btn_ori_v_flip.setColors(color_press_bg, color_text_pressed);
        } else {
            btn_ori_normal.setColors(color_press_bg, color_text_pressed);
        }
    }

    /**
     * Counterpart of _StopPlay for the second channel. It uses RecordIndicator1 and
     * mWaitStreamTask1.
     */
    void _StopPlay1(final PlayChannel chn) {
        try {

            if (chn.mRecHandle) {
                Log.e("P2pRealplayGunBall", "chn.mRecHandle");
                RecordIndicator1.Hide();
                chn.player.stopRecordingContent();
                chn.mRecHandle = false;

                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                long ts = System.currentTimeMillis() - chn.mStartRecTime;
                //不到5秒提示录像时长过短
                if (ts < 5 * 1000) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                }


            }
            if (chn.player != null) {
                chn.player.stop();
            }

            if (chn.mWaitStreamTask1 != null) {
                chn.mWaitStreamTask1.SetCancelSignalNotSend();
                chn.mWaitStreamTask1.cancel(true);
            }
            chn.mWaitStreamTask1 = null;
            chn.reset();
        } catch (Exception e) {
        }
        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {
        }
        Log.i("P2pRealplayGunBall", "Stop finish of " + chn1.play_ch);
    }

    /**
     * Recording is stopped while the player still exists, before player.stop(). A recording
     * shorter than 5000 ms still ends but gets a toast.
     */
    void _StopPlay(final PlayChannel chn) {
        try {

            if (chn.mRecHandle) {
                Log.e("P2pRealplayGunBall", "chn.mRecHandle");
                RecordIndicator0.Hide();
                chn.player.stopRecordingContent();
                chn.mRecHandle = false;

                // The record time check thread is one field shared by both channels. Stopping
                // either recording channel interrupts it.
                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                long ts = System.currentTimeMillis() - chn.mStartRecTime;
                //不到5秒提示录像时长过短
                if (ts < 5 * 1000) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                }


            }
            if (chn.player != null) {
                chn.player.stop();
            }
            // SetCancelSignalNotSend is called before cancel(true), then the task reference is
            // cleared. This way a later start never sees a stale task.
            if (chn.mWaitStreamTask != null) {
                chn.mWaitStreamTask.SetCancelSignalNotSend();
                chn.mWaitStreamTask.cancel(true);
            }
            chn.mWaitStreamTask = null;
            chn.reset();
        } catch (Exception e) {
        }
        // This is a separate try, so the SD card flash timer is cancelled even if channel cleanup
        // threw.
        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {
        }
        Log.i("P2pRealplayGunBall", "Stop finish of " + chn0.play_ch);
    }

    /**
     * Any previous stream, wait task and recording on this channel are torn down first. The
     * null-device and empty-uid returns that follow therefore leave the channel stopped.
     */
    void _StartPlay(final PlayChannel chn) {

        _StopPlay(chn);

        if (mMainDevice == null) return;

        // An empty uid or an offline device shows a reason in the channel's timeout layout and
        // skips the player. updateCtrlBtnState is not called on these returns.
        if (TextUtils.isEmpty(chn.playUid)) {
            Log.d("P2pRealplayGunBall", "Uid empty, not play.");
            mShowStreamInfo[chn.myIndex].setText(R.string.no_stream);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            mScare = false;
            return;
        }
        if (!this.mIsOnline) {
            Log.d("P2pRealplayGunBall", "Uid empty, not play.");
            mShowStreamInfo[chn.myIndex].setText(R.string.offline);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            return;
        }

        try {

            gettimeout_layouts[chn.play_ch].setVisibility(View.GONE);
            Boolean isHd = PreferencesStore.getVideoStream(this, chn.playUid);
            LVStreamType scream;
            // A stored true selects the major stream, shown as HD (mPlayStream 0). A missing
            // preference or false selects the minor stream (mPlayStream 1).
            if (isHd != null && isHd) {
                scream = LVStreamType.LV_STREAM_TYPE_MAJOR;
                chn.mPlayStream = 0;
            } else {
                scream = LVStreamType.LV_STREAM_TYPE_MINOR;
                chn.mPlayStream = 1;
            }

            chn.player.reset();
            chn.player.setLiveDataSource(chn.playUid, scream, 1000);
            chn.player.start();
            // Playback starts muted, and the sound button icon follows player.isMute().
            chn.player.mute(true);
            chn.mWaitStreamTask = new WaitStreamTask(chn);
            chn.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("P2pRealplayGunBall", "live start!! error" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);
        }
        // This runs even when starting threw, so the buttons match whatever state the channel
        // ended up in.
        updateCtrlBtnState();
    }

    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;

    /**
     * Same steps as _StartPlay, but it pairs with _StopPlay1 and uses mWaitStreamTask1.
     */
    void _StartPlay1(final PlayChannel chn) {

        _StopPlay1(chn);

        if (mMainDevice == null) return;

        if (TextUtils.isEmpty(chn.playUid)) {
            Log.d("P2pRealplayGunBall", "Uid empty, not play.");
            mShowStreamInfo[chn.myIndex].setText(R.string.no_stream);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            mScare = false;
            return;
        }
        if (!this.mIsOnline) {
            Log.d("P2pRealplayGunBall", "Uid empty, not play.");
            mShowStreamInfo[chn.myIndex].setText(R.string.offline);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            return;
        }

        try {

            gettimeout_layouts[chn.play_ch].setVisibility(View.GONE);
            Boolean isHd = PreferencesStore.getVideoStream(this, chn.playUid);
            LVStreamType scream;
            if (isHd != null && isHd) {
                scream = LVStreamType.LV_STREAM_TYPE_MAJOR;
                chn.mPlayStream = 0;
            } else {
                scream = LVStreamType.LV_STREAM_TYPE_MINOR;
                chn.mPlayStream = 1;
            }


            chn.player.reset();
            chn.player.setLiveDataSource(chn.playUid, scream, 1000);
            chn.player.start();
            chn.player.mute(true);
            chn.mWaitStreamTask1 = new WaitStreamTask1(chn);
            chn.mWaitStreamTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("P2pRealplayGunBall", "live start!! error" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);
        }
        updateCtrlBtnState();
    }

    private void setBottomNavigationItem(BottomNavigationBar bar, int height, int icon_size, int title_size) {
        // This finds the library's private mTabContainer field by name through reflection. If no
        // declared field has that name, the loop ends without changing anything. getDeclaredFields
        // does not look at superclasses.
        Field[] fields = bar.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            if (f.getName().equals("mTabContainer")) {
                try {
                    LinearLayout tabContainer = (LinearLayout) f.get(bar);
                    FrameLayout.LayoutParams barContainer = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                    // The container height is fixed at 48dp. The height parameter only feeds the
                    // text padding and the icon margin below.
                    barContainer.height = dip2px(48);
                    tabContainer.setLayoutParams(barContainer);
                    tabContainer.setPadding(0, 0, 0, 0);

                    for (int j = 0; j < tabContainer.getChildCount(); j++) {
                        View tabView = tabContainer.getChildAt(j);
                        //Item 布局参数
                        FrameLayout.LayoutParams tabParam = new FrameLayout.LayoutParams
                                (ViewGroup.LayoutParams.MATCH_PARENT, dip2px(48));
                        FrameLayout container = (FrameLayout) tabView.findViewById(R.id.fixed_bottom_navigation_container);
                        container.setLayoutParams(tabParam);
                        container.setPadding(dip2px(12f), dip2px(0), dip2px(12f), dip2px(0));

                        //Text 布局参数
                        TextView textView = (TextView) tabView.findViewById(R.id.fixed_bottom_navigation_title);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_size);
                        textView.setIncludeFontPadding(false);
                        // Bottom padding is in dp. Example: title_size 12 and height 8 give 20 -
                        // 12 - 4 = 4dp. height / 2 is integer division.
                        textView.setPadding(0, 0, 0, dip2px(20 - title_size - height / 2));

                        //Icon 布局参数
                        ImageView icon = (ImageView) tabView.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                                dip2px(icon_size), dip2px(icon_size));
                        // The bottom margin here is in raw pixels because it does not go through
                        // dip2px.
                        iconParams.setMargins(0, 0, 0, height / 2);
                        iconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        icon.setLayoutParams(iconParams);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. Example:
     * 13dp at density 1.5 gives 19.5 + 0.5, which becomes 20.
     */
    public int dip2px(float dpValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 上下合并bitmap
     *
     * @param first   第一张
     * @param second  第二张
     * @param fromTop true取两张中较大的宽度，false取较小的宽度
     */
    public static Bitmap mergeBitmap_TB(Bitmap first, Bitmap second, boolean fromTop) {
        // A null or recycled input returns null instead of a bitmap, so callers must check the
        // result.
        if (first == null || first.isRecycled() || second == null || second.isRecycled()) {
            return null;
        }
        Bitmap res = null;
        int width, height;

        width = fromTop ? first.getWidth() > second.getWidth() ? first.getWidth() : second.getWidth() :
                first.getWidth() < second.getWidth() ? first.getWidth() : second.getWidth();

        // 自适应宽度
        if (first.getWidth() != width) {
            first = Bitmap.createScaledBitmap(first, width,
                    (int) (((float) first.getHeight() / (float) first.getWidth()) * width), false);
        } else if (second.getWidth() != width) {
            second = Bitmap.createScaledBitmap(second, width,
                    (int) (((float) second.getHeight() / (float) second.getWidth()) * width), false);
        }
        height = first.getHeight() + second.getHeight();
        // ARGB_8888 takes 4 bytes per pixel. The 1920x2160 example allocates about 16.6 MB.
        res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 产生一个同样大小的画布
        Canvas canvas = new Canvas(res);

        Rect blank = new Rect(0, 0, first.getWidth(), first.getHeight());
        Rect blank1 = new Rect(0, 0, second.getWidth(), second.getHeight());
        // The second bitmap is drawn directly under the first, from y = first height to the
        // bottom.
        Rect blank2 = new Rect(0, first.getHeight(), width, height);
        canvas.drawBitmap(first, blank, blank, null);
        canvas.drawBitmap(second, blank1, blank2, null);
        return res;
    }

    /**
     * Drag tracking runs only in fullscreen, where the small player floats over the main one.
     * Every event still reaches super, so child views keep getting their clicks and touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isInFullScreen)
            return super.dispatchTouchEvent(ev);

        int[] vs = new int[2];
        canDragGunBallPlayerView.getLocationInWindow(vs);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                moveX = 0;
                moveY = 0;

                // The hit test uses strict bounds, so a press exactly on the window's edge does
                // not start a drag.
                if (downX > vs[0] && downX < vs[0] + canDragGunBallPlayerView.getWidth()
                        && downY > vs[1] && downY < vs[1] + canDragGunBallPlayerView.getHeight()) {
                    isPressSmallPlayer = true;
                } else {
                    isPressSmallPlayer = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getRawX();
                float currentY = ev.getRawY();
                moveX = (int) (currentX - downX);
                moveY = (int) (currentY - downY);
                //判断小窗口有没有被拖动
                if (isPressSmallPlayer) {
                    updateSmallPlayerPosition(moveX, moveY);
                    // The press origin moves to the current point after each applied move, so
                    // moveX and moveY are deltas since the last move event, not since the press.
                    // Example: moves from x 100 to 110 to 125 apply +10, then +15.
                    downX = currentX;
                    downY = currentY;
                }

                break;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP ends a drag. Other actions fall through to default and leave
                // isPressSmallPlayer unchanged.
                isPressSmallPlayer = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Margins shift by the per-event delta, and the results are also kept in dragViewTopMargin and
     * dragViewLeftMargin. Nothing here limits the margins, so the window can be dragged past the
     * parent's edges.
     */
    private void updateSmallPlayerPosition(int moveX, int moveY) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) canDragGunBallPlayerView.getLayoutParams();
        dragViewTopMargin = (params.topMargin += moveY);
        dragViewLeftMargin = (params.leftMargin += moveX);
        canDragGunBallPlayerView.setLayoutParams(params);
    }

    LinearLayout[] gettimeout_layouts;
    TextView[] mShowStreamInfo;

    Timer mSDCardErrorFlash;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;

    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    Thread mRecordTimeCheckThread;
    /**
     * The unsuffixed start and stop methods serve chn0. The methods ending in 1 serve chn1.
     */
    private PlayChannel chn0;
    private PlayChannel chn1;


}
