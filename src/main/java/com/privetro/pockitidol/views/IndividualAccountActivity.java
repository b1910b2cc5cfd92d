/*
 * Builds the account screen as three swipeable pages (account, gold log and redeem-code log)
 * linked to a sliding tab bar with equal-width tabs. A back button plays the back sound and closes
 * the screen.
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
import com.privetro.pockitidol.fragments.account.AccountFragment;
import com.privetro.pockitidol.fragments.account.CDKeyBillFragment;
import com.privetro.pockitidol.fragments.account.GoldBillFragment;
import com.privetro.pockitidol.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人账户: the account tab, then the gold log and the redeem-code log, which give no title of their own
 */
public class IndividualAccountActivity extends FragmentActivity {

    /**
     * Indexed by page position; the null entry means the first page's title can only come from
     * MainAdapter.
     */
    private static final String[] TITLES = {null, "金币记录", "兑换记录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_account);
        List<BaseFragment> list = new ArrayList<>();
        list.add(new AccountFragment());
        list.add(new GoldBillFragment());
        list.add(new CDKeyBillFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.account_viewpager);
        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), list) {
            @Override
            public CharSequence getPageTitle(int position) {
                CharSequence title = super.getPageTitle(position);
                // MainAdapter's own title wins when it has one; otherwise the fixed title for that
                // position is used, so position 1 shows 金币记录.
                return title != null ? title : TITLES[position];
            }
        });
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.account_tab);
        // The tab bar reads its tab titles from the pager's adapter, so the adapter is set first.
        tabLayout.setViewPager(viewPager);
        tabLayout.setTabSpaceEqual(true);
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicUtils.play(2);
                finish();
            }
        });
    }
}
