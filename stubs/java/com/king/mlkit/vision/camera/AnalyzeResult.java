// Stand-in for the unserved camera-scan libraries (com.king): only the members this app calls.
package com.king.mlkit.vision.camera;

import android.graphics.Bitmap;

/** What an analysed picture gave. */
public class AnalyzeResult<T> {
    private final Bitmap bitmap;
    private final T result;

    public AnalyzeResult(Bitmap bitmap, T result) {
        this.bitmap = bitmap;
        this.result = result;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public T getResult() {
        return result;
    }
}
