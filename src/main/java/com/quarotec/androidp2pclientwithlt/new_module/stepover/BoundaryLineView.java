/*
 * Draws editable boundary lines over its area and lets the user drag their end points by touch.
 * The host passes the full line list to setData, then picks which entry is shown through
 * addDefaultLine, showLine or deleteBoundLine. Each of these replaces the drawn list lineBeans
 * with that single entry and redraws. onDraw records the view size once, then draws each shown
 * line as two end circles, a line split at its midpoint and a direction bitmap rotated to follow
 * the line. A touch-down selects the point hit, moves rewrite its coordinates, and lifting the
 * finger reports the shown lines to the IOnCurrentLines listener.
 */
package com.quarotec.androidp2pclientwithlt.new_module.stepover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.LineBean;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.PointBean;

import java.util.ArrayList;
import java.util.List;

public class BoundaryLineView extends View {

    /**
     * Arrow images drawn at each line's midpoint; the line's direction value picks one: 0 both
     * ways, 1 down, 2 up.
     */
    private Bitmap bitmapUp, bitmapDown, bitmapUpDown;
    /**
     * mLineBeans is the full list given by setData and indexed by position; lineBeans holds only
     * the drawn and hit-tested lines, and every public method that fills it clears it first and
     * adds one entry, so it never holds more than one line.
     */
    private List<LineBean> mLineBeans, lineBeans;
    /**
     * End point grabbed on the last touch-down, or null when the press missed every point; moves
     * are applied only while it is set.
     */
    private PointBean pressPoint;
    private int viewWidth;
    private int viewHeight;
    /**
     * Guards initJustOnce so the view size is read on the first onDraw only.
     */
    private boolean justOneCount = false;

    private Paint directionTextPaint;
    private Paint bitmapPaint;
    private IOnCurrentLines onCurrentLines;

    public BoundaryLineView(Context context) {
        super(context);
        lineBeans = new ArrayList<>();
        initAttribute();
    }

