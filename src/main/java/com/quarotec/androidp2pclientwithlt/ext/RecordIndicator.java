/*
 * Recording badge: a dark rounded pill holding a blinking red-and-white dot and an mm:ss timer.
 * Show resets the text, restarts the blink, records the start time and schedules the update
 * runnable. That runnable rewrites the elapsed time every half second on the constructing thread's
 * handler. Hide cancels it, stops the blink and hides the badge.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class RecordIndicator extends LinearLayout{

    Context mContext;
    RecordIndicatorFlash mFlashIcon;
    TextView mTimeText;
    Paint mPaint;
    long mRecStartTime;
    Handler mUpdateHandler  = new Handler();
    /**
     * Hours are dropped, so 3,661,000 ms shows 01:01.
     */
    SimpleDateFormat mTimeFormat = new SimpleDateFormat("mm:ss");

    public RecordIndicator(Context context){
        this(context, null);
    }
    public RecordIndicator(Context context, AttributeSet attr) {
        super(context, attr);
        // LinearLayout skips onDraw by default; without this the pill background would never be
        // painted.
        setWillNotDraw(false);

        // GMT makes a millisecond duration format as elapsed time, so 75,000 ms prints 01:15
        // instead of a local clock time.
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mFlashIcon = new RecordIndicatorFlash(context);
        mTimeText = new TextView(context);
        mTimeText.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        mTimeText.setTextColor(Color.parseColor("#ccddcc"));

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Must be set before the dp2px calls below, which read display metrics through it.
        mContext = context;
        addView(mFlashIcon, dp2px(22), dp2px(14));
        addView(mTimeText, dp2px(48), dp2px(22));
    }
    public void Show(){

        mTimeText.setText("00:00");
        setVisibility(VISIBLE);
        mFlashIcon.Show();


        mRecStartTime = System.currentTimeMillis();
        mUpdateHandler.postDelayed(mUpdateTimeRun, 500);
    }
    public void Hide(){
        mUpdateHandler.removeCallbacks(mUpdateTimeRun);
        mFlashIcon.Hide();
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#bb2c2e2c"));

        // A corner radius of half the height rounds both ends fully; a 22 px tall badge gets r =
        // 11.
        int r = getHeight() / 2;
        canvas.drawRoundRect( new RectF(0, 0, getWidth(), getHeight()), r ,r,mPaint);

        mPaint.setColor(Color.parseColor("#bb232523"));
        // The same rectangle is stroked in a darker shade to outline the fill.
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect( new RectF(0, 0, getWidth(), getHeight()), r ,r,mPaint);
    }

    private int dp2px(float dpVal) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 22 dp becomes 44 px on a density-2 screen.
        return (int) TypedValue.applyDimension(1, dpVal,
                mContext.getResources().getDisplayMetrics());
    }

    Runnable mUpdateTimeRun = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is measured from the stored start on each run, not counted, so a late
            // tick does not add drift. The half-second period keeps the seconds field within about
            // 0.5 s.
            long curTime= System.currentTimeMillis();
            long differ = curTime - mRecStartTime;
            try {

                mTimeText.setText(mTimeFormat.format(differ));
            }catch(Exception e){

                e.printStackTrace();
            }

            //0.5秒后再来更新
            mUpdateHandler.postDelayed(this, 500);
        }

    };


    static class RecordIndicatorFlash extends View{
        public static final String TAG = "RecordIndicator";
        Paint mPaint;
        public RecordIndicatorFlash(Context context) {
            super(context);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // This is half the smaller side, divided as an int before widening: a 22 by 15 px view
            // gives radius 7.
            float radius = ((getWidth() > getHeight())? getHeight() : getWidth() )/2;

            mPaint.setARGB(255, 245, 245, 245);
            canvas.drawCircle( getWidth() / 2, getHeight() / 2, radius , mPaint);

            // A red disc 4 px smaller sits on the white one, leaving a white ring; at a radius of
            // 4 or less the red disc covers it fully.
            float inside = radius - 4.0f;
            if(inside <=0)
                inside = radius ;
            mPaint.setARGB(255, 205, 38, 38);
            canvas.drawCircle( getWidth() / 2, getHeight() / 2, inside , mPaint);
        }

        public void Show(){
            setVisibility(VISIBLE);
            // Clearing first makes a repeated Show restart the blink from full opacity.
            stopFlick(this);
            startFlick(this);
        }
        public void Hide(){
            setVisibility(INVISIBLE);
            stopFlick(this);
        }

        private void startFlick(View view) {
            if (null == view) {
                return;
            }
            // Fades from opaque to transparent over 1.5 s and then reverses, forever, so one full
            // blink takes 3 s.
            Animation testAnim = new AlphaAnimation(1, 0);
            testAnim.setDuration(1500);
            testAnim.setInterpolator(new AnticipateInterpolator());
            testAnim.setRepeatCount(Animation.INFINITE);
            testAnim.setRepeatMode(Animation.REVERSE);
            view.startAnimation(testAnim);
        }

        private void stopFlick(View view) {
            if (null == view) {
                return;
            }
            view.clearAnimation();
        }
    }

}
