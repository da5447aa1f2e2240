package com.quarotec.androidp2pclientwithlt.utils;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * Helpers for material TabLayout.
 */
public class TabLayoutUtils {

    /**
     * Lets the tabs take clicks again (enable true) or shows them but ignores clicks on them
     * (enable false). The tab strip stays visible either way.
     */
    public static void enableTabs(TabLayout tabLayout, boolean enable) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return;
        }
        // The tab views sit in the strip that is the layout's only direct child.
        View strip = tabLayout.getChildAt(0);
        if (strip instanceof ViewGroup) {
            ViewGroup tabs = (ViewGroup) strip;
            for (int i = 0; i < tabs.getChildCount(); i++) {
                View tab = tabs.getChildAt(i);
                tab.setEnabled(enable);
                tab.setClickable(enable);
            }
        }
    }
}
