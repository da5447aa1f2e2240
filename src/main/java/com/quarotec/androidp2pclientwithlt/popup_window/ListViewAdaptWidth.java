/*
 * A ListView that sizes its width to its widest row. onMeasure calls getMaxWidthOfChildren, which
 * builds each adapter row and measures it without limits, then forces that width plus left and
 * right padding as an exact width.
 */
package com.quarotec.androidp2pclientwithlt.popup_window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewAdaptWidth extends ListView {
  public ListViewAdaptWidth(Context context) {
    super(context);
  }
  public ListViewAdaptWidth(Context context,AttributeSet atts,int defStyle) {
    super(context,atts,defStyle);
  }
  public ListViewAdaptWidth(Context context,AttributeSet atts) {
    super(context,atts);
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measureWidth = getMaxWidthOfChildren() + getPaddingLeft() + getPaddingRight();
    // AT_MOST with Integer.MAX_VALUE >> 2 lets the height grow to fit every row; the shift keeps
    // the size inside the bits MeasureSpec leaves for size next to the mode bits.
    int heightMeasureSpecFinal = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY), heightMeasureSpecFinal);
  }
  private int getMaxWidthOfChildren() {
    int count = getAdapter().getCount();
    View childView = null;
    int maxWidth = 0;
    for (int i = 0; i < count; ++i) {
      // The previous row view is passed back as convertView, so a recycling adapter reuses one
      // view for all rows. measure(0, 0) means UNSPECIFIED in both directions, giving each row its
      // natural width.
      childView = getAdapter().getView(i, childView, this);
      childView.measure(0, 0);
      if (childView.getMeasuredWidth() > maxWidth)
        maxWidth = childView.getMeasuredWidth();
    }
    return maxWidth;
  }
}
