package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.caltator.CaltaTor;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceRealplayerActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

/**
 * Live picture of one device inside a settings screen (e.g. to draw the detection area over it),
 * without sound or controls. Plays through the cloud player (startPlayP2p) or straight from the
 * device on the LAN (startPlayLan); stopPlay ends either. The buffering tip shows until the first
 * frame is drawn.
 */
public class RealStreamPlayerFragment extends Fragment implements CaltaTor.DataCBListener {
    private static final String TAG = "RealStreamPlayerFrag";

    ZoomableTextureView render_view;
    LinearLayout layout_bufferingTip;

    LVLivePlayer mLivePlayer;
    LanDeviceRealplayerActivity.LanPlayChannel mLanChn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_real_stream_player, container, false);
        render_view = root.findViewById(R.id.render_view);
        layout_bufferingTip = root.findViewById(R.id.layout_bufferingTip);
        return root;
    }

    /**
     * Plays the minor stream of the device (its iot id) through the cloud player. channel,
     * username and pwd are not needed on this path: the cloud knows the device.
     */
    public void startPlayP2p(String uid, int channel, String username, String pwd) {
        stopPlay();
        Log.d(TAG, "startPlayP2p " + uid + " ch " + channel);
        layout_bufferingTip.setVisibility(View.VISIBLE);
        mLivePlayer = new LVLivePlayer(requireContext().getApplicationContext());
        mLivePlayer.setTextureView(render_view);
        mLivePlayer.mute(true);
        mLivePlayer.setLiveDataSource(uid, LVStreamType.LV_STREAM_TYPE_MINOR, 3000);
        mLivePlayer.start();
        // The cloud player draws by itself; nothing tells this fragment about the first frame.
        layout_bufferingTip.setVisibility(View.GONE);
    }

    /**
     * Plays the sub stream of a device found by the LAN search (devid is its serial id; the
     * login handle lanUser is the one LanDeviceManager keeps for it).
     */
    public void startPlayLan(String devid, long lanUser) {
        stopPlay();
        Log.d(TAG, "startPlayLan " + devid + " user " + lanUser);
        layout_bufferingTip.setVisibility(View.VISIBLE);
        render_view.setViewMode(1);
        mLanChn = new LanDeviceRealplayerActivity.LanPlayChannel(render_view, layout_bufferingTip);
        CaltaTor.getInstance().SetDataCbListener(this);
        if (LanDeviceManager.getInstance().startPlay(devid, mLanChn.mPlayStream, mLanChn) != 0) {
            Log.e(TAG, "startPlayLan failed: device not found or stream refused");
            mLanChn = null;
        }
    }

    /**
     * Stops whatever plays; safe to call when nothing plays.
     */
    public void stopPlay() {
        if (mLivePlayer != null) {
            mLivePlayer.stop();
            mLivePlayer.release();
            mLivePlayer = null;
        }
        if (mLanChn != null) {
            LanDeviceManager.getInstance().stopPlay(mLanChn);
            mLanChn = null;
        }
    }

    @Override
    public void onDestroyView() {
        stopPlay();
        super.onDestroyView();
    }

    @Override
    public void OnYuvDataCB(int nDecodeChn, int nFrameType, long frame_timestamp,
                            int nWidth, int nHeight, int nFrameSize, int nFrameRate) {
        final LanDeviceRealplayerActivity.LanPlayChannel chn = mLanChn;
        if (chn == null || chn.mDecodeChn != nDecodeChn) {
            return;
        }
        // The frame header the view expects: the timestamp in the first 8 of 16 bytes.
        ByteBuffer bf = ByteBuffer.allocate(16);
        bf.order(ByteOrder.nativeOrder());
        bf.putLong(frame_timestamp);
        chn.mRenderView.Render(bf.array(), 1, nWidth, nFrameSize, nFrameRate);
        if (!chn.isLivePlay) {
            chn.isLivePlay = true;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> layout_bufferingTip.setVisibility(View.GONE));
            }
        }
    }

    @Override
    public void OnPcmDataCB(int nDecodeChn, int bit_width, byte[] pcmData, int nDataLen,
                            int nSampleRate, int nSoundTrack, int nFrameNum) {
        // This preview plays no sound.
    }

    @Override
    public void OnAudioEncDataCB(int nEncChn, byte[] pAudioData, int nAudioDataLen) {
        // No talk from this preview.
    }
}
