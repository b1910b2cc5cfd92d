/*
 * Hosts the five store fragments in a pager linked to a sliding tab bar with equal-width tabs,
 * opening on the page given by the int "page" extra.
 */
package com.privetro.pockitidol.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.MainAdapter;
import com.privetro.pockitidol.fragments.BaseFragment;
import com.privetro.pockitidol.fragments.store.BuyGoldStoreFragment;
import com.privetro.pockitidol.fragments.store.BuyPowerStoreFragment;
import com.privetro.pockitidol.fragments.store.BuyVottingStoreFragment;
import com.privetro.pockitidol.fragments.store.CustimContentStoreFragment;
import com.privetro.pockitidol.fragments.store.VoiceCustomStoreFragment;
import com.privetro.pockitidol.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城: the store tabs; the int extra "page" picks the tab shown first (2 = 投票券)
 */
public class StoreActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // The order of these adds fixes the numbers callers pass as "page": 0 is
        // BuyGoldStoreFragment, 1 BuyPowerStoreFragment, 2 BuyVottingStoreFragment, 3
        // VoiceCustomStoreFragment and 4 CustimContentStoreFragment.
        List<BaseFragment> list = new ArrayList<>();
        list.add(new BuyGoldStoreFragment());
        list.add(new BuyPowerStoreFragment());
        list.add(new BuyVottingStoreFragment());
        list.add(new VoiceCustomStoreFragment());
        list.add(new CustimContentStoreFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.store_viewpager);
        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), list));
        // Without the extra, page 0 is shown first.
        viewPager.setCurrentItem(getIntent().getIntExtra("page", 0));
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.store_tab);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTabSpaceEqual(true);
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound 2 is the back sound, played before the screen closes.
                MusicUtils.play(2);
                finish();
            }
        });
    }
}
