// Stand-in for the unserved yoojia zxing wrapper: only the members this app calls. The QR code is
// really encoded by the served com.google.zxing core.
package com.github.yoojia.zxing.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** Encodes text as a QR code bitmap of the configured size and colours. */
public class Encoder {

    private final int width;
    private final int height;
    private final int padding;
    private final int codeColor;
    private final int backgroundColor;

    private Encoder(Builder builder) {
        width = builder.width;
        height = builder.height;
        padding = builder.padding;
        codeColor = builder.codeColor;
        backgroundColor = builder.backgroundColor;
    }

    /** Returns the QR code of content, or null when it cannot be encoded. */
    public Bitmap encode(String content) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, padding);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? codeColor : backgroundColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            Log.e("Encoder", "encode failed: " + e);
            return null;
        }
    }

    public static class Builder {
        private int width = 400;
        private int height = 400;
        private int padding = 0;
        private int codeColor = Color.BLACK;
        private int backgroundColor = Color.WHITE;

        public Builder setOutputBitmapWidth(int width) { this.width = width; return this; }
        public Builder setOutputBitmapHeight(int height) { this.height = height; return this; }
        /** The quiet zone around the code, in modules. */
        public Builder setOutputBitmapPadding(int padding) { this.padding = padding; return this; }
        public Builder setCodeColor(int color) { this.codeColor = color; return this; }
        public Builder setBackgroundColor(int color) { this.backgroundColor = color; return this; }

        public Encoder build() {
            return new Encoder(this);
        }
    }
}
