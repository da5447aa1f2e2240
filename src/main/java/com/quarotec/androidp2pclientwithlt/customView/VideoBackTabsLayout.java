/*
 * A two-tab strip whose highlight view, select, slides horizontally under the chosen tab. Every
 * constructor inflates the tab layout into this view and wires both tabs to onClick. onClick
 * records the index and moves the highlight by item1's width per step. It tells the ITabSelect
 * listener only when the index differs from the last click. setCurrentIndex moves the highlight
 * from code without notifying, and cancelSelect hides the second tab.
 */
package com.quarotec.androidp2pclientwithlt.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.quarotec.androidp2pclientwithlt.R;

public class VideoBackTabsLayout extends LinearLayoutCompat implements View.OnClickListener{

    private int currentIndex = 0;//当前Item的索引值,从0开始
    /**
     * Starts at -1 so the very first click notifies the listener even when it picks tab 0.
     */
    private int lastIndex = -1;  //上一次的索引值

    private TextView item1;
    private TextView item2;

    private TextView select;
    private TextView notSelect;

    private ITabSelect tabSelect;

    public interface ITabSelect{
        void onTabSelect(int currentIndex);
    }

    public VideoBackTabsLayout(Context context) {
        super(context);
        initAttribute();
    }

    public VideoBackTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttribute();
    }

    public VideoBackTabsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribute();
    }

    //初始化属性
    private void initAttribute() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.content_video_tabs_layout, this, true);
        initView(view);
    }

    private void initView(View rootView) {
        select = rootView.findViewById(R.id.select);
        notSelect = rootView.findViewById(R.id.notSelect);
        item1 = rootView.findViewById(R.id.item1);
        item2 = rootView.findViewById(R.id.item2);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item1) {
            currentIndex = 0;
            select.animate().x(0).setDuration(100);
        }
        else if (view.getId() == R.id.item2) {
            currentIndex = 1;
            int offset = item1.getWidth()*currentIndex;//计算水平移动偏移量
            select.animate().x(offset).setDuration(100);
        }
        if(null != tabSelect && lastIndex!=currentIndex) {
            tabSelect.onTabSelect(currentIndex);
        }
        lastIndex = currentIndex;
    }

    public void setTabSelect(ITabSelect select) {
        this.tabSelect = select;
    }

    public void setCurrentIndex(int currentIndex) {
        // Posted so it runs after layout, when item1 has a nonzero width; for example, a width of
        // 300 and index 1 put the highlight at x=300. It leaves lastIndex unchanged and calls no
        // listener, so a later click notifies unless it repeats the previous click.
        post(() -> {
            VideoBackTabsLayout.this.currentIndex = currentIndex;
            int offset = item1.getWidth()*VideoBackTabsLayout.this.currentIndex;//计算水平移动偏移量
            select.animate().x(offset).setDuration(100);
        });
    }


    public void cancelSelect(){
        item2.setVisibility(GONE);
        notSelect.setVisibility(GONE);
    }

}
