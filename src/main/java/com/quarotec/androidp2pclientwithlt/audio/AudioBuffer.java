/*
 * Pairs a ByteBuffer of audio with the count of valid bytes in it, and can render the backing
 * bytes as text for logs.
 */
package com.quarotec.androidp2pclientwithlt.audio;

import java.nio.ByteBuffer;

public class AudioBuffer {
    public ByteBuffer mAudioBuf = null;
    public int mDataLen = 0;

    public AudioBuffer(ByteBuffer audioBuf, int datalen) {
        mAudioBuf = audioBuf;
        mDataLen = datalen;
    }


    public static String bytes2String(byte[] bytes) {
        if (bytes == null) return "";
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (byte b : bytes) {
            sb.append(Byte.toString(b));
            sb.append(",");
        }
        // Appending ",]" and then deleting ",," strips the trailing comma: bytes {1,-2} give
        // "[1,-2,,]" and then "[1,-2]"; an empty array stays "[,]".
        sb.append(",]");
        String str = sb.toString();
        return str.replaceAll(",,", "");
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("AudioBuffer@[")
                .append("mDataLen=")
                .append(this.mDataLen)
                .append(",")
                .append("mAudioBuf=").append(bytes2String(mAudioBuf.array()))
                .append("]");
        return sb.toString();
    }
}
