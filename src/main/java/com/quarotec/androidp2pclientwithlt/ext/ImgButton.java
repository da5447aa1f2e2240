/*
 * Builds a tappable tile from an inflated layout holding an image above a caption, both configured
 * from styled XML attributes. A touch listener on the layout root sets a pressed flag and calls
 * invalidate, and onDraw paints the whole bounds in the pressed color while the flag is set.
 * Clicks bypass the normal View mechanism: setOnClickListener only stores the listener, and the
 * touch listener calls it when the touch ends while the button is enabled. setColors and the
 * setter methods change the image, caption and highlight color after inflation.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Custom Image Button
 */
public class ImgButton extends LinearLayout {
    private static final String TAG = "ImgButton";

    private TextView mTextView;
    private ImageView mImageView;

    Paint mPaint;
    int mPressedColor;

    /**
     * Set on touch down and cleared on touch end; onDraw reads it to choose the fill color.
     */
    boolean mPressed = false;
    View.OnClickListener mClickListener;

    public ImgButton(Context context) {
        super(context);
        init(null, 0);
    }

    public ImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ImgButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Stores the listener instead of passing it to the superclass, so it is only reached through
     * the touch listener in init.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }

    public void setImageResource(int index) {
        mImageView.setImageResource(index);
    }

    public void setBottomText(int index) {
        mTextView.setText(index);
    }

    public void setColors(int pressed, int text) {
        mPressedColor = pressed;
        mTextView.setTextColor(text);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // A LinearLayout skips onDraw by default, so without this the pressed highlight would
        // never be painted.
        setWillNotDraw(false);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mPressedColor = Color.parseColor("#efefef");

        // Inflate layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.sample_img_button, this, true);

        View rootView = findViewById(R.id.root_view);
        mImageView = (ImageView)findViewById(R.id.imgbtn_image);
        mTextView = (TextView)findViewById(R.id.imgbtn_text);

        // The attributes are read by index: 0 is the drawable, 1 the square image size, 2 the
        // caption and 3 the caption size.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ImgButton, defStyle, 0);

        //Set drawable for image button.
        if(a.hasValue(0)) {
            Drawable drawable = a.getDrawable(0);
            // The size is applied to both width and height, and FIT_XY then stretches the drawable
            // to fill that square.
            if(a.hasValue(1)){
                int imgSize = a.getDimensionPixelSize(1, 100);
                mImageView.getLayoutParams().width = imgSize;
                mImageView.getLayoutParams().height = imgSize;
            }
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setImageDrawable(drawable);
        }

        if(a.hasValue(3)) {
            int textSize = a.getDimensionPixelSize(3, 12);
            mTextView.setTextSize(textSize);
        }

        //Set text for image button.
        if (a.hasValue(2)) {
            String bottomText = a.getString(2);
            mTextView.setText(bottomText);
        } else {
            // With no caption attribute the text view is removed from the layout, so the image
            // takes all of the space.
            mTextView.setVisibility(View.GONE);
        }

        // All attribute reads must come before this, because the TypedArray cannot be used once it
        // is recycled.
        a.recycle();

        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Both ACTION_UP and ACTION_CANCEL clear the highlight and call the listener. If
                // no listener was set, the resulting NullPointerException is caught and printed.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mPressed = true;
                        invalidate();
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        mPressed = false;
                        invalidate();
                        try {
                            if (isEnabled()) {
                                mClickListener.onClick(ImgButton.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    default:
                        break;
                }

                // Returning true for every event consumes the gesture, so the later UP or CANCEL
                // events reach this listener.
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A disabled button always draws transparent, even while the pressed flag is set.
        if(isEnabled()) {
            if(mPressed) {
                mPaint.setColor(mPressedColor);
            } else {
                mPaint.setColor(getResources().getColor(R.color.transparent));
            }
        } else {
            mPaint.setColor(getResources().getColor(R.color.transparent));
        }

        // The rectangle covers the full view bounds and is drawn before the children, so it shows
        // behind the image and caption.
        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), mPaint);
    }
}
