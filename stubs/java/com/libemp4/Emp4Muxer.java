// Stand-in for the unserved native libemp4: writes the simple container described in Emp4File,
// not MP4.
package com.libemp4;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Records frames into a file; every call returns 0 on success and a negative value on failure. */
public class Emp4Muxer {

    private static final String TAG = "Emp4Muxer";

    private static class Muxer {
        DataOutputStream out;
        long firstVideoPts = -1;
        long firstAudioPts = -1;
    }

    /** Opens path for writing; returns a handle, or 0 when the file cannot be made. */
    public static long Emp4MuxerOpen(String path, int videoCodec, int width, int height, int videoRate,
                                     int frameRate, int haveAudio, int audioCodec, int sampleRate,
                                     int channels, int audioFrameBytes, int maxDuration) {
        try {
            Muxer m = new Muxer();
            m.out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            m.out.write(Emp4File.MAGIC);
            m.out.writeInt(Emp4File.VERSION);
            int[] header = {videoCodec, width, height, videoRate, frameRate, haveAudio, audioCodec,
                    sampleRate, channels, audioFrameBytes, maxDuration};
            for (int v : header) {
                m.out.writeInt(v);
            }
            return Emp4File.register(m);
        } catch (IOException e) {
            Log.e(TAG, "open " + path + " failed: " + e);
            return 0;
        }
    }

    public static int Emp4MuxerWriteVideoNALU(long handle, int frameType, byte[] data, int length, long pts) {
        Muxer m = (Muxer) Emp4File.get(handle);
        if (m == null) {
            return -1;
        }
        synchronized (m) {
            if (m.firstVideoPts < 0) {
                m.firstVideoPts = pts;
            }
            return write(m, 0, frameType, pts - m.firstVideoPts, data, length);
        }
    }

    public static int Emp4MuxerWriteAudio(long handle, byte[] data, int length, long pts) {
        Muxer m = (Muxer) Emp4File.get(handle);
        if (m == null) {
            return -1;
        }
        synchronized (m) {
            if (m.firstAudioPts < 0) {
                m.firstAudioPts = pts;
            }
            return write(m, 1, 0, pts - m.firstAudioPts, data, length);
        }
    }

    public static int Emp4MuxerClose(long handle) {
        Muxer m = (Muxer) Emp4File.remove(handle);
        if (m == null) {
            return -1;
        }
        synchronized (m) {
            try {
                m.out.close();
                return 0;
            } catch (IOException e) {
                Log.e(TAG, "close failed: " + e);
                return -1;
            }
        }
    }

    private static int write(Muxer m, int stream, int frameType, long pts, byte[] data, int length) {
        if (data == null || length < 0 || length > data.length) {
            return -1;
        }
        try {
            m.out.writeByte(stream);
            m.out.writeInt(frameType);
            m.out.writeLong(pts);
            m.out.writeInt(length);
            m.out.write(data, 0, length);
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "write failed: " + e);
            return -1;
        }
    }
}
