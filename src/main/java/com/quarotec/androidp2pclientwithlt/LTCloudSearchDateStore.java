/*
 * Process-wide cache of recording lists, keyed by device gid and calendar day, with entries
 * counted as fresh for five minutes. getHistory returns the first entry that matches the gid and
 * date, and can skip stale ones. updateHistory either refreshes a matching entry, moving it to the
 * end of the list, or appends a new one. Both public methods lock on the singleton; the list
 * itself is not synchronized.
 */
package com.quarotec.androidp2pclientwithlt;

import java.util.LinkedList;
import java.util.List;

class LTCloudSearchDateStore {
    private static final LTCloudSearchDateStore ourInstance = new LTCloudSearchDateStore();
    List<DataStore> historyList;
    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static long timeout_millis = 5*60*1000;

    static LTCloudSearchDateStore getInstance() {
        return ourInstance;
    }

    private LTCloudSearchDateStore() {
        historyList = new LinkedList<DataStore>();
    }

    static class DataStore {
        DataStore(){
            // A new entry starts with time 0 and an empty gid and recording list. Its date fields
            // default to 0 until they are set.
            addTime = 0;
            gid = "";
            mRecordList = new LinkedList<LT_CloudPlaybackFragment.TimeFrag>();
        }

        public long addTime;//unit ms
        public String gid;
        public int year, month, day;//当前播放日历
        public List<LT_CloudPlaybackFragment.TimeFrag> mRecordList;//当前日历的录像列表
    }

    //找到历史查询的日历查询
    public DataStore getHistory(String gid, int year, int month, int day, boolean checkExpire)
    {
        DataStore data = null;
        long curTime = System.currentTimeMillis();
        synchronized (this)
        {
            for (DataStore history : historyList)
            {
                if(history.gid.equals(gid) && history.year == year && history.month == month && history.day == day) {
                    // With checkExpire true, an entry added at 1000 ms and looked up at 301000 ms
                    // has a difference of 300000, which is not below the timeout, so it is
                    // skipped. With checkExpire false, age is ignored.
                    if (!checkExpire || (curTime - history.addTime < timeout_millis)) {
                        data = history;
                        break;
                    }
                }
            }
        }
        return data;
    }

    //移除一条查询的日历查询
    void removeHistory(DataStore data) {
        // Not locked by itself; updateHistory calls it from inside its synchronized block.
        historyList.remove(data);
    }

    public boolean updateHistory(String gid, int year, int month, int day, List<LT_CloudPlaybackFragment.TimeFrag> mRecordList)
    {
        //先查找是否有同时间的日历查询，如果有，就更新一下添加时间；如果没有，就直接添加一下
        DataStore data = getHistory(gid, year, month, day, false);
        synchronized (this) {
            if (data == null) {
                data = new DataStore();
                data.gid = gid;
            } else {
                //如果有,先移除再添加
                removeHistory(data);
            }

            data.addTime = System.currentTimeMillis();
            data.year = year;
            data.month = month;
            data.day = day;
            // A null or empty list keeps the entry's previous recordings, so a brand-new entry
            // keeps its empty list.
            if(mRecordList != null && mRecordList.size() > 0) {
                data.mRecordList.clear();
                data.mRecordList.addAll(mRecordList);
            }

            // Appending puts the most recently updated entry last.
            historyList.add(data);
        }
        // Always returns true.
        return true;
    }


}
