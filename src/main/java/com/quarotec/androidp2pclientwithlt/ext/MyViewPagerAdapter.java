/*
 * Pager adapter that gives a ViewPager a fixed list of views from the caller. Each view is
 * attached when its page is created and detached when the page is destroyed; titles come from an
 * optional parallel list.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private List<String> mTabTitles;
    private Context context;

    public MyViewPagerAdapter(List<View> views,  Context context) {
        this.views = views;

        this.context = context;
    }

    public MyViewPagerAdapter(List<View> views, List<String> titles,  Context context) {
        this.views = views;

        this.context = context;
        mTabTitles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    //顶部的title，未设置时返回空串
    @Override
    public CharSequence getPageTitle(int position) {

        if (mTabTitles == null)
            return "";

        return mTabTitles.get(position);
    }
}
