/*
 * Caches record time fragments in memory for the whole process, keyed by gid and calendar day, so
 * one day's cloud search can be reused. Callers reach the single instance through getInstance,
 * read with getHistory and write with updateHistory. Both methods lock on the instance while they
 * scan or change the shared list.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import java.util.LinkedList;
import java.util.List;

class LTCloudSearchDateStore {
    private static final LTCloudSearchDateStore ourInstance = new LTCloudSearchDateStore();
    /**
     * 5 * 60 * 1000 = 300000 ms, so with timeout set an entry is returned only during the first
     * five minutes after it was stored.
     */
    private static long timeout_millis = 5 * 60 * 1000;
    List<DataStore> historyList = new LinkedList<DataStore>();

    private LTCloudSearchDateStore() {
    }

    static LTCloudSearchDateStore getInstance() {
        return ourInstance;
    }

    /**
     * Returns the first entry that matches the gid and day. When timeout is true, an older
     * matching entry counts as a miss and null is returned.
     */
    public DataStore getHistory(String gid, int year, int month, int day, boolean timeout) {
        long current = System.currentTimeMillis();
        synchronized (this) {
            for (DataStore h : historyList) {
                if (h.gid.equals(gid) && h.year == year && h.month == month && h.day == day) {
                    if (timeout) {
                        if (current - h.addTime < timeout_millis) {
                            return h;
                        }
                    } else {
                        return h;
                    }
                }
            }
            return null;
        }
    }

    void removeHistory(DataStore history) {
        historyList.remove(history);
    }

    public boolean updateHistory(String gid, int year, int month, int day, List<LT_CloudPlaybackFragment.TimeFrag> recordList) {
        boolean result;
        // Looks up without the age limit, so an expired entry is reused instead of a second entry
        // being added for the same key.
        DataStore history = getHistory(gid, year, month, day, false);
        synchronized (this) {
            if (history == null) {
                history = new DataStore();
                history.gid = gid;
            } else {
                // The entry is removed and added again at the end, and its timestamp is refreshed.
                removeHistory(history);
            }

            history.addTime = System.currentTimeMillis();
            history.year = year;
            history.month = month;
            history.day = day;

            // A null or empty list keeps the fragments the entry already had. A new entry then
            // stays empty.
            if (recordList != null && recordList.size() > 0) {
                history.mRecordList.clear();
                history.mRecordList.addAll(recordList);
            }

            historyList.add(history);
            result = true;
        }
        return result;
    }

    static class DataStore {
        public long addTime = 0;
        public String gid = "";
        public int year;
        public int month;
        public int day;
        public List<LT_CloudPlaybackFragment.TimeFrag> mRecordList = new LinkedList<>();
    }
};
