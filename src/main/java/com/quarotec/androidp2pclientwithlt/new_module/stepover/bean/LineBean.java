/*
 * Holds one boundary line: its two PointBean ends, its direction, its selection flag and further
 * integer settings stored for the caller. BoundaryLineView reads the points to draw and hit-test
 * the line, and asks getLinePaint for a paint that matches the current selection.
 */
package com.quarotec.androidp2pclientwithlt.new_module.stepover.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.TypedValue;

public class LineBean {


    /**
     * Kept to convert dp to pixels each time the paint is configured.
     */
    private Context context;
    private int position;
    private PointBean startPoint, endPoint;
    private Paint linePaint;
    private int direction;//0:双向 1:向下 2:向上
    private boolean isSelect;


    private int enableDay;//是否支持白天模式
    private int enableLight;
    private int sensitivity;//灵敏度
    private int type;


    private int enable;


    public LineBean(Context context, PointBean pointStart, PointBean pointEnd, int position) {
        this.context = context;
        this.position = position;

        // The paint is created once and reconfigured in place by getLinePaint.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);//可设置
        linePaint.setStrokeWidth(dp2px(context,2));//可设置 2dp为初始
        this.startPoint = pointStart;
        this.endPoint = pointEnd;
    }

    public int getEnableDay() {
        return enableDay;
    }

    public void setEnableDay(int enableDay) {
        this.enableDay = enableDay;
    }

    public int getEnableLight() {
        return enableLight;
    }

    public void setEnableLight(int enableLight) {
        this.enableLight = enableLight;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {

        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public PointBean getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(PointBean startPoint) {
        this.startPoint = startPoint;
    }

    public PointBean getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(PointBean endPoint) {
        this.endPoint = endPoint;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Paint getLinePaint() {
        // Each call rewrites the held paint: fill style, 2 dp width and a black shadow of radius
        // 5. A selected line gets dashes 15 px on and 15 px off with phase 2, an unselected one a
        // solid stroke. A paint set through setLinePaint is changed the same way.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(dp2px(context,2));
        linePaint.setShadowLayer(5, 0f, 0f, Color.BLACK);
        if (isSelect) {//点击选中 虚线可设置
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{15,15},2);
            linePaint.setPathEffect(dashPathEffect);

        } else {
            linePaint.setStrokeWidth(dp2px(context,2));
            linePaint.setPathEffect(null);
        }
        return linePaint;
    }

    public void setLinePaint(Paint linePaint) {
        this.linePaint = linePaint;
    }

    /**
     * Converts dp to pixels with the display density of the given context, e.g. 2 dp at density 3
     * is 6 px.
     */
    private float dp2px(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Lists only position, points, direction and selection.
     */
    @Override
    public String toString() {
        return "LineBean{" +
                "position=" + position +
                ", startPoint=" + startPoint +
                ", endPoint=" + endPoint +
                ", direction=" + direction +
                ", isSelect=" + isSelect +
                '}';
    }
}
