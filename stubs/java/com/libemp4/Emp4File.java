// Stand-in for the unserved native libemp4 (Emp4Muxer/Emp4Demuxer). It does NOT write MP4: it
// writes and reads a simple container of its own, holding the stream parameters and the frames it
// is given, so that recordings made by the app can be played back by the app.
//
// Layout (big-endian): "EMP4", int version (1), then 11 ints: video codec, width, height, video
// rate, frame rate, has audio, audio codec, sample rate, channels, audio frame bytes, max
// duration; then records until the end: byte stream (0 video, 1 audio), int frame type,
// long pts in ms from the first frame of its stream, int length, bytes.
package com.libemp4;

import java.util.HashMap;
import java.util.Map;

/** Handles shared by the muxer and the demuxer. */
final class Emp4File {

    static final byte[] MAGIC = {'E', 'M', 'P', '4'};
    static final int VERSION = 1;
    static final int HEADER_INTS = 11;

    private static long next = 1;
    private static final Map<Long, Object> HANDLES = new HashMap<>();

    private Emp4File() {
    }

    static synchronized long register(Object o) {
        long h = next++;
        HANDLES.put(h, o);
        return h;
    }

    static synchronized Object get(long handle) {
        return HANDLES.get(handle);
    }

    static synchronized Object remove(long handle) {
        return HANDLES.remove(handle);
    }
}
