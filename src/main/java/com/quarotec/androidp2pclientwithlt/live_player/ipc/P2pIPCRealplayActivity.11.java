package com.quarotec.androidp2pclientwithlt.live_player.ipc;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.CheckFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener , Serializable {

    @BindView(R.id.btn_flip)                    ImgButton btn_flip;
    @BindView(R.id.btn_snap)                    ImgButton btn_snap;
    @BindView(R.id.btn_record)                  ImgButton btn_record;
    @BindView(R.id.btn_audio)                   ImgButton btn_audio;
    @BindView(R.id.btn_stream_switch)           ImgButton btn_stream_switch;
    @BindView(R.id.btn_full_screen)             ImgButton btn_full_screen;
    @BindView(R.id.btn_playback)                ImgButton btn_playback;
    @BindView(R.id.btn_settings)                ImgButton btn_settings;
    @BindView(R.id.toolbar_title)         TextView  toolbar_title;
    @BindView(R.id.center_ptz_area)             RelativeLayout center_ptz_area;
    @BindView(R.id.ll_add_prepoint)             LinearLayout ll_add_prepoint;
    @BindView(R.id.ll_ptz_speed)                LinearLayout ll_ptz_speed;
    @BindView(R.id.player_overlay_layout)       LinearLayout player_overlay_layout;
    @BindView(R.id.player_overlay_viewpager)    ViewPager player_overlay_viewpager;

    @BindView(R.id.btn_drive_away)              ImgButton btn_drive_away;
    @BindView(R.id.portrait_ctrl_talk)          Button portrait_ctrl_talk;
    @BindView(R.id.btn_talk_l)                  ImgButton btn_talk_l;
    @BindView(R.id.btn_talk_text)               TextView btn_talk_text;

    private boolean isFourScreen = false;

    private CheckFirmwareRsp mCheckFirmwareRsp;

    List<HomeDeviceListAdapter2.DeviceInfo> mRealDevList = new ArrayList<>();

    /**
     * Payload of event 4100. disp_ch is the channel's myIndex. WaitStreamTask posts state 0 at
     * start, 2 halfway, -1 when the full wait runs out, and 1 when it is cancelled with the signal
     * still enabled.
     */
    public static class VideoState{
        public int disp_ch;
        public int state;
        public VideoState(int disp, int s){
            disp_ch = disp;
            state = s;
        }
    }

    private int mPlayIPCChannelStart = 0;

    LinearLayout gettimeout_layouts[];
    TextView mShowStreamInfo[];
    RecordIndicator mRecIndicators[];

    List<PlayChannel> mChannels;


    //full screen flag
    boolean isInFullScreen;

    //dev
    DeviceManager.Device mMainDevice;
    Timer mSDCardErrorFlash;

    int mPlayChNum;

    private int mDispChSel;

    /**
     * Needs mChannels to hold an entry at mDispChSel with a non-null player, and needs mMainDevice
     * to be non-null, or it throws. The snap, record, audio and stream icons follow only the
     * displayed channel.
     */
    void updateCtrlBtnState() {
        int colorDisable = 0;
        int colorEnable = 0;
        // Both branches set the same colors. Only full screen also colors btn_talk_l.
        if (isInFullScreen) {
            colorEnable = Color.parseColor("#33efefef");
            colorDisable = Color.parseColor("#ffffff");

            btn_snap.setColors(colorEnable,colorDisable);
            btn_record.setColors(colorEnable, colorDisable);
            btn_audio.setColors(colorEnable, colorDisable);
            btn_stream_switch.setColors(colorEnable, colorDisable);
            btn_full_screen.setColors(colorEnable,colorDisable);
            btn_flip.setColors(colorEnable,colorDisable);
            btn_talk_l.setColors(colorEnable, colorDisable);
        }else {
            colorEnable = Color.parseColor("#33efefef");
            colorDisable = Color.parseColor("#ffffff");

            btn_snap.setColors(colorEnable,colorDisable);
            btn_record.setColors(colorEnable, colorDisable);
            btn_audio.setColors(colorEnable, colorDisable);
            btn_stream_switch.setColors(colorEnable, colorDisable);
            btn_full_screen.setColors(colorEnable,colorDisable);
            btn_flip.setColors(colorEnable,colorDisable);
        }


        // The icon shows the layout the button switches to, so a single view shows split4.
        if (mPlayChNum == 1){
            btn_flip.setImageResource(R.drawable.split4);
            isFourScreen = false;
        }else{
            btn_flip.setImageResource(R.drawable.split1);
            isFourScreen = true;
        }

        // Snapshot and record need a live stream and a non-null storage_dir0. Otherwise the record
        // icon is forced back to idle.
        if (mChannels.get(mDispChSel).isLivePlay && GlobalData.storage_dir0 != null) {
            btn_snap.setEnabled(true);
            btn_record.setEnabled(true);

            if (mChannels.get(mDispChSel).mRecHandle) {
                btn_record.setImageResource(R.drawable.btn_rec_ing_white);
            } else {
                btn_record.setImageResource(R.drawable.btn_rec_white);
            }
        } else {
            btn_record.setImageResource(R.drawable.btn_rec_white);
            btn_snap.setEnabled(false);
            btn_record.setEnabled(false);
        }

        // _StartPlay mutes every new stream, so a fresh channel shows the disabled sound icon.
        if (!mChannels.get(mDispChSel).player.isMute()) {
            btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
        } else {
            btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
        }

        // mPlayStream 0 is the major stream chosen in _StartPlay. GetPlang() == 1 picks the _cn
        // icons.
        if (mChannels.get(mDispChSel).mPlayStream == 0){
            if (ExtraFunc.GetPlang() == 1){
                btn_stream_switch.setImageResource(R.drawable.btn_hd_icon_cn);
            }else{
                btn_stream_switch.setImageResource(R.drawable.btn_hd_icon_en);
            }
        }else {
            if (ExtraFunc.GetPlang() == 1){
                btn_stream_switch.setImageResource(R.drawable.btn_low_icon_cn);
            }else{
                btn_stream_switch.setImageResource(R.drawable.btn_low_icon_en);
            }
        }



        colorEnable = Color.parseColor("#33efefef");
        colorDisable = Color.parseColor("#c7c7c7");



        /*
            如果SharedByOther（分享设备）则根据权限设置
         */
        if (mMainDevice.sharedByOther && !mMainDevice.isPtzPermissonSupport){
            Log.d("P2pIPCRealplayActivity", "updateCtrlBtnState: 云台权限3");
            // This only hides these views. Nothing in this method makes them visible again.
            center_ptz_area.setVisibility(View.GONE);
            ll_ptz_speed.setVisibility(View.GONE);
            ll_add_prepoint.setVisibility(View.GONE);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport ){
            btn_playback.setEnabled(false);
            btn_playback.setImageResource(R.drawable.btn_playback_disable);
            btn_playback.setColors(colorEnable, Color.BLACK);
        } else {
            btn_playback.setEnabled(true);
            btn_playback.setImageResource(R.drawable.btn_playback);
            btn_playback.setColors(colorEnable, Color.BLACK);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) {
            btn_settings.setEnabled(false);
            btn_settings.setImageResource(R.drawable.btn_settings_disable);
            btn_settings.setColors(colorEnable, Color.BLACK);

            btn_drive_away.setEnabled(false);
            btn_drive_away.setImageResource(R.drawable.btn_drive_away_disable);
            btn_drive_away.setColors(colorEnable, Color.BLACK);
        } else {
            btn_settings.setEnabled(true);
            btn_settings.setImageResource(R.drawable.btn_settings);
            // The firmware icon replaces the default only when the status equals "TO_BE_UPGRADED".
            // A null response keeps the default.
            if (mCheckFirmwareRsp != null && "TO_BE_UPGRADED".equals(mCheckFirmwareRsp.getStatus())) {
                btn_settings.setImageResource(R.drawable.firmware_update);
            }
            btn_settings.setColors(colorEnable, Color.BLACK);

            btn_drive_away.setEnabled(true);
            btn_drive_away.setImageResource(R.drawable.btn_drive_away);
            btn_drive_away.setColors(colorEnable, Color.BLACK);
        }


        if (mMainDevice.sharedByOther && !mMainDevice.isTalkSupport) {
            portrait_ctrl_talk.setEnabled(false);
            btn_talk_text.setTextColor(Color.BLACK);
            // The enabled branch below does not reset this background, so the disabled drawable
            // stays after permission returns.
            if (mMainDevice.voiceIntercomType == 1) {
                portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_phone_d);
            } else {
                portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_d);
            }
        } else {
            portrait_ctrl_talk.setEnabled(true);
            btn_talk_text.setTextColor(Color.BLACK);
        }
    }

    /**
     * Callers run this before every start. A null player is skipped, later errors are swallowed,
     * and it also works on an idle channel.
     */
    void _StopPlay(PlayChannel ch) {
        if (ch.player != null) {
            ch.player.stop();
        }

        Log.i("P2pIPCRealplayActivity", "Stop play of " + ch.myIndex);

        try {
            player_overlay_layout.setVisibility(View.GONE);
            player_overlay_viewpager.setCurrentItem(0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The callback result is not used. Its UI runnable is empty.
            if (mMainDevice.supportTwolens_stitch) {
                ch.deviceHelper.setStreamWorkMode(0, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (b){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }
                });
            }


            if (ch.mRecHandle) {
                // Indicator 0 is hidden whatever ch.myIndex is.
                mRecIndicators[0].Hide();

                ch.player.stopRecordingContent();
                ch.mRecHandle = false;

                // The recording is still stopped. The toast only warns when it lasted under 5000
                // ms.
                if (System.currentTimeMillis() - ch.mStartRecTime < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }



            if (ch.mWaitStreamTask != null) {
                // This must come before cancel(true). Otherwise onCancelled posts state 1 for a
                // deliberate stop.
                ch.mWaitStreamTask.SetCancelSignalNotSend();
                ch.mWaitStreamTask.cancel(true);
            }
            ch.mWaitStreamTask = null;

            // reset() shares this try, so an exception above skips it.
            ch.reset();
        } catch (Exception e) {

        }
        // This try is separate, so the SD card timer is cancelled even when the channel cleanup
        // failed.
        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {

        }
        Log.i("P2pIPCRealplayActivity", "Stop finish of " + ch.myIndex);
    }

    void _StartPlay(PlayChannel playch) {
        Log.d("P2pIPCRealplayActivity", "_StartPlay: ");
        // sel is the entry at mPlayIPCChannelStart, not at playch.myIndex. Its online state
        // decides below whether playback starts.
        HomeDeviceListAdapter2.DeviceInfo sel = mRealDevList.get(mPlayIPCChannelStart);

        // A null or empty uid stops the channel and shows the placeholder text. No stream and no
        // timeout task are started.
        if (TextUtils.isEmpty(playch.playUid)) {
            _StopPlay(playch);		//stop previous

            toolbar_title.setText(sel.title);
            mShowStreamInfo[playch.myIndex].setText("无设备");
            gettimeout_layouts[playch.myIndex].setVisibility(View.VISIBLE);
            return;
        }
        toolbar_title.setText(mChannels.get(0).playTitle);

        _StopPlay(playch);		//stop previous

        Log.d("P2pIPCRealplayActivity", "Start play of " + playch.myIndex);
        // This marks the channel's own entry offline but does not return. Only sel being offline
        // stops the start.
        if (!mRealDevList.get(playch.myIndex).isOnline) {
            mShowStreamInfo[playch.myIndex].setText(R.string.offline);
            gettimeout_layouts[playch.myIndex].setVisibility(View.VISIBLE);
        }

        //offline
        if (!sel.isOnline) {
            mShowStreamInfo[playch.myIndex].setText(R.string.offline);
            gettimeout_layouts[playch.myIndex].setVisibility(View.VISIBLE);
            return;
        }

        //start play
        try {

            gettimeout_layouts[playch.myIndex].setVisibility(View.GONE);

            LVStreamType type = LVStreamType.LV_STREAM_TYPE_MAJOR;
            // The preference is read for the displayed channel's uid. Null or false gives the
            // minor stream and mPlayStream 1.
            Boolean isHighStream = PreferencesStore.getVideoStream(this,mChannels.get(mDispChSel).playUid);

            if (isHighStream !=null && isHighStream ){
                type = LVStreamType.LV_STREAM_TYPE_MAJOR;
                playch.mPlayStream =0;

            }else{
                type = LVStreamType.LV_STREAM_TYPE_MINOR;
                playch.mPlayStream =1;
            }
            playch.player.reset();
            playch.player.setLiveDataSource(playch.playUid,type,3000);
            playch.player.start();
            playch.player.mute(true);

            //开启超时检测任务
            playch.mWaitStreamTask = new WaitStreamTask(playch);
            // The thread pool executor lets timeout tasks of several channels run at once instead
            // of queuing on AsyncTask's serial default executor.
            playch.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when starting the stream threw.
        updateCtrlBtnState();
    }


   public int dip2px(float dipValue) {
        float scale = getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5f rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    private void showPlayerBg(ImageView bgBox,PlayChannel playChannel){

        // The background is left unchanged when no thumbnail file exists.
        File file = VideoThumbCache.getThumbFile(playChannel.playUid);
        if (file != null && file.exists()){
            bgBox.setBackground(VideoThumbCache.getBitmapByViewSize(bgBox,file));
        }
    }



    /**
     * Start Playback Window Timeout Task
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        /**
         * As a static nested class it holds no implicit reference to the activity, only to its
         * channel.
         */
        PlayChannel playChannel;
        boolean mCancelSignalSend = true;
        public WaitStreamTask(PlayChannel player) {
            playChannel = player;
        }
        public void SetCancelSignalNotSend() { mCancelSignalSend = false; }
        @Override
        protected String doInBackground(Integer... params) {
            // With 16, delay becomes 8. The loop sleeps 8 s and leaves delay at -1, so state 2 is
            // posted after about 8 s.
            int delay = params[0];
            delay /= 2;
            try {
                while ((delay--) > 0) Thread.sleep(1000);
                EventBus.getDefault().post(new EventMsg(4100, new VideoState(playChannel.myIndex, 2)));

                // delay is -1 here, so this waits 16 - (-1) = 17 s more. State -1 comes about 25 s
                // after start.
                delay = params[0] - delay;
                while ((delay--) > 0) Thread.sleep(1000);
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String aVoid) {
            // This runs only for an uncancelled task, after the whole wait.
            Log.d("P2pIPCRealplayActivity", "异步操作执行结束，获取流超时" + aVoid);
            EventBus.getDefault().post(new EventMsg(4100, new VideoState(playChannel.myIndex, -1)));
        }

        @Override
        protected void onCancelled() {
            // _StopPlay clears the flag first, so state 1 is posted only for cancellations from
            // other callers.
            if (mCancelSignalSend)
                EventBus.getDefault().post(new EventMsg(4100, new VideoState(playChannel.myIndex, 1)));
        }
        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, so state 0 always comes before
            // this task's other states.
            EventBus.getDefault().post(new EventMsg(4100, new VideoState(playChannel.myIndex, 0)));
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }

}
