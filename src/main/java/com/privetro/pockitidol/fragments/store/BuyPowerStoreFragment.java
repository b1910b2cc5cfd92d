/*
 * Shows the list of like-count packages for purchase. onCreateView inflates the layout against the
 * container, sets up BuyPowerStoreAdapter on the list and requests the package list from the shop
 * API. The reply is parsed into BuyZanBean, and its data goes to the adapter before the list is
 * refreshed.
 */
package com.privetro.pockitidol.fragments.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.store.BuyPowerStoreAdapter;
import com.privetro.pockitidol.bean.store.BuyZanBean;
import com.privetro.pockitidol.fragments.BaseFragment;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 购买人气值
 */

public class BuyPowerStoreFragment extends BaseFragment {
    private ListView mPowerLv;
    private BuyPowerStoreAdapter madapter;

    @Override
    public String getFragmentTitle() {
        return "点赞数";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container supplies layout parameters but the view is not
        // added to it here. The view is returned for the fragment to attach.
        View view = inflater.inflate(R.layout.fragment_store_buy_power_layout, container, false);
        mPowerLv = (ListView) view.findViewById(R.id.lv_store_fragment_buy_power);
        madapter = new BuyPowerStoreAdapter(getActivity());
        mPowerLv.setAdapter(madapter);
        getData();
        return view;
    }

    /**
     * 拉取网络数据
     */
    private void getData() {
        // Two seconds are added to the current seconds count, for example 1000 becomes 1002. The
        // shifted value is used for both the time field and the signature.
        Long time = System.currentTimeMillis() / 1000 + 2;
        RequestParams params = new RequestParams("http://shop-server.example/index.php?m=shop&c=api&o=admirelist");
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("sign", GetSignUtils.getSign(time));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject decodeObj) {
                Gson gson = new Gson();
                // The bean stays local to the callback. Only what the adapter receives outlives
                // it.
                BuyZanBean bean = gson.fromJson(decodeObj.toString(), BuyZanBean.class);
                madapter.setMdata(bean.getData());
                madapter.notifyDataSetChanged();
            }
        });

    }
}
