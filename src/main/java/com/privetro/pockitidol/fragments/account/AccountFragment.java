/*
 * Shows the current user's gold and voucher values on the account screen and wires up two actions:
 * one opens the store activity, the other dims the host window and shows an exchange popup.
 * onCreateView inflates the layout, binds the views, fills them from the application's current
 * user and attaches the listeners, in that order. The order matters because each later step uses
 * the fields that initView sets.
 */
package com.privetro.pockitidol.fragments.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.fragments.BaseFragment;
import com.privetro.pockitidol.utils.PopupShowUtils;
import com.privetro.pockitidol.views.StoreActivity;

/**
 * 账户frangment
 */

public class AccountFragment extends BaseFragment {
    /**
     * Root of the inflated layout. initView looks up every child view from it, so it must be
     * assigned before initView runs.
     */
    private View rootView;
    private TextView mHaveGoldTv;
    private ListView mGiftLv;
    private TextView mBuyGoldTv;
    private TextView mTicketTv;
    private TextView mExchangeTV;
    /**
     * Rebuilt by PopupShowUtils on every exchange click, so only the most recent popup is held
     * here.
     */
    private PopupWindow mExchangPop;

    @Override
    public String getFragmentTitle() {
        return "账户";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_individual_account, null);
        initView();
        initData();
        // Listeners are attached last, after initView has filled in the button fields they are set
        // on.
        addEvent();
        return rootView;
    }

    /**
     * 添加点击事件
     */
    private void addEvent() {
        mBuyGoldTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StoreActivity.class);
                startActivity(intent);
            }
        });
        mExchangeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExchangPop = PopupShowUtils.getExchangPop(getActivity());
                // Setting alpha to 0.5 on the activity window's attributes dims the whole window
                // to half opacity before the popup is shown.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.5f;
                getActivity().getWindow().setAttributes(lp);
                View view = getActivity().getWindow().getDecorView();
                // The decor view serves only as the anchor window for the popup. Gravity.CENTER
                // with zero offsets places it in the middle of the screen.
                mExchangPop.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });
    }


    /**
     * 初始话界面数据
     */
    private void initData() {
        // Both values come from the user held by MyApplication, so a user must already be set when
        // this screen is created.
        mHaveGoldTv.setText(MyApplication.getCurrentUser().getGold());
        mTicketTv.setText(MyApplication.getCurrentUser().getVouche());


    }

    /**
     * 绑定组件
     */
    private void initView() {
        mHaveGoldTv = (TextView) rootView.findViewById(R.id.tv_account_have_gold);
        mBuyGoldTv = (TextView) rootView.findViewById(R.id.tv_account_buy_gold);
        mGiftLv = (ListView) rootView.findViewById(R.id.lv_account_gift);
        mTicketTv = (TextView) rootView.findViewById(R.id.tv_individual_fragemnt_ticket);
        mExchangeTV = (TextView) rootView.findViewById(R.id.tv_account_exchange);
    }
}
