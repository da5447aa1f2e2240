/*
 * A tab bar that inflates a layout with four item views and one select view, and slides select to
 * the tapped item. onClick maps the tapped view to an index and animates select to that index
 * times an item's width. It notifies the listener only when the index differs from the last click.
 * setCurrentIndex moves the indicator through post, after layout, but changes neither lastIndex
 * nor calls the listener.
 */
package com.quarotec.androidp2pclientwithlt.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.quarotec.androidp2pclientwithlt.R;

import java.util.List;

public class CustomTabsLayout extends LinearLayoutCompat implements View.OnClickListener {
    private ITabSelect tabSelect;
    private TextView select,item1,item2,item3,item4;
    private int currentIndex = 0;
    /**
     * Starting at -1 makes the first click notify the listener, even for index 0.
     */
    private int lastIndex = -1;

    public CustomTabsLayout(Context context) {
        super(context);
        initAttribute();
    }

    public CustomTabsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttribute();
    }

    public CustomTabsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribute();
    }

    private void initAttribute() {
        // With attachToRoot true the inflated children are added to this layout, and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.content_tabs_layout,this,true);
        initView(view);
    }

    public void addItems(List<View> viewList) {
        if (viewList != null) {
            for (int i = 0; i < viewList.size(); i++) {
                View view = viewList.get(i);
            }
        }
    }

    private void initView(View view) {
        select = view.findViewById(R.id.select);
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);
        item3 = view.findViewById(R.id.item3);
        item4 = view.findViewById(R.id.item4);

        // select has this listener too; a click on it matches no branch, so currentIndex keeps its
        // value.
        select.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item1) {
            currentIndex = 0;
            select.animate().x(0).setDuration(100);
        } else if (v.getId() == R.id.item2) {
            currentIndex = 1;
            // The offset is index times one item's width: with 120 px items, item2 lands at 120 ×
            // 1 = 120.
            int pos = item1.getWidth()*currentIndex;
            select.animate().x(pos).setDuration(100);
        } else if (v.getId() == R.id.item3) {
            currentIndex = 2;
            // item2's width is used for items 3 and 4 as well, which assumes equal widths; item3
            // with 120 px items lands at 240.
            int pos = item2.getWidth()*currentIndex;
            select.animate().x(pos).setDuration(100);
        } else if (v.getId() == R.id.item4) {
            currentIndex = 3;
            int pos = item2.getWidth()*currentIndex;
            select.animate().x(pos).setDuration(100);
        }
        // Repeated clicks on the same item move the indicator again but do not notify twice.
        if (tabSelect != null && lastIndex != currentIndex) {
            tabSelect.onTabSelect(currentIndex);
        }
        lastIndex = currentIndex;
    }

    public void setTabSelect(ITabSelect tabSelect) {
        this.tabSelect = tabSelect;
    }

    public interface ITabSelect {
        void onTabSelect(int index);
    }

    public void setCurrentIndex(int index) {
        // post defers the move until after layout, when getWidth is no longer 0; lastIndex is
        // untouched, so the next click on that index still notifies.
        post(() -> {
            currentIndex = index;
            int pos = item1.getWidth()*currentIndex;
            select.animate().x(pos).setDuration(100);
        });
    }
}
