/*
 * Shows the current user's custom orders, one page per request. onCreateView sets up
 * CustimContentAdapter and an empty list, requests page 1 and then attaches the adapter. The
 * request body holds the user id, the page, a seconds timestamp and a signature built from
 * timestamp, user id and page. On success the reply is parsed into CustimVoiceBean, its data list
 * replaces mdata and is given to the adapter, which then redraws.
 */
package com.privetro.pockitidol.fragments.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.store.CustimContentAdapter;
import com.privetro.pockitidol.bean.store.CustimContentBean;
import com.privetro.pockitidol.bean.store.CustimVoiceBean;
import com.privetro.pockitidol.fragments.BaseFragment;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 定制订单
 */

public class CustimContentStoreFragment extends BaseFragment {
    private View view;
    private ListView listView;
    private CustimContentAdapter madapter;
    /**
     * Starts empty. Each successful load replaces it rather than appending, so only the latest
     * page is held.
     */
    private ArrayList<CustimContentBean> mdata;

    @Override
    public String getFragmentTitle() {
        return "定制订单";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_store_custim_content, container, false);
        listView = (ListView) view.findViewById(R.id.lv_cuustim_content_fragment);
        madapter = new CustimContentAdapter(getActivity());
        mdata = new ArrayList<>();
        // Page numbering starts at 1 here, while the bill list asks for page 0.
        initData(1);
        listView.setAdapter(madapter);
        return view;
    }

    /**
     * 获取数据
     */
    private void initData(int page) {
        // Current seconds plus three, for example 1000 becomes 1003. The same value is sent as the
        // time field and passed to the signature.
        Long time = System.currentTimeMillis() / 1000 + 3;
        RequestParams params = new RequestParams("http://shop-server.example/index.php?m=shop&c=api&o=diysound");
        params.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("time", time + "");
        // The signature is built from time, user id and page, the same values as the body fields
        // above. Changing a field here without changing its signature argument would sign
        // different values from those sent.
        params.addBodyParameter("sign", GetSignUtils.getSign(time, MyApplication.getCurrentUser().getUserid(), page + ""));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject decodeObj) {
                LogUtils.d("定制订单数据：" + decodeObj.toString());
                Gson gson = new Gson();
                CustimVoiceBean decode = gson.fromJson(decodeObj.toString(), CustimVoiceBean.class);
                // Replaces the list reference with the parsed page instead of adding to the old
                // one.
                mdata = decode.getData();
                madapter.setData(mdata);
                madapter.notifyDataSetChanged();
            }
        });
    }
}
