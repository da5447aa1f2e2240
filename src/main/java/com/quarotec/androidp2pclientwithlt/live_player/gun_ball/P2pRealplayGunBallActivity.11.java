package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.FileUtils;
import com.framework.common_lib.util.LogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "P2pRealplayGunBall";

    private PlayChannel chn0;
    private PlayChannel chn1;

    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;

    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;


    //枪球联动,小player区域起始位置
    @BindView(R.id.id_play_win2)
    RelativeLayout play_win2;

    @BindView(R.id.id_ptz_location)
    RelativeLayout id_ptz_location;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;

    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;

    int left,top;

    boolean onViewAnimate;

    /**
     * Static, so the task keeps no reference to the activity. It reports only through EventBus,
     * with disp_ch 0.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        boolean mCancelSignalSend = true;

        PlayChannel mPlayChannel;

        public WaitStreamTask(PlayChannel channel) {
            mPlayChannel = channel;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Needs at least one non-null Integer. This read sits outside the try, so a missing or
            // null argument fails the task. With a timeout of 0, the first loop is skipped and the
            // task still sleeps 1 s before finishing.
            int timeOut = params[0];
            int count = timeOut / 2;
            // cancel(true) interrupts the sleep. The exception is swallowed and onCancelled runs
            // instead of onPostExecute, so a cancelled wait never posts state -1.
            try {
                while (count-- > 0) {
                    Thread.sleep(1000);
                }
                EventMsg msg = new EventMsg(4100,
                        new VideoState(0, 2));
                EventBus.getDefault().post(msg);
                // At this point count has run down to -1, so the second wait is timeOut + 1
                // seconds. For timeOut = 10 that is 5 s, then state 2 is posted, then 11 s more,
                // 16 s in all.
                count = timeOut - count;
                while (count-- > 0) {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String result) {

            Log.d(TAG, "异步操作执行结束，获取流超时" + result);
            EventMsg msg = new EventMsg(4100,
                    new VideoState(0, -1));
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onCancelled() {
            // A cancel posts state 1 unless SetCancelSignalNotSend was called first, so a caller
            // can stop the task quietly.
            if (mCancelSignalSend) {
                EventMsg msg = new EventMsg(4100,
                        new VideoState(0, 1));
                EventBus.getDefault().post(msg);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so state 0 always comes before any
            // state 2 or -1 from the same task.
            EventMsg msg = new EventMsg(4100,
                    new VideoState(0, 0));
            EventBus.getDefault().post(msg);
        }
    }

    private static class WaitStreamTask1 extends AsyncTask<Integer, String, String> {

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        boolean mCancelSignalSend = true;

        PlayChannel mPlayChannel;

        public WaitStreamTask1(PlayChannel playChannel) {
            mPlayChannel = playChannel;
        }

        @Override
        protected String doInBackground(Integer... params) {
            int timeOut = params[0];
            // Same timing as WaitStreamTask, but the messages carry disp_ch 1 and their own event
            // code, so the two windows' waits stay apart.
            int count = timeOut / 2;
            try {
                while (count-- > 0) {
                    Thread.sleep(1000);
                }
                EventMsg msg = new EventMsg(65601,
                        new VideoState(1, 2));
                EventBus.getDefault().post(msg);
                count = timeOut - count;
                while (count-- > 0) {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String result) {

            Log.d(TAG, "异步操作执行结束，获取流超时" + result);
            EventMsg msg = new EventMsg(65601,
                    new VideoState(1, -1));
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onCancelled() {
            if (mCancelSignalSend) {
                EventMsg msg = new EventMsg(65601,
                        new VideoState(1, 1));
                EventBus.getDefault().post(msg);
            }
        }

        @Override
        protected void onPreExecute() {
            EventMsg msg = new EventMsg(65601,
                    new VideoState(1, 0));
            EventBus.getDefault().post(msg);
        }
    }


    /**
     * disp_ch is 0 from WaitStreamTask and 1 from WaitStreamTask1 or the player error callback.
     */
    static class VideoState {
        //-1：结束，
        // 0,开始，
        // 1，没收到取消，
        // 2，没收到超时
        public int state;
        public int disp_ch;

        protected VideoState(int ch, int state) {
            disp_ch = ch;
            this.state = state;
        }
    }

    private int smallPlayerWidth;


    private boolean isSwitchOp;
    /**
     * true = 全屏
     */
    boolean isInFullScreen;
    /**
     * 3d 云台查看位置显示
     */
    Handler mPtzLocationHandler;

    private void show3dPtz(boolean show) {
        if (show) {
            // Clears every pending callback on this handler, so each call restarts the 5 s hide
            // instead of stacking several.
            mPtzLocationHandler.removeCallbacksAndMessages(null);
            if (!isInFullScreen) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) iv_ptz_location.getLayoutParams(); //取控件当前的布局参数
                // Both values at 0 means STATE_READY has not yet measured a centre, so fixed pixel
                // margins are used.
                if(left==0&&top==0){
                    linearParams.leftMargin=468;
                    linearParams.topMargin=231;
                }else{
                    linearParams.leftMargin=left;
                    linearParams.topMargin=top;
                }
                iv_ptz_location.setLayoutParams(linearParams);
                Log.d(TAG, "show3dPtz:"+"left = "+left+";top="+top);
                id_ptz_location.setVisibility(View.VISIBLE);
            }


            // The hide is queued even in full screen. It checks isInFullScreen again when it runs,
            // so the marker is not hidden after a switch to full screen.
            mPtzLocationHandler.postDelayed(() -> {
                if (!isInFullScreen) {
                    id_ptz_location.setVisibility(View.GONE);
                }
            }, 5000);
        } else {
            mPtzLocationHandler.removeCallbacksAndMessages(null);
            id_ptz_location.setVisibility(View.GONE);
        }
    }

    /**
     * @description 播放全屏控制栏是否显示
     */
    boolean isFullScreenCtrlShow;

    class MyPlayerStateListener1 implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {

        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerStateListener1(LVLivePlayer player, PlayChannel chn) {
            mPlayer = player;
            mChn = chn;
        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            switch (lvPlayerState) {
                case STATE_READY:

                    // Centres the marker in play_win2 from measured sizes. A 1000 px wide window
                    // with a 64 px marker gives left = 500 - 32 = 468.
                    left =(int) (play_win2.getMeasuredWidth()/2f-(iv_ptz_location.getMeasuredWidth()/2f));
                    top =(int) (play_win2.getMeasuredHeight()/2f-(iv_ptz_location.getMeasuredHeight()/2f));

                    show3dPtz(true);
                    // The catch also covers mWaitStreamTask1 being null. cancel(true) ends the
                    // wait with state 1 for disp_ch 1.
                    try{
                        if (mChn != null) {
                            mChn.mWaitStreamTask1.cancel(true);
                        }
                    }catch (Exception e){
                    }
                    break;

                case STATE_ENDED:

                    break;

                case STATE_IDLE:

                    break;

                case STATE_BUFFERING:

                    break;
                // States other than the four listed hide the location marker at once.
                default:
                    show3dPtz(false);
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] uuid, int s, long l) {
        }


        @Override
        public void onVideoSizeChanged(int i, int i1) {
        }

        @Override
        public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent e) {
            show3dPtz(true);
            if (zoomableTextureView == render_view0) {
                if (isInFullScreen) {
                    // In full screen a tap on the larger view only toggles the controls. A tap on
                    // the smaller view swaps the two players instead.
                    if (render_view0.getWidth() > render_view1.getWidth()) {
                        isSwitchOp = false;
                    } else {
                        switchPlayer(true);
                        isSwitchOp = true;
                        // After a swap, the window that is now small gets a blue border made from
                        // smallPlayerWidth padding. The large one gets no border.
                        player_channel_win0.setBackgroundColor(getResources().getColor(R.color.transparent));
                        player_channel_win0.setPadding(0, 0, 0, 0);
                        player_channel_win1.setBackgroundColor(getResources().getColor(R.color.blue_0));
                        player_channel_win1.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);
                    }
                }
            } else if (zoomableTextureView == render_view1) {
                if (isInFullScreen) {
                    if (render_view1.getWidth() > render_view0.getWidth()) {
                        isSwitchOp = false;
                    } else {
                        switchPlayer(false);
                        isSwitchOp = true;
                        player_channel_win0.setBackgroundColor(getResources().getColor(R.color.blue_0));
                        player_channel_win0.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);
                        player_channel_win1.setBackgroundColor(getResources().getColor(R.color.transparent));
                        player_channel_win1.setPadding(0, 0, 0, 0);
                    }
                }
            }

            // isSwitchOp stops the tap that swapped the players from also toggling the controls.
            if (isInFullScreen && !isSwitchOp) {
                if (isFullScreenCtrlShow) {
                    ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                        @Override
                        public void onToggleStart() {
                            // True for the length of the 400 ms slide animation.
                            onViewAnimate = true;
                        }

                        @Override
                        public void onToggleEnd() {
                            onViewAnimate = false;

                        }
                    });
                } else {
                    ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.showFromBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                        @Override
                        public void onToggleStart() {
                            onViewAnimate = true;
                        }

                        @Override
                        public void onToggleEnd() {
                            onViewAnimate = false;

                        }
                    });
                }
                // Flipped right away rather than in onToggleEnd, so a second tap during the 400 ms
                // animation toggles back.
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }
            // Returns false, so the tap is not consumed here.
            return false;
        }

        @Override
        public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {

        }

        @Override
        public void onScaleChanged(ZoomableTextureView zoomableTextureView, float v) {

        }

        @Override
        public void onRenderedFirstFrame(int i) {
            //首帧渲染出来后截取一张缩略图保存到本地
            if (chn1 != null && !TextUtils.isEmpty(chn1.playUid)) {
                if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {//创建缓存目录
                    String oldThumbPath = VideoThumbCache.getPicPathByIotId(chn1.playUid);
                    LogUtils.dTag(VideoThumbCache.TAG,"screenshotPath:" + oldThumbPath);
                    String tempPath1 = DCIM_Util.getNowLiveScreenShotPicFilePath(chn1.playUid);
                    LVPlayerCode mLVPlayerCode1 = chn1.player.snapShotToFile(tempPath1);
                    LogUtils.dTag(VideoThumbCache.TAG,"缩略图获取状态：" + mLVPlayerCode1.toString());
                    // The old thumbnail is deleted only after the new snapshot succeeds, so a
                    // failed snapshot keeps the previous one.
                    if (mLVPlayerCode1 == LVPlayerCode.LV_PLAYER_SUCCESS) {//获取成功则替换旧缩略图
                        if (!TextUtils.isEmpty(oldThumbPath) && FileUtils.isFileExists(oldThumbPath)) {
                            FileUtils.delete(oldThumbPath);
                        }

                        VideoThumbCache.saveThumb(chn1.playUid, tempPath1);
                    }
                }
                // Posted whenever chn1 has a playUid, even if the directory or the snapshot
                // failed.
                EventMsg msg1 = new EventMsg(66563, "");
                EventBus.getDefault().post(msg1);
            }

        }

        @Override
        public void onVideoJitterBufferEmpty() {
        }

        @Override
        public void onError(LVPlayerError lvPlayerError) {
            Log.e(TAG, "1 play onError = " + lvPlayerError.getMessage());
            Log.e(TAG, "code:" + lvPlayerError.getCode() + " subCode:" + lvPlayerError.getSubCode() + " play onError = " + lvPlayerError.getMessage());

            // Errors post the same state 2 that the wait task posts halfway through its timeout.
            EventMsg msg = new EventMsg(65601,
                    new VideoState(1, 2));
            EventBus.getDefault().post(msg);
        }

    }


    private void showPlayerBg() {
        // The background is shown even when no thumbnail file exists. chn0 must be set before this
        // is called.
        ivPlayerBackgroud1.setVisibility(View.VISIBLE);
        File picFile = VideoThumbCache.getThumbFile(chn0.playUid);
        if (picFile != null && picFile.exists())
            ivPlayerBackgroud1.setImageDrawable(VideoThumbCache.getBitmapByViewSize(ivPlayerBackgroud1, picFile));
    }

    private void showPlayerBg1() {
        // Same as showPlayerBg but uses chn1 and the second background view.
        ivPlayerBackgroud2.setVisibility(View.VISIBLE);
        File picFile = VideoThumbCache.getThumbFile(chn1.playUid);
        if (picFile != null && picFile.exists())
            ivPlayerBackgroud2.setImageDrawable(VideoThumbCache.getBitmapByViewSize(ivPlayerBackgroud2, picFile));
    }
}
