/*
 * Polls every 500 ms, on whichever thread runs it, reporting each new whole second elapsed since
 * the start time. Once more than the maximum has passed, it reports a single timeout and ends. An
 * interrupt during the sleep ends the loop with no timeout callback.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

public class RecordTimeoutCheckRunnable implements Runnable{
    private long mStartRecTime;
    private long mMaxRecTime;
    private RecordTimeoutListener mListener;
    public RecordTimeoutCheckRunnable(long startRectTime, long maxRecTime, RecordTimeoutListener listener){
        mStartRecTime = startRectTime;
        mMaxRecTime = maxRecTime;

        mListener = listener;
    }

    @Override
    public void run() {
        // Starting at -1 makes the first poll report: at 500 ms, sec is 0, which differs from -1.
        long seconds = -1;
        while(true){
            try{
                Thread.sleep(500);
            }catch (Exception e){
                break;
            }
            long now = System.currentTimeMillis();
            // Both values are in ms. With a maximum of 10000, the first poll past 10 s fires the
            // timeout; earlier polls only send second updates.
            if(now - mStartRecTime > mMaxRecTime){
                mListener.OnRecordTimeout();
                break;
            }else{
                long sec = (now - mStartRecTime) / 1000;
                if(sec != seconds){
                    seconds = sec;
                    mListener.OnRecordTimeUpdate(seconds);
                }
            }

        }
    }

    interface RecordTimeoutListener{
        void OnRecordTimeUpdate(long seconds);
        void OnRecordTimeout();
    }
}
