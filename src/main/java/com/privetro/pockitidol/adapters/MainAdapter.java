/*
 * Pager adapter serving a fixed list of BaseFragment instances, one page per entry in list order.
 * The page count is the list size, and each tab title comes from that fragment's getFragmentTitle.
 */
package com.privetro.pockitidol.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privetro.pockitidol.fragments.BaseFragment;

import java.util.List;

/**
 * 主页ViewPager适配器: one page per fragment, titled by the fragment itself
 */
public class MainAdapter extends FragmentPagerAdapter {
    private List<? extends BaseFragment> list;

    public MainAdapter(FragmentManager fm, List<? extends BaseFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance already held in the list rather than building one;
        // FragmentPagerAdapter asks for it only when it has no fragment for that position.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getFragmentTitle();
    }
}
