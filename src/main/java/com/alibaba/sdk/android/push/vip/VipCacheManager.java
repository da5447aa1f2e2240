/*
 * Keeps the latest string for each of four fixed list tags, stamped with the wall-clock time it
 * was stored. addCache replaces any earlier entry for that tag. getCache returns the entry only
 * while it is under five seconds old and returns null otherwise. Expired entries are not removed;
 * they stay until the next addCache for that tag.
 */
package com.alibaba.sdk.android.push.vip;

import java.util.concurrent.ConcurrentHashMap;

public class VipCacheManager {
    public final static int CACHE_TAG_LIST_ALIAS = 1;//已绑定的别名列表
    public final static int CACHE_TAG_LIST_TAGS_DEVICE = 2;//设备所属标签列表
    public final static int CACHE_TAG_LIST_TAGS_ACCOUNT = 3;//账号所属标签列表
    public final static int CACHE_TAG_LIST_TAGS_ALIAS = 4;//别名所属标签列表

    public final static long CACHE_EXPIRE_INTERVAL = 5 * 1000;//缓存5s

    /**
     * A concurrent map lets threads add and read without extra locking.
     */
    private ConcurrentHashMap<Integer, VipCache> mCacheMap = new ConcurrentHashMap<Integer, VipCache>();

    public void addCache(int tag, String content) {
        if (mCacheMap == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // Tags outside 1 to 4 match no case and are not stored. Each case stores the tag's decimal
        // text as the entry's label.
        switch (tag) {
            case CACHE_TAG_LIST_ALIAS: {
                VipCache vipCache = new VipCache(String.valueOf(CACHE_TAG_LIST_ALIAS), content, time);
                mCacheMap.put(CACHE_TAG_LIST_ALIAS, vipCache);
                break;
            }
            case CACHE_TAG_LIST_TAGS_DEVICE: {
                VipCache vipCache = new VipCache(String.valueOf(CACHE_TAG_LIST_TAGS_DEVICE), content, time);
                mCacheMap.put(CACHE_TAG_LIST_TAGS_DEVICE, vipCache);
                break;
            }
            case CACHE_TAG_LIST_TAGS_ACCOUNT: {
                VipCache vipCache = new VipCache(String.valueOf(CACHE_TAG_LIST_TAGS_ACCOUNT), content, time);
                mCacheMap.put(CACHE_TAG_LIST_TAGS_ACCOUNT, vipCache);
                break;
            }
            case CACHE_TAG_LIST_TAGS_ALIAS:{
                VipCache vipCache = new VipCache(String.valueOf(CACHE_TAG_LIST_TAGS_ALIAS), content, time);
                mCacheMap.put(CACHE_TAG_LIST_TAGS_ALIAS, vipCache);
                break;
            }
        }
    }

    public VipCache getCache(int tag) {
        if (mCacheMap == null) {
            return null;
        }
        VipCache vipCache = mCacheMap.get(tag);
        if (vipCache == null) {
            return null;
        }
        long cacheTime = vipCache.getTime();
        long currentTime = System.currentTimeMillis();
        // Example: an entry stored at 10000 ms is returned at 14999 ms (4999 ms old) but expires
        // at 15000 ms.
        if (isExpired(cacheTime, currentTime)) {
            return null;
        }
        return vipCache;
    }

    private boolean isExpired(long cacheTime, long currentTime) {
        // The comparison is inclusive, so an age equal to the interval counts as expired. A clock
        // moved backward gives a negative age, so the entry stays fresh.
        return currentTime - cacheTime >= CACHE_EXPIRE_INTERVAL;
    }

    class VipCache {
        private String tag;
        private String content;
        private long time;

        public VipCache(String tag, String content, long time) {
            this.tag = tag;
            this.content = content;
            this.time = time;
        }

        public String getTag() {
            return tag;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }
    }
}
