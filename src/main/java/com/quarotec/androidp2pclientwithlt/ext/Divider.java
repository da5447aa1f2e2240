/*
 * A RecyclerView decoration that reserves a strip below every row and fills that strip with a
 * solid colour. getItemOffsets makes the room and onDraw paints it, and both use the same mHeight.
 * The private constructor means a Divider is only made through the Builder.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain line under each row of a vertical RecyclerView, built as
 * Divider.builder().color(c).height(px).build(). A height of 0 leaves the rows touching and
 * draws nothing.
 */
public class Divider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    private Divider(int color, int height) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        // A negative height is clamped to 0, which the Divider then treats as no line.
        mHeight = Math.max(0, height);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset is applied below every row, the last one included, so the list also ends with
        // one line of space.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mHeight <= 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        // The line spans the parent's width inside its left and right padding, not the child's own
        // width.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each line starts at its child's bottom edge, which is exactly the strip
            // getItemOffsets reserved.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }

    public static class Builder {
        /**
         * The defaults apply when color or height is not called: a light gray line one pixel high.
         */
        private int mColor = Color.LTGRAY;
        private int mHeight = 1;

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        /** Line height in pixels. */
        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Divider build() {
            return new Divider(mColor, mHeight);
        }
    }
}
