/*
 * Lets the user draw a detection area over the view's content and draws the result: either a
 * rectangle dragged with one finger, or a polygon built tap by tap. Points live in mPoints as
 * percentages of the content width and height (0 to 100). onTouchEvent converts touch pixels into
 * that scale, and onDraw converts them back. initDraw or resetPoints load saved points and set the
 * mode. In polygon mode the first touch afterwards wipes those points and starts a new shape, and
 * PDAreaEventListener is told when a tap goes over the point limit.
 */
package com.quarotec.androidp2pclientwithlt.new_module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PDAreaView extends View {
    /**
     * Values for mMode. onDraw closes a polygon with a dashed edge and end markers, and closes a
     * rectangle with a solid edge.
     */
    public static final int AREA_MODE_Polygon = 1;
    public static final int AREA_MODE_RECT = 0;
    public static final String TAG = "PDAreaView";
    /**
     * Shared by both line paints and by onDraw, which shifts every coordinate by half of it (3
     * px).
     */
    static int strock_width = 6;
    PDAreaEventListener listener;
    Paint mPaint;
    Paint mPaintCircle;
    Paint mPaintDash;
    private Path mPath;
    public int mMode = 0;
    /**
     * Vertices in drawing order, each coordinate a percentage of the content size. A rectangle is
     * stored as its four corners.
     */
    public List<Point> mPoints = new LinkedList<>();
    /**
     * Once mPoints holds this many points, polygon mode ignores further taps and notifies the
     * listener instead.
     */
    int mMaxPolygonPointNum = 5;
    /**
     * Stays true until the first touch in polygon mode, which clears any loaded points.
     * resetPoints sets it again, but initDraw does not.
     */
    boolean mFirstDraw = true;
    /**
     * Set on ACTION_DOWN in rectangle mode. Move and up events rebuild the corners only while it
     * is set.
     */
    boolean isDrawRectStart = false;

    public interface PDAreaEventListener {
        void onPolygonPointMaxNum();
    }

    public PDAreaView(Context context) {
        super(context);
        init(null, 0);
    }

    public PDAreaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet, 0);
    }

    public PDAreaView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(attributeSet, defStyleAttr);
    }

    private void init(AttributeSet attributeSet, int defStyleAttr) {
        Paint paint = new Paint();
        this.mPaint = paint;
        paint.setAntiAlias(true);
        this.mPaint.setColor(-16776961);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setStrokeWidth(strock_width);
        Paint paint2 = new Paint();
        this.mPaintCircle = paint2;
        paint2.setAntiAlias(true);
        Paint paint3 = new Paint();
        this.mPaintDash = paint3;
        paint3.setColor(-16776961);
        this.mPaintDash.setAntiAlias(true);
        // Dashes 20 px long with 10 px gaps, used only for the closing edge in polygon mode.
        this.mPaintDash.setPathEffect(new DashPathEffect(new float[]{20.0f, 10.0f}, 0.0f));
        this.mPaintDash.setStyle(Paint.Style.STROKE);
        this.mPaintDash.setStrokeWidth(strock_width);
        this.mPath = new Path();
    }

    /**
     * Replaces the points with the list's contents and redraws. The caller's list itself is not
     * kept.
     */
    public void initDraw(int mode, List<Point> list, int maxPolygonPointNum) {
        this.mMode = mode;
        this.mPoints.clear();
        this.mPoints.addAll(list);
        this.mMaxPolygonPointNum = maxPolygonPointNum;
        for (Point point : list) {
            Log.d(TAG, point.toString());
        }
        invalidate();
    }

    public void clearPoints() {
    }

    public void resetPoints(List<Point> list) {
        this.mPoints.clear();
        this.mPoints.addAll(list);
        this.mFirstDraw = true;
        invalidate();
    }

    public void setEventListener(PDAreaEventListener pDAreaEventListener) {
        this.listener = pDAreaEventListener;
    }

    /**
     * Joins consecutive points with solid lines, then adds a closing edge from the last point back
     * to the first. With only one point, the closing edge has zero length.
     */
    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int contentWidth = (getWidth() - paddingLeft) - getPaddingRight();
        int contentHeight = (getHeight() - paddingTop) - getPaddingBottom();
        int halfStroke = strock_width / 2;
        Log.d(TAG, "contentWidth:" + contentWidth + " contentHeight:" + contentHeight);
        Iterator<Point> it = this.mPoints.iterator();
        int startX = -1;
        int startY = -1;
        while (it.hasNext()) {
            Point next = it.next();
            // Percent to pixels: with a content width of 600, x = 75 gives 75 * 600 / 100 = 450.
            int endX = (next.x * contentWidth) / 100;
            int endY = (next.y * contentHeight) / 100;
            // startX stays -1 until the first point has been read, so no line is drawn leading
            // into the first point.
            if (startX >= 0) {
                Log.d(TAG, "draw startPointX:" + startX + " startPointY:" + startY);
                canvas.drawLine((float) (startX + halfStroke), (float) (startY + halfStroke), (float) (endX + halfStroke), (float) (endY + halfStroke), this.mPaint);
            }
            startX = endX;
            startY = endY;
        }
        // Close the shape from the last point back to the first one
        if (this.mPoints.size() >= 1) {
            Point first = this.mPoints.get(0);
            int firstX = (first.x * contentWidth) / 100;
            int firstY = (first.y * contentHeight) / 100;
            // Polygon mode: the closing edge is dashed. The first and last vertices each get a
            // ring, made of a radius-12 circle under a radius-8 circle in a second colour.
            if (this.mMode == 1) {
                this.mPath.reset();
                this.mPath.moveTo(startX + halfStroke, startY + halfStroke);
                this.mPath.lineTo(firstX + halfStroke, firstY + halfStroke);
                canvas.drawPath(this.mPath, this.mPaintDash);
                this.mPaintCircle.setColor(-65536);
                float f = firstX + halfStroke;
                float f2 = firstY + halfStroke;
                canvas.drawCircle(f, f2, 12.0f, this.mPaintCircle);
                float f3 = startX + halfStroke;
                float f4 = startY + halfStroke;
                canvas.drawCircle(f3, f4, 12.0f, this.mPaintCircle);
                this.mPaintCircle.setColor(-256);
                canvas.drawCircle(f, f2, 8.0f, this.mPaintCircle);
                canvas.drawCircle(f3, f4, 8.0f, this.mPaintCircle);
            } else {
                // Rectangle mode: a solid line closes the fourth side.
                canvas.drawLine((float) (startX + halfStroke), (float) (startY + halfStroke), (float) (firstX + halfStroke), (float) (firstY + halfStroke), this.mPaint);
            }
        }
    }

    /**
     * Always consumes the event. The parent is asked not to intercept, so a drag stays with this
     * view.
     */
    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        getParent().requestDisallowInterceptTouchEvent(true);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int contentWidth = (getWidth() - paddingLeft) - getPaddingRight();
        int contentHeight = (getHeight() - paddingTop) - getPaddingBottom();
        int mode = this.mMode;
        if (mode == 0) {
            // Masking with 255 keeps the action code: 0 is down, 1 up, 2 move, 3 cancel.
            int action = motionEvent.getAction() & 255;
            if (action != 0) {
                if (action != 1 && action != 2) {
                    if (action == 3) {
                        this.isDrawRectStart = false;
                    }
                } else {
                    // The stored down point is one corner and the current touch is the opposite
                    // corner. The other two corners each share one coordinate with each of them.
                    Point point = this.mPoints.get(0);
                    // Pixels to percent: with width 600, touch x 450 gives 45000 / 600 = 75,
                    // truncated by integer division.
                    Point point2 = new Point(((int) motionEvent.getX()) * 100, ((int) motionEvent.getY()) * 100);
                    point2.x /= contentWidth;
                    point2.y /= contentHeight;
                    Point point3 = new Point(point2.x, point.y);
                    Point point4 = new Point(point.x, point2.y);
                    // Dragging past the view edge can give values outside 0 to 100, so the three
                    // new corners are clamped. The down point is kept as stored.
                    if (this.isDrawRectStart && this.mPoints.size() > 0) {
                        if (point3.x > 100) {
                            point3.x = 100;
                        }
                        if (point3.y > 100) {
                            point3.y = 100;
                        }
                        if (point2.x > 100) {
                            point2.x = 100;
                        }
                        if (point2.y > 100) {
                            point2.y = 100;
                        }
                        if (point4.x > 100) {
                            point4.x = 100;
                        }
                        if (point4.y > 100) {
                            point4.y = 100;
                        }
                        if (point3.x < 0) {
                            point3.x = 0;
                        }
                        if (point3.y < 0) {
                            point3.y = 0;
                        }
                        if (point2.x < 0) {
                            point2.x = 0;
                        }
                        if (point2.y < 0) {
                            point2.y = 0;
                        }
                        if (point4.x < 0) {
                            point4.x = 0;
                        }
                        if (point4.y < 0) {
                            point4.y = 0;
                        }
                        // Corners go in the order down point, (touch x, down y), touch, (down x,
                        // touch y), so the lines trace the rectangle's outline.
                        this.mPoints.clear();
                        this.mPoints.add(point);
                        this.mPoints.add(point3);
                        this.mPoints.add(point2);
                        this.mPoints.add(point4);
                    }
                    if ((motionEvent.getAction() & 255) == 1) {
                        this.isDrawRectStart = false;
                        // On release, a rectangle with zero width or zero height is discarded,
                        // leaving no points.
                        if (point.x == point2.x || point.y == point2.y) {
                            this.mPoints.clear();
                            Log.d(TAG, "invalid rectangle");
                        }
                    }
                    invalidate();
                }
            } else {
                // A new press always starts a fresh rectangle from its own point.
                this.isDrawRectStart = true;
                this.mPoints.clear();
                Point downPoint = new Point(((int) motionEvent.getX()) * 100, ((int) motionEvent.getY()) * 100);
                downPoint.x /= contentWidth;
                downPoint.y /= contentHeight;
                this.mPoints.add(downPoint);
                invalidate();
            }
        } else if (mode == 1) {
            // This runs on any touch action, so the loaded shape is cleared as soon as the finger
            // goes down.
            if (this.mFirstDraw) {
                this.mFirstDraw = false;
                this.mPoints.clear();
            }
            // Only a release adds a vertex, so a drag adds one point, at the place where the
            // finger lifts.
            if ((motionEvent.getAction() & 255) == 1) {
                if (this.mPoints.size() >= this.mMaxPolygonPointNum) {
                    Log.d(TAG, "reach max polygon points num");
                    PDAreaEventListener pDAreaEventListener = this.listener;
                    if (pDAreaEventListener != null) {
                        pDAreaEventListener.onPolygonPointMaxNum();
                    }
                } else {
                    Point newPoint = new Point(((int) motionEvent.getX()) * 100, ((int) motionEvent.getY()) * 100);
                    newPoint.x /= contentWidth;
                    newPoint.y /= contentHeight;
                    // Taps that map outside 0 to 100 on either axis are ignored.
                    if (newPoint.x <= 100 && newPoint.y <= 100 && newPoint.x >= 0 && newPoint.y >= 0) {
                        this.mPoints.add(newPoint);
                        invalidate();
                    }
                }
            }
        }
        return true;
    }
}
