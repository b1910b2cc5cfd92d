/*
 * Pager adapter over FlameFrostFragment pages; paging, page count and tab titles all come from
 * MainAdapter, which gets the list unchanged.
 */
package com.privetro.pockitidol.adapters;

import android.support.v4.app.FragmentManager;

import com.privetro.pockitidol.fragments.FlameFrostFragment;

import java.util.List;

/**
 * 冰火PK各队的页面
 */
public class FlameFrostFragmentPagerAdapter extends MainAdapter {
    public FlameFrostFragmentPagerAdapter(FragmentManager fm, List<FlameFrostFragment> list) {
        super(fm, list);
    }
}
