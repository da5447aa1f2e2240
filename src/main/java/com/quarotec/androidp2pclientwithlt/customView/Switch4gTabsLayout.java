/*
 * A two-item tab bar that slides a select view under the tapped item and reports index changes, in
 * the same way as CustomTabsLayout. It also holds a notSelect view that cancelSelect hides
 * together with item1. onClick animates select to the index times item1's width and notifies the
 * listener only when the index changes. setCurrentIndex moves the indicator after layout without
 * touching lastIndex.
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

public class Switch4gTabsLayout extends LinearLayoutCompat implements View.OnClickListener {
    private ITabSelect tabSelect;
    private TextView select,notSelect,item1,item2;
    private int currentIndex = 0;
    private int lastIndex = -1;

    public Switch4gTabsLayout(Context context) {
        super(context);
        initAttribute();
    }

    public Switch4gTabsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttribute();
    }

    public Switch4gTabsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribute();
    }

    private void initAttribute() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.content_4g_tabs_layout,this,true);
        initView(view);
    }

    private void initView(View view) {
        select = view.findViewById(R.id.select);
        notSelect = view.findViewById(R.id.notSelect);
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);

        // Only item1 and item2 get click listeners, so onClick only ever sees these two ids.
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item1) {
            currentIndex = 0;
            select.animate().x(0).setDuration(100);
        } else if (v.getId() == R.id.item2) {
            currentIndex = 1;
            // With item1 120 px wide, item2 moves select to 120 × 1 = 120.
            int pos = item1.getWidth()*currentIndex;
            select.animate().x(pos).setDuration(100);
        }
        // lastIndex starts at -1, so the first click always notifies; a repeat click on the same
        // item does not.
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
        // Posting waits for layout so that item1's width is measured; the listener is not called
        // and lastIndex is left unchanged.
        post(() -> {
            currentIndex = index;
            int pos = item1.getWidth()*currentIndex;
            select.animate().x(pos).setDuration(100);
        });
    }

    /**
     * GONE removes item1 and notSelect from the layout, not just from view; nothing here makes
     * them visible again.
     */
    public void cancelSelect() {
        item1.setVisibility(GONE);
        notSelect.setVisibility(GONE);
    }
}
