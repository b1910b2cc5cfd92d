/*
 * Loads the list of gold packages from the shop API and shows it through StoreGoldAdapter. The
 * list and an empty adapter are set up first. Then a request is sent whose signature is built from
 * a seconds timestamp alone. The success callback parses the reply into StoreBean, passes its data
 * to the adapter and asks the list to redraw.
 */
package com.privetro.pockitidol.fragments.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.store.StoreGoldAdapter;
import com.privetro.pockitidol.bean.store.StoreBean;
import com.privetro.pockitidol.fragments.BaseFragment;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class BuyGoldStoreFragment extends BaseFragment {
    private View rootView;
    private ListView mGoldList;
    private StoreGoldAdapter madapter;
    /**
     * Holds the last parsed reply.
     */
    private StoreBean mdata;

    @Override
    public String getFragmentTitle() {
        return "金币兑换";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_store_buy_gold, null);
        mGoldList = (ListView) rootView.findViewById(R.id.lv_store_fragment_buy_gold);
        madapter = new StoreGoldAdapter(getActivity());
        mGoldList.setAdapter(madapter);
        getdata();
        return rootView;
    }

    /**
     * 获得数据
     */
    private void getdata() {
        // Seconds timestamp reused for the body field, the logged signature and the sent
        // signature, so all three come from one value.
        Long Time = System.currentTimeMillis() / 1000;
        RequestParams params = new RequestParams("http://shop-server.example/index.php?m=shop&c=api&o=goldlist");
        params.addBodyParameter("time", Time + "");
        LogUtils.d("url:http://shop-server.example/index.php?m=shop&c=api&o=goldlist");
        // Logs the signature computed from the same timestamp as the one sent in the next line.
        LogUtils.d("md5加密:" + GetSignUtils.getSign(Time));
        params.addBodyParameter("sign", GetSignUtils.getSign(Time));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject decodeObj) {
                LogUtils.d(decodeObj.toString());
                Gson gson = new Gson();
                mdata = gson.fromJson(decodeObj.toString(), StoreBean.class);
                madapter.setMdata(mdata.getData());
                // Makes the ListView rebind its rows to the data just passed to the adapter.
                madapter.notifyDataSetChanged();
            }
        });
    }
}
