/*
 * Keeps thumbnails per iotId: a persisted key-value entry maps each iotId to an image path, and
 * decoded bitmaps sit in MemoryCacheUtils under the bare iotId. Lookups try memory first, then
 * decode the mapped file and cache it. saveThumb compresses a new image with Luban in the
 * background, writes the result over the original path and only then records the mapping, which
 * also evicts the old bitmap so the next lookup reads the new file. The view-size methods decode a
 * file downsampled to a view's dimensions, with a placeholder resource when decoding fails.
 */
package com.quarotec.androidp2pclientwithlt.video_thumb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.FileUtils;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.CacheUtils;
import com.framework.common_lib.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class VideoThumbCache {

    public static final String DEFAULT_LIVE_THUMB_TYPE = "DEFAULT_LIVE_THUMB_TYPE";
    private static final String PRE_WORDS = "pre_word";
    public static final String TAG = "VideoThumbCache";

    //------------------------------------iotId 与缩略图路径的映射
    public static String getPicPathByIotId(String iotId) {
        // Returns whatever path setPicPathByIotId last stored; the file itself is not checked
        // here.
        return CacheUtils.getString(PRE_WORDS + iotId);
    }

    public static boolean setPicPathByIotId(String iotId, String picPath) {
        // addBitmapToMemoryCache never overwrites a present key, so without this removal the old
        // bitmap would keep being served.
        MemoryCacheUtils.removeCache(iotId);//先要清除掉上一次的缓存，不然会显示旧的图片
        return CacheUtils.cache(PRE_WORDS + iotId, picPath);
    }

    public static File getThumbFile(String key) {
        String filePath = getPicPathByIotId(key);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File thumbFile = new File(filePath);
        // A mapped path counts only if its file exists and fully decodes; otherwise null is
        // returned as though nothing were stored.
        if (HeadBitmapUtil.isBitmapOk(thumbFile.getAbsolutePath())) {
            Log.d("loadPic", "get thumb:" + thumbFile.getAbsolutePath());
            return thumbFile;
        }
        return null;
    }

    /**
     * iotId 作为内存缓存的key名
     */
    public static Bitmap getDrawableFromMemCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // On a miss the file is decoded twice, once to validate it in getThumbFile and once in
        // path2Bitmap; only a non-null result is cached, so an iotId without a valid file is
        // looked up again on every call.
        Bitmap bitmap = MemoryCacheUtils.getBitmapFromMemCache(key);

        if (bitmap != null) {
            LogUtils.dTag(TAG, "====>内存中有：" + key + ",---->" + bitmap);
            return bitmap;
        } else {
            File thumbFile = VideoThumbCache.getThumbFile(key);
            if (thumbFile != null) {
                bitmap = VideoThumbCache.path2Bitmap(thumbFile);

                if (bitmap != null) {
                    LogUtils.dTag(TAG, "====>内存中没有：" + key + ",缓存---->" + bitmap);
                    MemoryCacheUtils.addBitmapToMemoryCache(key, bitmap);
                }

            }
            return bitmap;
        }
    }

    /**
     * 获得默认的drawable
     */
    public static Bitmap getDefaultDrawableFromMemCache(String key) {
        // Only the DEFAULT_LIVE_THUMB_TYPE key is served and any other key returns null; the
        // placeholder is rendered from a drawable resource on first use and then cached under that
        // key.
        if (DEFAULT_LIVE_THUMB_TYPE.equals(key)) {
            Bitmap bitmap = MemoryCacheUtils.getBitmapFromMemCache(key);

            if (bitmap != null) {
                LogUtils.dTag(TAG, "====>内存中有：" + key + ",---->" + bitmap);
                return bitmap;
            } else {
                bitmap = drawableToBitmap(P2PApplication.getInstance().getResources().getDrawable(R.drawable.empty_list));
                if (bitmap != null) {
                    LogUtils.dTag(TAG, "====>内存中没有：" + key + ",缓存---->" + bitmap);
                    MemoryCacheUtils.addBitmapToMemoryCache(key, bitmap);
                }
                return bitmap;
            }
        }
        return null;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) { // 取 drawable 的长宽

        // Bitmap.createBitmap throws for a width or height of zero or less, so the drawable needs
        // a positive intrinsic size; drawables without one report -1.
        int w = drawable.getIntrinsicWidth();

        int h = drawable.getIntrinsicHeight();



        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); //建立对应 bitmap

        Canvas canvas = new Canvas(bitmap);

        // draw renders into the drawable's bounds, which default to empty, so without this nothing
        // would be painted.
        drawable.setBounds(0, 0, w, h);

        drawable.draw(canvas); //把 drawable 内容画到画布中

        return bitmap;

    }


    public static Bitmap path2Bitmap(File file) {
        if (file == null) {
            return null;
        }

        FileInputStream mFileInputStream = null;
        Bitmap bitmap = null;
        try {
            mFileInputStream = new FileInputStream(file);
            // A file that cannot be opened or decoded yields null; I/O errors are printed, not
            // thrown.
            bitmap = BitmapFactory.decodeFileDescriptor(mFileInputStream.getFD());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 对直播缩略图进行压缩，压缩完成后保存 iotId 与图片路径的映射
    public static boolean saveThumb(String iotId, String filePath) {
        // Compression runs asynchronously after launch and the method returns false at once; the
        // result only shows later, when onSuccess records the mapping. ignoreBy(80) sets the size
        // in KB below which Luban hands back the source file unchanged.
        Luban.with(AppUtils.getApp())
                .load(new File(filePath))
                .setTargetDir(new File(filePath).getParent())
                .ignoreBy(80)
                .filter(new CompressionPredicate() {     // 忽略不压缩图片的格式规则
                    @Override
                    public boolean apply(String path) {
                        // GIF files and empty paths are passed through uncompressed.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        try {
                            LogUtils.dTag(TAG, "保存直播缩略图：" + file.getAbsolutePath());
                            // An output that does not decode leaves the existing mapping
                            // untouched.
                            if (file == null ||
                                    !HeadBitmapUtil.isBitmapOk(file.getAbsolutePath())) {
                                return;
                            }

                            File shadow = new File(filePath);
                            // Matching names mean Luban returned the source itself; otherwise the
                            // compressed copy sits in the same directory, so the original is
                            // deleted and the copy renamed to its name, keeping filePath as the
                            // stored path.
                            if (shadow.getName().equals(file.getName())) {
                                LogUtils.dTag(TAG,"没有经历了鲁班压缩...");
                            } else {
                                LogUtils.dTag(TAG,"经历了鲁班压缩...");
                                if (FileUtils.delete(filePath)) {
                                    boolean rename = FileUtils.rename(file, shadow.getName());
                                    LogUtils.dTag(TAG, "删除并重命名：" + rename + "," + filePath);
                                }
                            }

                            if (AppUtils.isDebug()) {
                                LogUtils.dTag(TAG,"鲁班压缩后图片大小：" + (new File(filePath).length() / 1024) + "kb");
                            }

                            // Also evicts the memory-cache bitmap for iotId, so the next
                            // getDrawableFromMemCache decodes the new file.
                            setPicPathByIotId(iotId, filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();

        return false;
    }

    //动态获取bitmap，根据视图大小来压缩bitmap
    /**
     * 压缩图片到imageView的大小，节省内存
     */
    public static Drawable getBitmapByViewSize(View thumbImg, File file) {
        // Measured sizes are zero until the view has been laid out.
        int reqWidth = thumbImg.getMeasuredWidth();
        int reqHeight = thumbImg.getMeasuredHeight();

        if (AppUtils.isDebug()) {
            Bitmap test = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (test != null) {
                LogUtils.dTag("compress", "reqWidth:" + reqWidth + ",reqHeight:"
                        + reqHeight + ",bitmap size:" + (test.getByteCount() / 1024) + "kb");
            }
        }

        return getDrawableByViewSize(reqWidth, reqHeight, file);
    }

    public static Drawable getDrawableByViewSize(final int reqWidth, final int reqHeight, File file) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // 计算inSampleSize值
        int realWidth = options.outWidth;
        int realHeight = options.outHeight;

        int inSampleSize = 1;
        // Example: a 4000x3000 image for a 400x300 view halves to 2000x1500; the loop doubles
        // inSampleSize to 2, 4 and 8 and stops when 2000/8=250 is no longer above 400, so the
        // decode gives 500x375. inSampleSize stays 1 when either half-dimension is not above the
        // requested size.
        if (realHeight > reqHeight || realWidth > reqWidth) {
            final int halfHeight = realHeight / 2;
            final int halfWidth = realWidth / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        // 使用获取到的inSampleSize值再次解析图片
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (inSampleSize != 1) {
            Bitmap old = bitmap;
            // Only a subsampled decode is then stretched to exactly the requested size, ignoring
            // aspect ratio and without filtering, so the 500x375 example becomes 400x300; with
            // inSampleSize 1 the decoded size is kept.
            bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
            // createScaledBitmap may return its input when sizes already match, so the source is
            // recycled only if a new bitmap was made.
            if (old != bitmap) {
                old.recycle();
            }
        }
        if (bitmap != null) {
            LogUtils.dTag("compress", "getDrawableByViewSize reqWidth:" + reqWidth + ",reqHeight:" + reqHeight
                    + " realW:" + realWidth + ",realH:" + realHeight
                    + " compressBitmap:" + (bitmap.getByteCount() / 1024) + "kb"+"  inSampleSize:"+inSampleSize);

            return new BitmapDrawable(AppUtils.getApp().getResources(), bitmap);
        } else {
            // A failed decode falls back to the empty_drawable resource rather than returning
            // null.
            return AppUtils.getApp().getResources().getDrawable(R.drawable.empty_drawable);
        }
    }

    //动态获取bitmap，根据视图大小来压缩bitmap 结束
}
