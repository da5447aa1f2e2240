/*
 * Draws a touch-driven grid of seven weekday columns by twenty-four hour rows, each with a header,
 * and lets the user check cells by tapping or dragging. The caller supplies exactly 168 `Ceil`
 * objects through `setDataCeilList`. Each size or measure pass rebuilds the header cells and
 * writes fresh bounds into the data cells whose week and hour match a grid slot. `onTouchEvent`
 * gathers a down point and a drag rectangle; on release, `userCheckState` flips one cell or checks
 * every cell the drag spans. `onDraw` then paints the headers, recolours each data cell by its
 * `isCheck` flag, and outlines any drag still in progress.
 */
package com.quarotec.androidp2pclientwithlt.new_module.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quarotec.androidp2pclientwithlt.R;

import java.util.ArrayList;

/**
 * 周/小时选择表格
 * 绘制一个7*24的表格
 */
public class WeekHourDrawView extends View {

    //定义画笔变量，屏幕宽高,正方形方块间距
    private Paint tablePaint, textPaint, tableTitlePaint, pathPaint, whitePaint;
    /**
     * `div` is the gap between cells in pixels, recomputed from `crDiv` dp on every layout pass.
     */
    private int mWidth, mHeight, div;
    //格子距离
    int crDiv = 1;
    //横向纵向格子数
    int colCount = 8, rowCount = 25;
    //正方形格子的宽度高度
    private int tableCeilWidth, tableCeilHeight;
    //笔画宽度设置
    private int strokeWidth = 2;
    //文字大小
    private int textSize = 12;

    //是否是点击事件
    boolean isClick = true;
    /**
     * Scaled system distance a finger may move before a touch stops counting as a tap.
     */
    private float touchSlop;
    /**
     * Release point; `userCheckState` compares it with the down point to pick the drag direction.
     */
    private float upX, upY;
    int downX, downY;
    //拖动选择矩形
    private Rect pathRect, drawRect, rectBound;

    /**
     * Header labels for columns 1 to 7, read by index in `onDraw`, so the array must keep one
     * entry per entry of `rowCeilList`.
     */
    private String[] weeks = {"一","二","三","四","五","六","日"};
    //第一个格子，第一行格子，第一列格子
    private Ceil firstCeil;
    /**
     * Header cells for the top row (weekdays) and the left column (hours), rebuilt on each layout
     * pass.
     */
    private ArrayList<Ceil> rowCeilList = new ArrayList<>();
    private ArrayList<Ceil> colCeilList = new ArrayList<>();
    /**
     * The caller's 168 data cells, held by reference, so checks made here show up in the caller's
     * own `Ceil` objects.
     */
    private ArrayList<Ceil> ceilArrayTmp;

