/*
 * Full-screen overlay that inflates its own layout and starts hidden. The countdown form of show
 * ticks once a second on the view's message queue, reports progress to a listener, then hides
 * itself and reports a timeout. hide also drops any pending tick.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarotec.androidp2pclientwithlt.R;

public class LoadingSpinView extends RelativeLayout {

    int mCount;
    int mEndSec;
    int mInterval;
    OnLoadingStatusListener mStatusListener;

    public LoadingSpinView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public LoadingSpinView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.sample_loading_spin_view, this);
        // setOnClickListener marks the root clickable even with a null listener, so the overlay
        // swallows taps meant for views below it.
        findViewById(R.id.root_view).setOnClickListener(null);
        findViewById(R.id.root_view).setOnTouchListener(null);

        setElevation(10);
        setTranslationZ(10);
        setVisibility(View.GONE);
    }

    public void show(){
        setVisibility(View.VISIBLE);
    }

    /**
     * interval must be nonzero, since each tick takes mCount modulo it. Example: endSec 5 and
     * interval 2 report remaining 5,4,3,2,1 and fire the interval callback at counts 0, 2 and 4.
     */
    public void show(int endSec, int interval, OnLoadingStatusListener listener){
        setVisibility(View.VISIBLE);
        mEndSec = endSec;
        mInterval = interval;
        mCount = 0;
        // post only queues the first tick, so when called on the UI thread the listener set next
        // is in place before it runs.
        this.post(endRunnable);
        this.mStatusListener = listener;
    }
    public void hide(){
        setVisibility(View.GONE);
        post(new Runnable() {
            @Override
            public void run() {
                LoadingSpinView.this.removeCallbacks(endRunnable);
            }
        });
    }

    private Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCount < mEndSec) {
                if (mCount % mInterval == 0) {
                    if (mStatusListener != null) {
                        mStatusListener.onLoadingInterval();
                    }
                }

                if (mStatusListener != null) {
                    mStatusListener.onLoadingRemainTime(mEndSec - mCount);
                }

                mCount = mCount + 1;
                LoadingSpinView.this.postDelayed(this, 1000);
            } else {
                LoadingSpinView.this.setVisibility(View.GONE);
                if (mStatusListener!= null) {
                    mStatusListener.onLoadingTimeout();
                }
            }
        }
    };

    public interface OnLoadingStatusListener {
        void onLoadingRemainTime(int sec);
        void onLoadingInterval();
        void onLoadingTimeout();
    }
}
