/*
 * Lays children out left to right and wraps to a new row whenever the next child, margins
 * included, would pass the view's width. onMeasure measures every child, then computes its own
 * height with the same wrapping walk that onLayout repeats when placing them, and takes its width
 * straight from the parent's spec. Both passes cast each child's params to WrapLayoutParams, which
 * generateLayoutParams supplies for children inflated from XML.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类名称：WrapLinearLayout
 */
public class WrapLinearLayout extends ViewGroup {
    public WrapLinearLayout(Context context) {
        super(context);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //测量childView
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //得到适合的warpLinearLayout的高度
        int height = getWrapHeight(widthMeasureSpec);
        //根据父布局的宽测量自己的宽,高用计算出来的
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);


    }

    /**
     * 得到适合WrapLinearLayout的高度
     * @param widthMeasureSpec
     * @return
     */
    private int getWrapHeight(int widthMeasureSpec) {
        //父控件的宽度，即wrapLinearLayout的宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int lines = 1;  //一行
        int lineWidth = 0; //一行当中的宽度
        int height = 0; //wrapLinearLayout高度

        // Counts rows by the same rule as onLayout and sets the height to the row count times the
        // current child's height with margins. For example, at width 300 with three 120 x 40
        // children, the running width goes 120, then 240, then 360, which exceeds 300, so there
        // are two rows and a height of 80. With no children the height is 0.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            WrapLayoutParams lp = (WrapLayoutParams) child.getLayoutParams();
            //子控件需要占的实际宽度(包括margin)
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //子控件需要占的实际高度(包括margin)
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //当前宽度 + 某个字控件的宽 > wrapLinearLayout的宽度,换行，同时将宽度重置为下一行的宽度
            if (lineWidth + childWidth > width) {
                lines++;
                lineWidth = childWidth;
            } else {
                lineWidth += childWidth;
            }
            height = lines * childHeight;
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //wrapLinearLayout中坐标点，初始为左上方
        int cl = 0;
        int ct = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            WrapLayoutParams lp = (WrapLayoutParams) childView.getLayoutParams();
            //子控件需要占的实际宽度(包括margin)
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //子控件需要占的实际高度(包括margin)
            int childHeight = childView.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            //若当前x值 + 子view宽度 > WrapLinearLayout的宽度，则换行
            if (cl + childWidth > r - l) {
                lines += 1;
                //将初始点X值置为左边
                cl = 0;
            }
            // Each row's top is the row index times the current child's height; the child's top
            // margin is not added to it.
            ct = lines * childHeight;
            int left = cl + lp.leftMargin;
            //将初始点X值向右偏移一个控件的宽度
            cl += childWidth;
            //开始放置子view
            childView.layout(left, ct, cl, ct + childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives children inflated from XML margin-aware params, so the casts in onMeasure and
        // onLayout succeed for them.
        return new WrapLayoutParams(getContext(), attrs);
    }

    public class WrapLayoutParams extends MarginLayoutParams {
        public WrapLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
