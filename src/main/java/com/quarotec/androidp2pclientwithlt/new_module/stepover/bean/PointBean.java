/*
 * Holds one draggable end point: its integer centre, its radius in pixels used for both drawing
 * and touch tests, and two paints for a red filled disc with a white ring. BoundaryLineView moves
 * the centre while dragging and reads the radius to hit-test and clamp the point.
 */
package com.quarotec.androidp2pclientwithlt.new_module.stepover.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

public class PointBean {
    /**
     * Ring width in pixels, 5 dp by default; drawMyPoint also pulls the ring inward from circleR
     * by half of it.
     */
    private float strokeWidth;//可设置
    /**
     * Radius in pixels as passed in, not converted from dp.
     */
    private float circleR;//可设置
    private Paint pointCirclePaintIn;//可设置
    private Paint pointCirclePaintOut;//可设置
    /**
     * A centre of (0, 0) on both points of a line marks that line as empty.
     */
    private int pointCenterX, pointCenterY;
    private boolean isPress;

    public PointBean(Context context, int pointCenterX, int pointCenterY, int circleR) {
        strokeWidth = dp2px(context,5);
        this.circleR = circleR;
        this.pointCenterX = pointCenterX;
        this.pointCenterY = pointCenterY;

        pointCirclePaintIn = new Paint();
        pointCirclePaintIn.setAntiAlias(true);
        pointCirclePaintIn.setStyle(Paint.Style.FILL);
        pointCirclePaintIn.setColor(Color.RED);//可设置

        pointCirclePaintOut = new Paint();
        pointCirclePaintOut.setAntiAlias(true);
        pointCirclePaintOut.setStyle(Paint.Style.STROKE);
        // The stroke width is copied into this paint once; later setStrokeWidth calls change only
        // the field, not the paint.
        pointCirclePaintOut.setStrokeWidth(strokeWidth);
        pointCirclePaintOut.setColor(Color.WHITE);//可设置
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getCircleR() {
        return circleR;
    }

    public void setCircleR(float circleR) {
        this.circleR = circleR;
    }

    public int getPointCenterX() {
        return pointCenterX;
    }

    public void setPointCenterX(int pointCenterX) {
        this.pointCenterX = pointCenterX;
    }

    public int getPointCenterY() {
        return pointCenterY;
    }

    public void setPointCenterY(int pointCenterY) {
        this.pointCenterY = pointCenterY;
    }


    public Paint getPointCirclePaintOut() {
        return pointCirclePaintOut;
    }

    public void setPointCirclePaintOut(Paint pointCirclePaintOut) {
        this.pointCirclePaintOut = pointCirclePaintOut;
    }

    public Paint getPointCirclePaintIn() {
        return pointCirclePaintIn;
    }

    public void setPointCirclePaintIn(Paint pointCirclePaintIn) {
        this.pointCirclePaintIn = pointCirclePaintIn;
    }

    public boolean isPress() {
        return isPress;
    }

    public void setPress(boolean press) {
        isPress = press;
    }

    private float dp2px(Context context,int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Prints only the centre coordinates.
     */
    @Override
    public String toString() {
        return "PointBean{" +
                ", pointCenterX=" + pointCenterX +
                ", pointCenterY=" + pointCenterY +
                '}';
    }
}
