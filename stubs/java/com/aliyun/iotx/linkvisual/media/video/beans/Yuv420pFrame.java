// Stand-in for the unserved LinkVisual media SDK class: only the members this app calls.
package com.aliyun.iotx.linkvisual.media.video.beans;

import java.nio.ByteBuffer;

/**
 * One I420 picture (Y plane, then U and V at quarter size) in a direct buffer that the native
 * player fills.
 */
public class Yuv420pFrame {
    public int width;
    public int height;
    private ByteBuffer directBuffer;

    public Yuv420pFrame(int width, int height) {
        relocateDirectBuffer(width, height);
    }

    public ByteBuffer getDirectBuffer() {
        return directBuffer;
    }

    /**
     * Takes the new size; the buffer is replaced only when the picture no longer fits.
     */
    public void relocateDirectBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        int size = width * height * 3 / 2;
        if (directBuffer == null || directBuffer.capacity() < size) {
            directBuffer = ByteBuffer.allocateDirect(size);
        }
        directBuffer.clear();
        directBuffer.limit(size);
    }
}
