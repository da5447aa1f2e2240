package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.blankj.utilcode.util.ToastUtils;
import java.lang.reflect.Field;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener {

    private String nvrIotId = null;


     LinearLayout[] gettimeout_layouts;
    TextView[] mShowStreamInfo;
    int mDispChSel;

    ImgButton btn_ori_normal;
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_v_flip;
    ImgButton btn_ori_rotate;



    RecordIndicator[] mRecIndicators;

    int color_press_bg = Color.parseColor("#33efefef");
    int color_text = Color.parseColor("#ffffff");
    int color_text_pressed = Color.parseColor("#2498bb");


    @BindView(R.id.id_portrait_ctrl_btn15)
    ImgButton portrait_ctrl_btn15;


    Thread mRecordTimeCheckThread;
    private boolean  mScare;
    private boolean mGunBall;



    DeviceManager.Device mMainDevice;

    private void UpdateVideoFlip(boolean bHFlip, boolean bVFlip) {
        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);

        // Both flips together are shown as the rotate button. Exactly one of the four buttons gets
        // the pressed text colour.
        if (bHFlip == true && bVFlip == true) {

            btn_ori_rotate.setColors(color_press_bg, color_text_pressed);

        } else if (bHFlip == true && bVFlip == false) {
            btn_ori_h_flip.setColors(color_press_bg, color_text_pressed);


        } else if (bHFlip == false && bVFlip == true) {
            btn_ori_v_flip.setColors(color_press_bg, color_text_pressed);


        } else {
            btn_ori_normal.setColors(color_press_bg, color_text_pressed);

        }
    }
    static private class WaitStreamTask extends AsyncTask<Integer, String, String> {

        PlayChannel mPlayChannel;
        boolean mCancelSignalSend = true;

        public WaitStreamTask(PlayChannel chn) {
            super();

            mPlayChannel = chn;
        }

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
            Log.d("NVR调试", "SetCancelSignalNotSend: ");
        }
        /**
         * The first half posts state 2 on the 4100 event; for the 16 passed by _StartPlay that is
         * after 8 one-second sleeps. cancel(true) interrupts the sleep, the catch swallows it, and
         * onCancelled runs instead of onPostExecute.
         */
        @Override
        protected String doInBackground(Integer... params) {

            int waittimes = params[0];
            int remain_secs = waittimes / 2;
            try {
                while (remain_secs-- > 0)
                    Thread.sleep(1000);
                Log.d("NVR调试", "异步操作执行  doInBackground");
                //处理超时的处理
                    //发消息，让页面处理超时的问题
                EventMsg eventMsg=new EventMsg(4100,new VideoState(mPlayChannel.myIndex,2));
                    EventBus.getDefault().post(eventMsg);
                remain_secs = waittimes - remain_secs;
                while (remain_secs-- > 0)
                    Thread.sleep(1000);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        /**
         * Reached only if the task was never cancelled, so state -1 means no stream arrived in the
         * whole wait.
         */
        @Override
        protected void onPostExecute(String result) {

            Log.d("NVR调试", "异步操作执行结束，获取流超时"+result);

            EventMsg eventMsg=new EventMsg(4100,new VideoState(mPlayChannel.myIndex,-1));
            EventBus.getDefault().post(eventMsg);
        }


        /**
         * State 1 is posted only while mCancelSignalSend is still true. _StopPlay clears it first,
         * so a deliberate stop is not reported as a cancel.
         */
        @Override
        protected void onCancelled() {
            Log.d("NVR调试", "异步操作执行取消 = "+mCancelSignalSend);

            if (mCancelSignalSend) {
                EventMsg eventMsg=new EventMsg(4100,new VideoState(mPlayChannel.myIndex,1));
                EventBus.getDefault().post(eventMsg);
            }
        }

        /**
         * State 0 is posted on the UI thread before the wait starts, so every task's 4100 events
         * begin with 0.
         */
        @Override
        protected void onPreExecute() {
            Log.d("NVR调试", "异步操作执行开始onPreExecute=");
            EventMsg eventMsg=new EventMsg(4100,new VideoState(mPlayChannel.myIndex,0));
            EventBus.getDefault().post(eventMsg);
        }
    }


    Timer mSDCardErrorFlash;



    /**
     * disp_ch is the display slot (PlayChannel.myIndex). state is 0 at start, 2 at half time, 1 on
     * a signalled cancel and -1 when the wait runs out.
     */
    static class VideoState {
          public int disp_ch;
          public int state;

          protected VideoState(int disp_ch, int state) {
              this.disp_ch = disp_ch;
              this.state = state;
          }
    }




    void _StartPlay(PlayChannel chn) {
        Log.d("NVR调试", "_StartPlay: =========="+chn);
        //PtzInit
        nvrIotId = chn.playUid;
        if (!TextUtils.isEmpty(nvrIotId)){
            PtzInit(nvrIotId);
        } else {
            PtzInit(null);
        }
        // Stopping first ends any recording and old wait task on this channel before the player is
        // reused.
        _StopPlay(chn);

        if (mMainDevice == null) {
            return;
        }

        // Only for shared devices that are not gun-ball. An empty shareChannels skips the check.
        // Otherwise the character at play_ch must be '1'.
        if (!mGunBall && mMainDevice.sharedByOther) {
            if (!TextUtils.isEmpty(mMainDevice.shareChannels)) {
                try {
                    char shareFlag = mMainDevice.shareChannels.charAt(chn.play_ch);
                    if (shareFlag != '1') {
                        mShowStreamInfo[chn.myIndex].setText(R.string.no_permission_nvr_channel);
                        gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mShowStreamInfo[chn.myIndex].setText(R.string.no_permission_nvr_channel);
                    gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        // With no uid there is nothing to play, so the alarm button is shown disabled and mScare
        // is cleared.
        if (TextUtils.isEmpty(chn.playUid) == true) {
            Log.d("P2pRealplayActivity", "Uid empty, not play.");
            portrait_ctrl_btn15.setVisibility(View.VISIBLE);
            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
            portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
            portrait_ctrl_btn15.setEnabled(false);
            mShowStreamInfo[chn.myIndex].setText(R.string.no_stream);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            mScare = false;
            return;
        }
        try
        {
            gettimeout_layouts[chn.myIndex].setVisibility(View.GONE);

            chn.player.stop();

            LVStreamType streamType;
            // An unset preference (null) falls back to the minor stream, with mPlayStream 0 for
            // major and 1 for minor.
            Boolean isHd = PreferencesStore.getVideoStream(this,chn.playUid);
            if (isHd!=null && isHd){//高清
                streamType=LVStreamType.LV_STREAM_TYPE_MAJOR;
                chn.mPlayStream=0;
            }else{
                streamType=LVStreamType.LV_STREAM_TYPE_MINOR;
                chn.mPlayStream=1;
            }
            chn.player.reset();

            chn.player.setLiveDataSource(chn.playUid,streamType, 1000);
            chn.player.start();
            chn.player.mute(true);

                Log.d("NVR调试", "_StartPlay:开始播放的设备="+chn);
                chn.mWaitStreamTask = new P2pRealplayActivity.WaitStreamTask(chn);
                // 8 * 2 is the wait in seconds handed to doInBackground, half of it before the
                // state-2 event.
                chn.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 8 * 2);
        }

        catch (Exception e) {
            e.printStackTrace();
            Log.i("P2pRealplayActivity", "live start!! error" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);
        }

        updateCtrlBtnState();
    }
     //停止播放某个通道
    void _StopPlay(PlayChannel chn) {


        try {
            if (chn.mRecHandle) {
                Log.e("P2pRealplayActivity", "chn.mRecHandle");
                mRecIndicators[mDispChSel].Hide();
                chn.player.stopRecordingContent();
                chn.mRecHandle = false;
                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                // A recording stopped less than 5000 ms after mStartRecTime still ends, but the
                // user is told it was too short.
                if (System.currentTimeMillis() - chn.mStartRecTime < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            if (chn.player != null)
            {
                chn.player.stop();

            }

            // The no-signal flag must be set before cancel(true), because onCancelled reads it.
            if (chn.mWaitStreamTask != null) {
                chn.mWaitStreamTask.SetCancelSignalNotSend();
                chn.mWaitStreamTask.cancel(true);
            }
            chn.mWaitStreamTask = null;
            chn.reset();


        } catch (Exception ex) {

        }
        if (mSDCardErrorFlash != null) {
            mSDCardErrorFlash.cancel();
            mSDCardErrorFlash = null;
        }

        Log.i("P2pRealplayActivity", "Stop finish of " + chn.myIndex);
    }

    private void setBottomNavigationItem(BottomNavigationBar bar, int bottomPadding, int iconSize, int textSize) {
        // The tab container is a private field of BottomNavigationBar, reached by name through
        // reflection. If the name does not match, nothing changes.
        Field[] fields = bar.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            if (field.getName().equals("mTabContainer")) {
                try {
                    LinearLayout mTabContainer = (LinearLayout) field.get(bar);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTabContainer.getLayoutParams();
                    layoutParams.height = dip2px(48);
                    mTabContainer.setLayoutParams(layoutParams);
                    mTabContainer.setPadding(0, 0, 0, 0);
                    for (int j = 0; j < mTabContainer.getChildCount(); j++) {
                        View tabView = mTabContainer.getChildAt(j);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(48));
                        FrameLayout container = (FrameLayout) tabView.findViewById(R.id.fixed_bottom_navigation_container);
                        container.setLayoutParams(params);
                        container.setPadding(dip2px(12), dip2px(0), dip2px(12), dip2px(0));
                        TextView labelView = tabView.findViewById(R.id.fixed_bottom_navigation_title);
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                        labelView.setIncludeFontPadding(false);
                        // bottomPadding / 2 is integer division; with textSize 12 and
                        // bottomPadding 8 the label gets 20 - 12 - 4 = 4 dp of bottom padding.
                        labelView.setPadding(0, 0, 0, dip2px(20 - textSize - bottomPadding / 2));
                        ImageView iconView = tabView.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dip2px(iconSize), dip2px(iconSize));
                        iconParams.setMargins(0, 0, 0, bottomPadding / 2);
                        iconParams.gravity = Gravity.CENTER;
                        iconView.setLayoutParams(iconParams);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.75 gives
        // 17.5 + 0.5 = 18 px.
        return (int) (dpValue * scale + 0.5f);
    }


    void updateCloudBtnState() {




    }
}
