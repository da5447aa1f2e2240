/*
 * Supplies ViewPager2 pages from a caller-given list of existing Fragment instances, returning the
 * instance at each position rather than building new ones. The list is kept by reference;
 * setFragments swaps it and refreshes the pager, and a null list counts as zero pages.
 */
package com.framework.common_lib.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class BaseFragmentStateAdapter extends FragmentStateAdapter {
    private List<Fragment> mFragments;

    public BaseFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragmentList) {
        super(fragmentActivity);
        this.mFragments = fragmentList;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments == null ? 0 : mFragments.size();
    }


    public void setFragments(List<Fragment> collection) {
        this.mFragments = collection;
        notifyDataSetChanged();
    }

}
