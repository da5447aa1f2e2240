/*
 * Plays a local video file whose path arrives in the launching intent. onStart opens it with the
 * Emp4Demuxer, and the demuxer's parameter callback creates CaltaTor video and audio decode
 * channels and starts the PCM player. A background pacing thread reads the next frame whenever
 * elapsed wall time passes the stream time since the last seek point. Each packet goes to its
 * channel and is posted as a progress event to the main thread for the seek bar and time label,
 * while decoded pictures and PCM return through OnYuvDataCB and OnPcmDataCB. Releasing the seek
 * bar seeks the demuxer and resets the pacing origin, and onDestroy closes the demuxer and both
 * channels.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.audio.AudioBuffer;
import com.quarotec.androidp2pclientwithlt.audio.AudioPlayMng;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.github.rubensousa.previewseekbar.PreviewSeekBar;
import com.github.rubensousa.previewseekbar.PreviewSeekBarLayout;
import com.github.rubensousa.previewseekbar.base.PreviewLoader;
import com.github.rubensousa.previewseekbar.base.PreviewView;
import com.jaeger.library.StatusBarUtil;
import com.libemp4.Emp4Demuxer;
import com.caltator.CaltaTor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;

public class SimpleVideoPlayerActivity extends BaseActivity implements CaltaTor.DataCBListener, PreviewLoader, PreviewView.OnPreviewChangeListener{
    public final static String TAG = "SimpleVideoPlayer";
    public final static String ARG_VIDEO_PATH = "ARG_VIDEO_PATH";

    @BindView(R.id.render_view)
    ZoomableTextureView render_view;
    @BindView(R.id.id_left_label)
    TextView left_label;
    @BindView(R.id.id_right_label)
    TextView right_label;
    @BindView(R.id.previewSeekBarLayout)
    PreviewSeekBarLayout previewSeekBarLayout;
    @BindView(R.id.previewSeekBar)
    PreviewSeekBar previewSeekBar;
    @BindView(R.id.tv_show_progress)
    TextView tv_show_progress;

    @BindView(R.id.back_btn)
    ResizableImageView back_btn;

    /**
     * Native demuxer handle, where 0 means not open; onStart opens only while it is 0, so
     * returning from onStop keeps the same file and position.
     */
    long mDemuxer = 0;
    /**
     * Decode channel ids returned by CaltaTor, -1 until created; every feed and destroy checks for
     * >= 0 first.
     */
    int mVideoDecChn = -1;
    int mAudioDecChn = -1;

    Thread forceThread = null;
    /**
     * Pacing state read by forceThread and written by the seek handler: a frame is due once
     * uptimeMillis - playStartTime exceeds lastFramePts - playStartPts, with pts treated as
     * milliseconds.
     */
    long playStartTime = 0;
    long playStartPts = 0;
    long lastFramePts = 0;
    /**
     * True while the user drags the seek bar, so progress events leave the thumb where the finger
     * put it.
     */
    boolean isSeeking = false;
    /**
     * Cleared when ReadFrame returns a negative value, which halts reading until onStopPreview
     * sets it again.
     */
    boolean playingNow = false;
    /**
     * Formats a millisecond offset as elapsed minutes and seconds once the zone is GMT; hours are
     * not shown, so 3700000 ms prints as 01:40.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("mm:ss");
    /**
     * Reused for label formatting; mydate serves the duration and progress labels, mydate1 only
     * the drag preview.
     */
    Date mydate = new Date();
    Date mydate1 = new Date();

    AudioPlayMng mAudioPlayer = AudioPlayMng.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video_player);
        ButterKnife.bind(this);
        // Needed for the Event subscriber that receives progress messages posted from the demuxer
        // callback.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));

        previewSeekBarLayout.setPreviewLoader(this);
        previewSeekBar.addOnPreviewChangeListener(this);

        // Without a zero offset, the local zone would shift the minutes of every formatted offset.
        format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The listener is set before onStart opens the file, because GetParams and ReadFrame
        // report through demuxerDataCb.
        Emp4Demuxer.init();
        Emp4Demuxer.setListener(demuxerDataCb);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting forceThread makes its Thread.sleep throw, which ends the loop through its
        // catch block.
        try{
            forceThread.interrupt();
            mAudioPlayer.release();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(mDemuxer != 0){
            // Zeroing the handle also makes the pacing condition false, so no further reads use
            // the closed demuxer.
            Emp4Demuxer.Emp4DemuxerClose(mDemuxer);
            mDemuxer = 0;
        }

        if(mVideoDecChn >= 0){
            CaltaTor.getInstance().DestroyPlayChn(mVideoDecChn);
        }

        if(mAudioDecChn >= 0){
            CaltaTor.getInstance().DestroyPlayChn(mAudioDecChn);
        }

        EventBus.getDefault().unregister(this);

        Log.w(TAG, "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set on every start, before the file opens, so output from the channels created in
        // onParamsCallback is delivered to OnYuvDataCB and OnPcmDataCB.
        CaltaTor.getInstance().SetDataCbListener(this);

        if(mDemuxer == 0){
            Intent intent = getIntent();
            String videoPath = intent.getStringExtra(ARG_VIDEO_PATH);

            mDemuxer = Emp4Demuxer.Emp4DemuxerOpen(videoPath);
            if(mDemuxer != 0){
                Emp4Demuxer.Emp4DemuxerGetParams(mDemuxer);                //会调用onParamsCallback

                // Must be true before the thread starts, or the loop would only sleep.
                playingNow = true;
                forceThread = new Thread(playForceRunnable);
                forceThread.start();
            }else{
                Log.e(TAG, "Demuxer open fail " + videoPath);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only audio output stops here; the pacing thread and demuxer keep their state until
        // onDestroy.
        mAudioPlayer.StopPlay();
    }

    Runnable playForceRunnable = new Runnable() {
        @Override
        public void run() {
            playStartTime = SystemClock.uptimeMillis();

            try {
                while(true){
                    // Example: after a seek to 30000, lastFramePts equals playStartPts, so the
                    // first frame is read on the next tick; if its pts is 30040, the next read
                    // waits until 40 ms have elapsed.
                    if(playingNow && mDemuxer != 0 && ((SystemClock.uptimeMillis() - playStartTime) > (lastFramePts - playStartPts))){
                        // A negative result marks the end of the stream or a read failure, and
                        // playback stays paused until a seek.
                        if(Emp4Demuxer.Emp4DemuxerReadFrame(mDemuxer) < 0){
                            playingNow = false;
                        }
                    }
                    // The 10 ms sleep sets the pacing granularity, and it is where an interrupt
                    // from onDestroy surfaces.
                    Thread.sleep(10);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    Emp4Demuxer.DataCallback demuxerDataCb = new Emp4Demuxer.DataCallback() {
        @Override
        public void onParamsCallback(long demuxer, int videoEncoder, int videoWidth, int videoHeight, int fps, int audioEnable, int audioEncoder, int sampleRate, int channelCount, int duration) {
            // map the demuxer's codec ids onto the player's codec ids
            int videoCodec = videoEncoder == 2 ? 1 : 0;

            mVideoDecChn = CaltaTor.getInstance().CreateVideoPlayChn(videoCodec, fps, videoWidth, videoHeight);
            if(mVideoDecChn < 0){
                Log.e(TAG, "CreateVideoPlayChn fail...debug here" + mVideoDecChn);
            }

            Log.d(TAG, "isAudioEnable:" + audioEnable);

            if(audioEnable != 0){
                // Audio codec ids are remapped: 10 becomes 12, 12 becomes 11, and any other value
                // becomes 10.
                int a_encoder = 10;
                if(audioEncoder == 10){
                    a_encoder = 12;
                }else if(audioEncoder == 12){
                    a_encoder = 11;
                }

                mAudioDecChn = CaltaTor.getInstance().CreateAudioPlayChn(a_encoder, sampleRate, sampleRate, channelCount);
                if(mAudioDecChn < 0){
                    Log.e(TAG, "CreateAudioPlayChn fail...debug here" + mAudioDecChn);
                }else{
                    // Any channel count other than 1 is played as stereo.
                    int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                    if(channelCount == 1){
                        channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                    }

                    // Output is 16-bit PCM, matching the PCM that OnPcmDataCB queues from the
                    // audio channel.
                    mAudioPlayer.StartPlay(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                    Log.d(TAG, "AudioPlayMng start");
                }
            }

            // Duration is scaled by 1000 so the seek bar, the pts and the labels share one
            // millisecond unit; a 95 gives a max of 95000 and the label 01:35.
            previewSeekBar.setMax(duration * 1000);

            mydate.setTime(duration * 1000);
            right_label.setText(format0.format(mydate));
        }

        @Override
        public void onDataCallback(long demuxer, int streamIndex, byte[] pData, int dataType, int dataLen, long pts) {
            if(streamIndex == 0){                    //index 0--video
                if(mVideoDecChn >= 0) {
                    CaltaTor.getInstance().AddCodecData(mVideoDecChn, dataLen, pData, dataType, pts);
                }

                // Only video pts move pacing forward, so an audio packet leaves lastFramePts
                // unchanged and the next read follows on the next tick.
                lastFramePts = pts;
            }else {                                 //index 1--audio
                if(mAudioDecChn >= 0) {
                    CaltaTor.getInstance().AddCodecData(mAudioDecChn, dataLen, pData, dataType, pts);
                }
            }

            // Runs on the demuxer's calling thread, so the UI update is handed to Event on the
            // main thread; both audio and video pts are posted as progress.
            EventMsg vm = EventMsg.NewMsg(4102, pts);
            EventBus.getDefault().post(vm);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg)
    {
        if(msg._msg_type == 4102){
            long nowProgress = (long) msg._msg_body;

            // Progress is applied only when the user is not dragging, so the seek target is not
            // overwritten.
            if(!isSeeking){
                previewSeekBar.setProgress((int) nowProgress);
            }

            mydate.setTime(nowProgress);
            String text = format0.format(mydate);
            // The label is set only when the mm:ss text changes, not on every packet.
            if (!text.equals(left_label.getText().toString())) {
                left_label.setText(text);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and routed to SystemInfoUtil as a media volume step; every
        // other key goes to the default handling.
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnYuvDataCB(int chn, int data_type, long pts, int img_w, int img_h, int align_img_w, int frame_idx){
        // Only the pts reaches the view, packed in native order into the first 8 bytes of a
        // 16-byte array; img_h and data_type are not passed on.
        ByteBuffer bb_pts = ByteBuffer.allocate(16);
        bb_pts.order(ByteOrder.nativeOrder());
        bb_pts.putLong(pts);
        render_view.Render(bb_pts.array(), 1, img_w, align_img_w, frame_idx);
    }

    @Override
    public void OnAudioEncDataCB(int chn, byte[] data, int data_len){
        //empty
    }

    @Override
    public void OnPcmDataCB(int chn, int data_type, byte[] data, int data_len, int sample_rate, int channels, int samples){
        // ByteBuffer.wrap shares the callback's array with the queued buffer rather than copying
        // it.
        if(mAudioDecChn >= 0) {
            mAudioPlayer.AddPcmDataToPlay(new AudioBuffer(ByteBuffer.wrap(data), data_len));
        }
    }

    @Override
    public void loadPreview(long currentPosition, long max) {
        // While dragging, tv_show_progress shows the time under the thumb.
        if (isSeeking) {
            mydate1.setTime(currentPosition);
            tv_show_progress.setText(format0.format(mydate1));
        }
    }

    @Override
    public void onPreview(PreviewView previewView, int progress, boolean fromUser) {
    }

    @Override
    public void onStartPreview(PreviewView previewView) {
        isSeeking = true;
    }

    @Override
    public void onStopPreview(PreviewView previewView) {
        isSeeking = false;

        // Progress is in milliseconds, so it serves directly as the seek pts.
        int progress = previewSeekBar.getProgress();
        if(mDemuxer != 0) {
            long pts = progress;
            Emp4Demuxer.Emp4DemuxerSeek(mDemuxer, pts);
            Log.d(TAG, "seek to :" + progress);

            // Resetting the origin makes the first frame after the seek due at once and times
            // later frames from there; playingNow resumes playback even after the end was reached.
            playStartTime = SystemClock.uptimeMillis();
            playStartPts = pts;
            lastFramePts = playStartPts;
            playingNow = true;
        }
    }
}
