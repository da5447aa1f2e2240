package com.quarotec.androidp2pclientwithlt.shadows;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The phone's YUV to JPEG encoder, which Robolectric's native graphics lack (YuvImage.compressToJpeg
 * answers false there): an NV21 picture converted to RGB (BT.601) and compressed as JPEG. The live
 * view's snapshot and its recording thumbnail go through it. Set for every test in
 * robolectric.properties.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        if (real.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = real.getYuvData();
        int w = real.getWidth();
        int h = real.getHeight();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                int lum = (yuv[y * w + x] & 0xff) - 16;
                int uv = w * h + (y / 2) * w + (x / 2) * 2;
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                int r = clamp((298 * lum + 409 * v + 128) >> 8);
                int g = clamp((298 * lum - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * lum + 516 * u + 128) >> 8);
                argb[(y - rect.top) * rect.width() + (x - rect.left)] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}