    public WeekHourDrawView(Context context) {
        this(context, null);
    }
    public WeekHourDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WeekHourDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    boolean isInit = false;
    /**
     * Field initialisers run after the `View` constructor, so resources are available here.
     */
    int defaultColor = getResources().getColor(R.color.gray_11);
    int selectColor = getResources().getColor(R.color.title_text_color);
    private void init() {
        // `init` only sets up paints and thresholds; cell geometry waits until the view has a
        // size.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        tableTitlePaint = new Paint();
        tableTitlePaint.setAntiAlias(true);
        tableTitlePaint.setColor(Color.GRAY);
        tableTitlePaint.setStyle(Style.FILL);
        tableTitlePaint.setStrokeWidth(strokeWidth);

        tablePaint = new Paint();
        tablePaint.setAntiAlias(true);
        tablePaint.setColor(Color.BLUE);
        tablePaint.setStyle(Style.FILL);
        tablePaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(sp2px(textSize));

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setTextSize(sp2px(textSize));

        // `pathRect` follows the finger from the down point and is never normalised, so left can
        // exceed right on a leftward drag.
        pathRect = new Rect();
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setColor(Color.RED);
        pathPaint.setStrokeWidth(dp2px(2));
        pathPaint.setStyle(Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Geometry depends on the view size, so the cells are rebuilt whenever it changes.
        calculateCeilPosition();
    }

    private void calculateCeilPosition() {
        // Clearing first keeps repeated layout passes from appending duplicate header cells.
        firstCeil = null;
        rowCeilList.clear();
        colCeilList.clear();
        div = dp2px(crDiv);
        // The width is split into 8 equal columns after removing 7 gaps and truncated to whole
        // pixels, e.g. width 800 with div 2 gives (800-14)/8 = 98.25, so 98.
        tableCeilWidth = (int) ((mWidth - (colCount - 1) * div) / ((colCount) * 1.0f));
        tableCeilHeight = (int) ((mHeight - (rowCount - 1) * div) / (rowCount * 1.0f));
        rectBound = new Rect();
        //格子左上角坐标x y
        int x1 = 0, y1 = 0;
        Log.e("tag", "x1=" + x1 + ",y1=" + y1 + ",tableCeilWidth=" + tableCeilWidth + ",tableCeilHeight=" + tableCeilHeight);
        for(int row = 0; row < rowCount; row++){
            if (row == 0) {
                // The first row and column start at half the stroke width rather than 0, which
                // keeps their edges inside the view.
                y1 = strokeWidth / 2;
            }else{
                // Later rows start after `row` cells and `row` gaps, e.g. row 3 with height 30 and
                // div 2 starts at y = 96.
                y1 = tableCeilHeight * row + ( div * row);
            }
            for(int col = 0; col< colCount; col++){
                if (col == 0) {
                    x1 = strokeWidth / 2;
                }else{
                    x1 = tableCeilWidth * col  + ( div * col );
                }
                //格子左上角坐标x y
                Rect rect = new Rect(x1, y1, x1+tableCeilWidth, y1+tableCeilHeight);
                // Cell (0,0) is the corner label, row 0 holds the weekday headers and column 0
                // holds the hour headers.
                if(row == 0 && col == 0){
                    firstCeil = new Ceil(rect, tableTitlePaint);
                    firstCeil.setMyTextPaint(textPaint);
                }else{
                    if (row == 0) {
                        Ceil ceil = new Ceil(rect, tableTitlePaint);
                        ceil.setMyTextPaint(textPaint);
                        rowCeilList.add(ceil);
                    }
                    if (col == 0) {
                        Ceil ceil = new Ceil(rect, tableTitlePaint);
                        ceil.setMyTextPaint(textPaint);
                        colCeilList.add(ceil);
                    }
                    // Grid column `col` maps to week `col-1` and grid row `row` to hour `row-1`,
                    // so the data cell for week 0, hour 0 sits at grid (1,1).
                    if (row > 0 && col > 0) {
                        int week = col - 1;
                        int hour = row - 1;
                        Log.e("tag", "week:" + week + ",hour:" + hour);
                        // Every supplied cell whose week and hour match gets this slot's rectangle
                        // and the shared `tablePaint`; cells matching no slot keep their previous
                        // `rect`.
                        if (ceilArrayTmp != null){
                            for (int k = 0; k < ceilArrayTmp.size(); k++) {
                                Ceil ceil = ceilArrayTmp.get(k);
                                if (ceil.hour == hour && ceil.week == week){
                                    ceil.rect = rect;
                                    ceil.myRectPaint = tablePaint;
                                }
                            }
                        }

                        Ceil ceil = new Ceil(rect, tablePaint);
                        ceil.setWeek(week);
                        ceil.setHour(hour);
                    }
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds are also recomputed on measure, so data cells set before a later layout pass
        // receive their rectangles.
        calculateCeilPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The corner cell is null until the first layout pass, so nothing is drawn before then.
        if (firstCeil != null){
            //表格第一行第一列数据
            //绘制表格
            canvas.drawRect(firstCeil.rect, firstCeil.myRectPaint);
            //绘制数据
            String txt = getResources().getString(R.string.area_mix_line_hour_week);
            textPaint.getTextBounds(txt, 0,txt.length(), rectBound);
            // Text is centred horizontally by subtracting half its measured width from the cell
            // centre; vertically the baseline is the cell centre minus `getBaselineOffset`.
            int left = (int) (firstCeil.rect.left + ( tableCeilWidth / 2.0f - rectBound.width() / 2.0f));
            //文字Y坐标
            int baseline = (int) ((firstCeil.rect.top + firstCeil.rect.bottom) / 2 - getBaselineOffset(textPaint));
            canvas.drawText(txt, left, baseline, firstCeil.myTextPaint);
        }

        if (rowCeilList != null){
            //表格第一行数据
            for (int i = 0; i < rowCeilList.size(); i++) {
                Ceil ceil = rowCeilList.get(i);

                //绘制数据
                textPaint.getTextBounds(weeks[i], 0,weeks[i].length(), rectBound);
                // Weekday header `i` takes the label `weeks[i]`, centred in its cell the same way
                // as the corner text.
                int left = (int) (ceil.rect.left + ( tableCeilWidth / 2.0f - rectBound.width() / 2.0f));
                //文字Y坐标
                int baseline = (int) ((ceil.rect.top + ceil.rect.bottom) / 2 - getBaselineOffset(textPaint));

                canvas.drawRect(ceil.rect, ceil.myRectPaint);
                canvas.drawText(weeks[i], left, baseline, ceil.myTextPaint);
            }
        }

        if (colCeilList != null){
            //表格第一列数据
            for (int i = 0; i < colCeilList.size(); i++) {
                // Hour headers are labelled with their index, 0 to 23, top to bottom.
                Ceil ceil = colCeilList.get(i);

                //绘制数据
                textPaint.getTextBounds(""+i, 0,(""+i).length(), rectBound);
                int left = (int) (ceil.rect.left + (tableCeilWidth / 2.0f - rectBound.width() / 2.0f));
                //文字Y坐标
                int baseline = (int) ((ceil.rect.top + ceil.rect.bottom) / 2 - getBaselineOffset(textPaint));

                canvas.drawRect(ceil.rect, ceil.myRectPaint);
                canvas.drawText(""+i, left, baseline, ceil.myTextPaint);
            }
        }

        // All data cells share `tablePaint`, so its colour is reset before every rect; leaving
        // this out would paint every cell the last colour set.
        if (ceilArrayTmp != null){
            for (int k = 0; k < ceilArrayTmp.size(); k++) {
                Ceil ceil = ceilArrayTmp.get(k);
                if (ceil.isCheck) {
                    ceil.myRectPaint.setColor(selectColor);
                } else {
                    ceil.myRectPaint.setColor(defaultColor);
                }
                canvas.drawRect(ceil.rect, ceil.myRectPaint);
            }
        }
        // Draws the red drag outline; after release `pathRect` is empty again, so only an active
        // drag is shown.
        canvas.drawRect(pathRect, pathPaint);
    }

    private int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
    private float sp2px(int value) {
        // Truncated to whole pixels before being returned as a float.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
    /**
     *
     * @param mPaint 需要计算
     * @return 返回baseline = (b + t) 的一半，直接是baseline减去该值即可绘制在中线上。
     */
    public static float getBaselineOffset(Paint mPaint) {
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        mPaint.getFontMetrics(fontMetrics);
        // With ascent negative and descent positive, e.g. ascent -28 and descent 8, the result is
        // -9.5, so the baseline lands 9.5 px below the cell centre and the glyphs sit centred on
        // it.
        float baseline = (fontMetrics.descent + fontMetrics.ascent) / 2 + 0.5f;
        return baseline;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps this view receiving the MOVE and UP events of the
        // same gesture, and `invalidate` redraws the outline on each one.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts out as a tap; a move beyond `touchSlop` on either axis turns
                // it into a drag.
                isClick = true;
                if (drawRect != null){
                    drawRect.setEmpty();
                }
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getX();
                float newY = event.getY();
                // The rectangle runs from the down point to the latest finger position, so
                // drawRect.right and drawRect.bottom hold the last MOVE position, not `upX`/`upY`.
                pathRect.set(downX, downY, (int)newX, (int)newY);
                if (Math.abs(newX - downX) > touchSlop || Math.abs(newY - downY) > touchSlop){
                    isClick = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // The drag rectangle is copied before `pathRect` is emptied, because
                // `userCheckState` reads it.
                drawRect = new Rect(pathRect.left, pathRect.top, pathRect.right, pathRect.bottom);
                userCheckState();
                pathRect.setEmpty();
                break;
        }
        invalidate();
        // Consumes every event, including action codes not handled above.
        return true;
    }

    private void userCheckState() {
        //尚未设置数据集合
        if (ceilArrayTmp == null){
            return;
        }
        // A tap toggles only the cell whose rect strictly contains the down point; touches on a
        // border or in a gap change nothing.
        if (isClick){
            for (int k = 0; k < ceilArrayTmp.size(); k++) {
                Ceil ceil = ceilArrayTmp.get(k);
                if (downX > ceil.rect.left && downX < ceil.rect.right
                        && downY > ceil.rect.top && downY < ceil.rect.bottom){
                    ceil.setCheck(!ceil.isCheck);
                }
            }
            return;
        }
        // A drag only ever sets cells to checked, never unchecks them.
        if (drawRect != null) {
            Log.e("tag", "drawRect ("+drawRect.left+","+drawRect.top+")--->("+drawRect.right+","+drawRect.bottom+")");
            for (int k = 0; k < ceilArrayTmp.size(); k++) {
                Ceil ceil = ceilArrayTmp.get(k);
                boolean isXBound = false;
                boolean isYBound = false;
                //由上至下，由左至右滑动
                if (upX > downX && upY > downY){
                    if (ceil.rect.right > drawRect.left && ceil.rect.right < (drawRect.right + tableCeilWidth)){
                        isXBound = true;
                    }
                    if (ceil.rect.bottom > drawRect.top && ceil.rect.bottom < (drawRect.bottom + tableCeilHeight)){
                        isYBound = true;
                    }
                }
                //由上至下，由右至左滑动
                else if (upX < downX && upY > downY){
                    if (ceil.rect.right > drawRect.right && ceil.rect.right < (drawRect.left + tableCeilWidth)){
                        isXBound = true;
                    }
                    if (ceil.rect.bottom > drawRect.top && ceil.rect.bottom < (drawRect.bottom + tableCeilHeight)){
                        isYBound = true;
                    }
                }
                //由下至上，由左至右滑动
                else if (upX > downX && upY < downY){
                    if (ceil.rect.right > drawRect.left && ceil.rect.right < (drawRect.right + tableCeilWidth)){
                        isXBound = true;
                    }
                    if (ceil.rect.bottom > drawRect.bottom && ceil.rect.top < (drawRect.top + tableCeilHeight)){
                        isYBound = true;
                    }
                }
                //由下至上，由右至左滑动
                else{
                    // Any case not matched above, including drags with equal x or equal y at start
                    // and end, falls into this up-left branch.
                    if (ceil.rect.right > drawRect.right && ceil.rect.right < (drawRect.left + tableCeilWidth) ){
                        isXBound = true;
                    }
                    if (ceil.rect.bottom > drawRect.bottom && ceil.rect.bottom < (drawRect.top + tableCeilHeight)){
                        isYBound = true;
                    }
                }
                Log.e("tag", "isXBound="+isXBound);
                //x、y方向都在选择范围内
                if (isXBound && isYBound){
                    ceil.isCheck = true;
                }
            }
        }
    }

    /**
     * 清空所有选择项
     */
    public void clear(){
        // Expects `setDataCeilList` to have been called first; each of the bulk operations walks
        // `ceilArrayTmp` directly and then redraws.
        for (int k = 0; k < ceilArrayTmp.size(); k++) {
            Ceil ceil = ceilArrayTmp.get(k);
            ceil.isCheck = false;
        }
        invalidate();
    }

    /**
     * 反选，所有选择项取反
     */
    public void reverse(){
        for (int k = 0; k < ceilArrayTmp.size(); k++) {
            Ceil ceil = ceilArrayTmp.get(k);
            ceil.isCheck = !ceil.isCheck;
        }
        invalidate();
    }
    /**
     * 全选
     */
    public void all(){
        for (int k = 0; k < ceilArrayTmp.size(); k++) {
            Ceil ceil = ceilArrayTmp.get(k);
            ceil.isCheck = true;
        }
        invalidate();
    }

    /**
     *
     * @return 返回数据集合
     */
    public ArrayList<Ceil> getDataCeilList(){
        // Returns the live list, so reading `isCheck` from it reflects the current selection.
        return ceilArrayTmp;
    }
    public void setDataCeilList(ArrayList<Ceil> tmp){
        // Rejects null and any size other than 168 (7 weekdays × 24 hours); duplicate or
        // out-of-range week/hour values pass this check.
        if (tmp == null || tmp.size() != 7*24){
            throw new RuntimeException("抱歉，这个数据集合大小必须是7*24！");
        }
        // Bounds are not assigned here; data cells get their `rect` in `calculateCeilPosition` on
        // the next layout pass.
        ceilArrayTmp = tmp;
        invalidate();
    }

    /**
     * One grid square: `rect` and `myRectPaint` are set for drawing, while `week`, `hour` and
     * `isCheck` carry the selection data read back by the caller.
     */
    public static class Ceil{
        public Paint myRectPaint;
        public Paint myTextPaint;
        public Rect rect;
        //是否被选择
        public boolean isCheck;
        //周 从0 开始 0-->一  6--->日
        public int week;
        //时 从0 开始 0-->0点 23-->23点
        public int hour;

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        /**
         * The text paint is set separately, and only header cells get one.
         */
        public Ceil(Rect rect, Paint myRectPaint) {
            this.rect = rect;
            this.myRectPaint = myRectPaint;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public Paint getMyTextPaint() {
            return myTextPaint;
        }

        public void setMyTextPaint(Paint myTextPaint) {
            this.myTextPaint = myTextPaint;
        }
    }

}
