/*
 * Tells whether an image file exists and decodes to a bitmap, by decoding it in full once and
 * discarding the pixels.
 */
package com.quarotec.androidp2pclientwithlt.video_thumb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.sdk.android.tbrest.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 检测图片文件能否正常解码的工具类
 *
 */
public class HeadBitmapUtil {

    public static boolean isBitmapOk(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File tempF = new File(fileName);
        if (!tempF.exists()) {
            return false;
        }
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(fileName);
            // The whole image is decoded, not just its bounds, so a truncated or corrupt file
            // gives null; the bitmap is recycled at once because only success matters.
            bitmap = BitmapFactory.decodeStream(fis);
            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            LogUtil.e("HeadBitmapUtil", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtil.e("HeadBitmapUtil", e);
                }
            }
        }
        // An exception before decoding finishes leaves bitmap null, so that case also reports
        // false.
        return bitmap != null;
    }
}
