/*
 * Holds one process-wide LruCache of bitmaps keyed by string, shared through static methods.
 * initCache must run before addBitmapToMemoryCache, getBitmapFromMemCache or getPutCount, which
 * use the cache without a null check, while clearCache and removeCache return quietly if it does
 * not exist yet. Each initCache call replaces the cache and drops prior entries.
 */
package com.quarotec.androidp2pclientwithlt.video_thumb;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

/**
 * 内存缓存管理工具类
 * 内存缓存的策略仅仅是把要添加的数据，添加到最后一条，然后当内存缓存的容量达到规定值时，就会把最前面的数据移除
 *
 */

public class MemoryCacheUtils {

    //内存缓存类
    private static LruCache<String, Bitmap> mMemoryCache;
    //设置内存缓存的总大小
    //得到的是虚拟机的最大内存
    private static int mTotalSize = (int) (Runtime.getRuntime().maxMemory());


    /**
     * 初始化内存对象
     */
    public static LruCache<String, Bitmap> initCache() {
        // Capacity is in bytes since sizeOf returns each bitmap's byte count: with a 256 MB max
        // heap, about 51 MB of bitmaps fit before the least recently used are evicted.
        mMemoryCache = new LruCache<String, Bitmap>(mTotalSize / 5) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                //lu算法规定的根据byte的大小需要计算好缓存内容的大小
                return value.getByteCount();
            }
        };
        return mMemoryCache;
    }

    /**
     * 添加到内存缓存
     *
     * @param key    key
     * @param bitmap 位图
     */
    public synchronized static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // A key already present keeps its old bitmap, so refreshing an entry needs removeCache
        // first; the lookup also marks that entry as recently used.
        if (getBitmapFromMemCache(key) == null && key != null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * 从内存缓存读取图片
     */
    public static synchronized Bitmap getBitmapFromMemCache(String data) {
        if (data == null) {
            return null;
        }
        return mMemoryCache.get(data);
    }

    /**
     * 清除无用的内存
     */
    public static void clearCache() {
        if (mMemoryCache == null) {
            return;
        }
        if (mMemoryCache != null && mMemoryCache.size() > 0) {
            mMemoryCache.evictAll();
        }
    }

    /**
     * 清除指定的key的内存缓存
     *
     * @param key
     */
    public static void removeCache(String key) {
        // Null or empty keys are ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (null == mMemoryCache) {
            return;
        }
        mMemoryCache.remove(key);
    }


    public static int getPutCount() {
        return mMemoryCache.putCount();
    }
}