    public BoundaryLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineBeans = new ArrayList<>();
        initAttribute();
    }

    public BoundaryLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineBeans = new ArrayList<>();
        initAttribute();
    }

    private void initAttribute() {
        // Software rendering lets the shadow layer that LineBean puts on the line paint show on
        // drawn lines.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        directionTextPaint = new Paint();
        directionTextPaint.setAntiAlias(true);
        directionTextPaint.setColor(Color.RED);
        directionTextPaint.setTextSize(dp2px(18));

        // Bitmaps are decoded once here and reused on every frame.
        bitmapUp = BitmapFactory.decodeResource(getResources(), R.drawable.direction_up);
        bitmapDown = BitmapFactory.decodeResource(getResources(), R.drawable.direction_down);
        bitmapUpDown = BitmapFactory.decodeResource(getResources(), R.drawable.directoin_up_down);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are only known after layout, so they are captured on the first draw;
        // later size changes are not picked up because the flag stays true.
        if (!justOneCount) {
            initJustOnce();
            justOneCount = true;
        }
        drawPointLine(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = 0;
        float y = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                // A press starts a drag only if it lands near an end point, and it clears the
                // selection of every shown line either way.
                pressPoint = getPressDownPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                if (pressPoint != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);//拖动点的时候 不允许父容器拦截事件

                    // The PointBean is the same object the LineBean holds, so changing it here
                    // changes the line that is drawn and later reported.
                    movePoint(x, y, pressPoint);


                    invalidate();


                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting ends the drag; the listener receives lineBeans, the shown lines, not the
                // full mLineBeans list.
                pressPoint = null;
                if (onCurrentLines != null)
                    onCurrentLines.onCurrentLines(lineBeans);

                break;
            default:
                break;
        }
        // Returning true for every action, including a down that hits no point, keeps the move and
        // up events of the gesture coming to this view.
        return true;
    }

    /**
     * 只进行一次操作的方法
     */
    private void initJustOnce() {
        // These values bound movePoint and place the default line in addDefaultLine; both read 0
        // until the first draw has run.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    private void drawPointLine(Canvas canvas) {
        for (int i = 0; i < lineBeans.size(); i++) {
            drawLineBean(canvas, lineBeans.get(i));
        }
    }

    /**
     * Draws one line: both end circles, the two half segments, then the direction bitmap rotated
     * about the midpoint. A line whose two points are both (0, 0) counts as empty and draws
     * nothing.
     */
    private void drawLineBean(Canvas canvas, LineBean bean) {
        PointBean startPoint = bean.getStartPoint();
        PointBean endPoint = bean.getEndPoint();
        if (!(startPoint.getPointCenterX() == 0
                && startPoint.getPointCenterY() == 0
                && endPoint.getPointCenterX() == 0
                && endPoint.getPointCenterY() == 0
        )) {//两个点不都是（0，0）的时候才画线
            drawMyPoint(canvas, startPoint);
            drawMyPoint(canvas, endPoint);

            // Copies of the end points feed the angle calculation below.
            Point startPointTemp = new Point(startPoint.getPointCenterX(), startPoint.getPointCenterY());
            Point endPointTemp = new Point(endPoint.getPointCenterX(), endPoint.getPointCenterY());
            //画线
            int midX = startPoint.getPointCenterX() + (endPoint.getPointCenterX() - startPoint.getPointCenterX()) / 2;
            int midY = startPoint.getPointCenterY() + (endPoint.getPointCenterY() - startPoint.getPointCenterY()) / 2;
            // The midpoint uses integer division; for x from 60 to 1020 it is 60 + 960 / 2 = 540.
            // Both halves are drawn with the line's paint and meet there.
            canvas.drawLine(startPoint.getPointCenterX(), startPoint.getPointCenterY(), midX, midY, bean.getLinePaint());
            canvas.drawLine(midX, midY, endPoint.getPointCenterX(), endPoint.getPointCenterY(), bean.getLinePaint());

            //判断旋转角度
            canvas.save();//保存画布状态
            Matrix matrix = new Matrix();

            // degree is the direction from start to end, counterclockwise on screen in 0 to 359,
            // with screen y flipped so upward is positive; atan only yields -90 to 90, so each
            // branch fixes the quadrant from the signs of dx and dy.
            int degree = 0;
            // End above start: the angle falls in 1 to 179. Example: start (0,100), end (100,0)
            // gives atan(100/100) = 45.
            if (startPointTemp.y > endPointTemp.y) {

                if (endPointTemp.x == startPointTemp.x) {
                    degree = 90;
                } else if (endPointTemp.x > startPointTemp.x) {
                    degree = (int) Math.toDegrees(
                            Math.atan((startPointTemp.y - (1.0f * endPointTemp.y)) / ((1.0f * endPointTemp.x) - startPointTemp.x)));

                } else {
                    // End up and to the left: atan is negative here, so adding 180 lands in the
                    // second quadrant, e.g. start (100,100), end (0,0) gives -45 + 180 = 135.
                    degree = 180 + (int) Math.toDegrees(
                            Math.atan((startPointTemp.y - (1.0f * endPointTemp.y)) / ((1.0f * endPointTemp.x) - startPointTemp.x)));
                }

            } else {

                // End level with or below start: a horizontal line gives 0 or 180, and a vertical
                // one pointing down gives 270, which also covers start equal to end.
                if (startPointTemp.y == endPointTemp.y
                        && startPointTemp.x < endPointTemp.x) {
                    degree = 0;
                } else if (startPointTemp.y == endPointTemp.y
                        && startPointTemp.x > endPointTemp.x) {
                    degree = 180;
                } else if (endPointTemp.x == startPointTemp.x) {
                    degree = 270;
                } else if (endPointTemp.x > startPointTemp.x) {
                    // End down and to the right: atan is negative, so 360 is added, e.g. start
                    // (0,0), end (100,100) gives 360 - 45 = 315.
                    degree = 360 + (int) Math.toDegrees(
                            Math.atan((startPointTemp.y - (1.0f * endPointTemp.y)) / ((1.0f * endPointTemp.x) - startPointTemp.x)));

                } else {
                    // End down and to the left: atan is positive, e.g. start (100,0), end (0,100)
                    // gives 45 + 180 = 225.
                    degree = 180 + (int) Math.toDegrees(
                            Math.atan((startPointTemp.y - (1.0f * endPointTemp.y)) / ((1.0f * endPointTemp.x) - startPointTemp.x)));
                }
            }


            Log.d("degree", "degree:" + degree);
            // Canvas rotation is clockwise for positive angles, so 360 - degree turns the bitmap
            // counterclockwise by degree about the midpoint; degree 45 gives a 315 rotation.
            matrix.preRotate(360 - degree, midX, midY);
            // setMatrix replaces the canvas matrix with this rotation; the restore below brings
            // back the saved matrix so the next line's circles are not rotated.
            canvas.setMatrix(matrix);
            Bitmap bitmap = null;
            // The bitmap is then centred on the midpoint by offsetting half its width and height.
            switch (bean.getDirection()) {

                case 0:
                    bitmap = bitmapUpDown;
                    break;
                case 1:
                    bitmap = bitmapDown;
                    break;
                case 2:
                    bitmap = bitmapUp;
                    break;
            }
            canvas.drawBitmap(bitmap, midX - bitmap.getWidth() / 2,
                    midY - bitmap.getHeight() / 2, bitmapPaint);
            canvas.restore();//恢复画布状态
        }

    }

    /**
     * 画圈  分內圈 外圈
     *
     * @param canvas
     * @param pointBean
     */
    private void drawMyPoint(Canvas canvas, PointBean pointBean) {
        // The fill uses the full radius; the ring is drawn at radius minus half the stroke width
        // so its outer edge meets the fill edge, e.g. radius 30 and stroke 15 put the ring path at
        // 22.5, spanning 15 to 30.
        canvas.drawCircle(pointBean.getPointCenterX(), pointBean.getPointCenterY(), pointBean.getCircleR(),
                pointBean.getPointCirclePaintIn());
        canvas.drawCircle(pointBean.getPointCenterX(), pointBean.getPointCenterY(),
                pointBean.getCircleR() - pointBean.getStrokeWidth() / 2f, pointBean.getPointCirclePaintOut());

    }

    /**
     * 按下时需要判断 坐标点是否在 圆内 若在 则返回改PointBean
     */
    private PointBean getPressDownPoint(float x, float y) {
        // Every line is deselected first, so a press that misses all points leaves no line
        // selected.
        for (int j = 0; j < lineBeans.size(); j++) {
            lineBeans.get(j).setSelect(false);
        }
        // Lines are tested in list order, start point before end point; the first point within its
        // radius plus 8 dp wins, and its line becomes selected.
        for (int i = 0; i < lineBeans.size(); i++) {
            LineBean lineBean = lineBeans.get(i);
            PointBean startPointBean = lineBean.getStartPoint();
            PointBean endPointBean = lineBean.getEndPoint();
            double startDistance = Math.sqrt((x - startPointBean.getPointCenterX()) * (x - startPointBean.getPointCenterX())
                    + (y - startPointBean.getPointCenterY()) * (y - startPointBean.getPointCenterY()));
            //#触摸点到圆心的距离 小于点的半径 证明手指在点内  用android 距离dp转px方法增加容错距离
            if (startDistance <= startPointBean.getCircleR() + dp2px(8)) {

                lineBeans.get(i).setSelect(true);
                return startPointBean;
            }
            double endDistance = Math.sqrt((x - endPointBean.getPointCenterX()) * (x - endPointBean.getPointCenterX())
                    + (y - endPointBean.getPointCenterY()) * (y - endPointBean.getPointCenterY()));

            if (endDistance <= endPointBean.getCircleR() + dp2px(8)) {

                lineBeans.get(i).setSelect(true);
                return endPointBean;
            }
        }
        return null;
    }

    /**
     * Clamps the new centre so the whole circle stays inside the view, then stores it truncated to
     * int. With radius 30 and width 1080, x = 1070 becomes 1050 and x = 10 becomes 30.
     */
    private void movePoint(float x, float y, PointBean pointBean) {
        if (x < pointBean.getCircleR()) {
            x = pointBean.getCircleR();
        }
        if (x > viewWidth - pointBean.getCircleR()) {
            x = viewWidth - pointBean.getCircleR();
        }
        if (y < pointBean.getCircleR()) {
            y = pointBean.getCircleR();
        }
        if (y > viewHeight - pointBean.getCircleR()) {
            y = viewHeight - pointBean.getCircleR();
        }
        pointBean.setPointCenterX((int) x);
        pointBean.setPointCenterY((int) y);
    }


    /**************************************For图纸交互**************************************************/

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    //在中心添加 默认的直线
    public void addDefaultLine(int position) {
        // Needs setData first; the entry at position is filled only when both its points are (0,
        // 0), which marks an empty slot.
        LineBean lineBean = mLineBeans.get(position);
        PointBean pointStart = lineBean.getStartPoint();
        PointBean pointEnd = lineBean.getEndPoint();
        if (pointStart.getPointCenterX() == 0 && pointStart.getPointCenterY() == 0
                && pointEnd.getPointCenterX() == 0 && pointEnd.getPointCenterY() == 0) {//只有两个点都为0 才能添加新的边界线
            // Lays the line across the vertical centre, 60 px in from each side edge, selected and
            // pointing up (direction 2).
            pointStart.setPointCenterX(60);
            pointStart.setPointCenterY(viewHeight / 2);
            pointEnd.setPointCenterX(viewWidth - 60);
            pointEnd.setPointCenterY(viewHeight / 2);
            lineBean.setSelect(true);
            lineBean.setDirection(2);
            // The shown list is replaced with this single line.
            lineBeans.clear();
            lineBeans.add(lineBean);
            invalidate();
        } else {
            Toast.makeText(getContext(), "当前规则下只能有一条边界线,请先删除当前边界线后再添加！", Toast.LENGTH_SHORT).show();
        }
    }

    //传过来直线位置 并展示
    public void showLine(int position) {
        // Shows the entry at position whatever its coordinates; an all-zero entry draws nothing.
        lineBeans.clear();
        lineBeans.add(mLineBeans.get(position));
        invalidate();
    }

    //改变选中线的箭头方向
    public void changeDirection() {
        // Acts on the selected shown line; with nothing selected the call does nothing.
        LineBean lineBean = getSelectLine();

        if (lineBean != null) {

            // Cycles 0 to 1 to 2 and back to 0; any other value is left unchanged and only a
            // redraw happens.
            switch (lineBean.getDirection()) {

                case 0:
                    lineBean.setDirection(1);
                    break;
                case 1:
                    lineBean.setDirection(2);
                    break;
                case 2:
                    lineBean.setDirection(0);
                    break;
            }
            invalidate();
        }
    }

    //获得当前 选中的边界线 没有选中时返回null
    public LineBean getSelectLine() {
        // Because lineBeans holds at most one line, this is that line when its flag is set, else
        // null.
        LineBean selectedLine = null;
        for (int i = 0; i < lineBeans.size(); i++) {

            LineBean lineBean = lineBeans.get(i);
            if (lineBean.isSelect()) {

                selectedLine = lineBean;
                break;
            }

        }
        return selectedLine;
    }

    //删除传过来位置的线
    public void deleteBoundLine(int position) {
        // Deleting keeps the LineBean but zeroes both points, turning it into an empty slot:
        // drawLineBean skips it and addDefaultLine may fill it again. The selection flag is left
        // as it is.
        LineBean lineBean = mLineBeans.get(position);

        PointBean pointStart = lineBean.getStartPoint();
        pointStart.setPointCenterX(0);
        pointStart.setPointCenterY(0);
        PointBean pointEnd = lineBean.getEndPoint();
        pointEnd.setPointCenterX(0);
        pointEnd.setPointCenterY(0);
        lineBeans.clear();
        lineBeans.add(lineBean);
        invalidate();
    }

    //手指抬起时回调 页面当前线的方法监听器
    public void setOnCurrentLines(IOnCurrentLines mIOnCurrentLines) {
        this.onCurrentLines = mIOnCurrentLines;
    }

    //更新页面当前线的方法
    public interface IOnCurrentLines {
        /**
         * Called on every finger lift with the shown lines.
         */
        void onCurrentLines(List<LineBean> lineBeans);
    }

    //设置数据
    public void setData(List<LineBean> linesBean) {
        // The list is kept by reference, so points moved by dragging also change the caller's
        // list.
        this.mLineBeans = linesBean;
    }

    public List<LineBean> getAllLine() {
        // Returns the same list object given to setData, or null if setData was never called.
        return mLineBeans;
    }


    /**************************************For图纸交互**************************************************/
}
