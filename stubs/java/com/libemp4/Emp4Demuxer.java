// Stand-in for the unserved native libemp4: reads the simple container described in Emp4File
// (as written by Emp4Muxer), not MP4.
package com.libemp4;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/** Reads a recording frame by frame and hands each frame to the listener. */
public class Emp4Demuxer {

    private static final String TAG = "Emp4Demuxer";

    public interface DataCallback {
        /** duration is in seconds. */
        void onParamsCallback(long demuxer, int videoEncoder, int videoWidth, int videoHeight, int fps,
                              int audioEnable, int audioEncoder, int sampleRate, int channelCount, int duration);

        /** streamIndex 0 is video, 1 audio; pts in ms. */
        void onDataCallback(long demuxer, int streamIndex, byte[] pData, int dataType, int dataLen, long pts);
    }

    private static class Demuxer {
        RandomAccessFile file;
        int[] header;
        /** File offsets of the video records and their pts, in file order. */
        final List<long[]> videoIndex = new ArrayList<>();
        long durationMs;
    }

    private static volatile DataCallback listener;

    public static void init() {
    }

    public static void setListener(DataCallback callback) {
        listener = callback;
    }

    /** Opens a recording; returns a handle, or 0 when it is missing or not in this format. */
    public static long Emp4DemuxerOpen(String path) {
        try {
            Demuxer d = new Demuxer();
            d.file = new RandomAccessFile(path, "r");
            byte[] magic = new byte[4];
            d.file.readFully(magic);
            if (magic[0] != 'E' || magic[1] != 'M' || magic[2] != 'P' || magic[3] != '4' || d.file.readInt() != Emp4File.VERSION) {
                d.file.close();
                Log.e(TAG, "not a recording of this format: " + path);
                return 0;
            }
            d.header = new int[Emp4File.HEADER_INTS];
            for (int i = 0; i < d.header.length; i++) {
                d.header[i] = d.file.readInt();
            }
            long dataStart = d.file.getFilePointer();
            long length = d.file.length();
            long pos = dataStart;
            while (pos + 17 <= length) {
                d.file.seek(pos);
                int stream = d.file.readByte();
                d.file.readInt();
                long pts = d.file.readLong();
                int len = d.file.readInt();
                if (len < 0 || pos + 17 + len > length) {
                    break;
                }
                if (stream == 0) {
                    d.videoIndex.add(new long[]{pos, pts});
                }
                d.durationMs = Math.max(d.durationMs, pts);
                pos += 17 + len;
            }
            d.file.seek(dataStart);
            return Emp4File.register(d);
        } catch (IOException e) {
            Log.e(TAG, "open " + path + " failed: " + e);
            return 0;
        }
    }

    /** Reports the stream parameters to the listener; returns 0, or -1 for an unknown handle. */
    public static int Emp4DemuxerGetParams(long handle) {
        Demuxer d = (Demuxer) Emp4File.get(handle);
        if (d == null) {
            return -1;
        }
        int[] h = d.header;
        DataCallback cb = listener;
        if (cb != null) {
            cb.onParamsCallback(handle, h[0], h[1], h[2], h[4], h[5], h[6], h[7], h[8],
                    (int) ((d.durationMs + 999) / 1000));
        }
        return 0;
    }

    /** Hands the next frame to the listener; returns 0, or -1 at the end or on error. */
    public static int Emp4DemuxerReadFrame(long handle) {
        Demuxer d = (Demuxer) Emp4File.get(handle);
        if (d == null) {
            return -1;
        }
        byte[] data;
        int stream;
        int type;
        long pts;
        synchronized (d) {
            try {
                if (d.file.getFilePointer() + 17 > d.file.length()) {
                    return -1;
                }
                stream = d.file.readByte();
                type = d.file.readInt();
                pts = d.file.readLong();
                int len = d.file.readInt();
                if (len < 0 || d.file.getFilePointer() + len > d.file.length()) {
                    return -1;
                }
                data = new byte[len];
                d.file.readFully(data);
            } catch (IOException e) {
                return -1;
            }
        }
        DataCallback cb = listener;
        if (cb != null) {
            cb.onDataCallback(handle, stream, data, type, data.length, pts);
        }
        return 0;
    }

    /** Moves to the last video frame at or before pts (ms), or to the first one. */
    public static int Emp4DemuxerSeek(long handle, long pts) {
        Demuxer d = (Demuxer) Emp4File.get(handle);
        if (d == null || d.videoIndex.isEmpty()) {
            return -1;
        }
        long target = d.videoIndex.get(0)[0];
        for (long[] entry : d.videoIndex) {
            if (entry[1] > pts) {
                break;
            }
            target = entry[0];
        }
        synchronized (d) {
            try {
                d.file.seek(target);
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }
    }

    public static int Emp4DemuxerClose(long handle) {
        Demuxer d = (Demuxer) Emp4File.remove(handle);
        if (d == null) {
            return -1;
        }
        synchronized (d) {
            try {
                d.file.close();
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }
    }
}
