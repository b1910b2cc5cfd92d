/*
 * Lists the current user's gold log. onCreateView attaches an empty BillAdapter to the list and
 * then requests page 0 of the log from the shop API. The request body carries a seconds timestamp,
 * the user id, the page and a signature built from those same three values. On success, Gson
 * parses the JSON reply into GoldLogBean and its data list is handed to the adapter.
 */
package com.privetro.pockitidol.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.account.BillAdapter;
import com.privetro.pockitidol.bean.account.GoldLogBean;
import com.privetro.pockitidol.fragments.BaseFragment;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 账单记录
 */

public class BillFragment extends BaseFragment {
    private View rootView;
    private ListView mBillLv;
    /**
     * The last parsed reply, replaced on every successful load.
     */
    private GoldLogBean mdata;
    private BillAdapter madapter;

    @Override
    public String getFragmentTitle() {
        return "账单记录";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_individual_bill, null);
        mBillLv = (ListView) rootView.findViewById(R.id.lv_bill);
        madapter = new BillAdapter(getActivity());
        // The adapter is attached before the request is sent, so the list shows as empty until the
        // reply arrives.
        mBillLv.setAdapter(madapter);
        getData(0);
        return rootView;
    }

    /**
     * 联网请求数据
     */
    private void getData(int page) {
        // Seconds since the epoch, for example 12345678 ms becomes 12345. The one variable feeds
        // both the time field and the signature so that they match.
        Long Time = System.currentTimeMillis() / 1000;
        RequestParams params = new RequestParams("http://shop-server.example/index.php?m=shop&c=api&o=glog");

        params.addBodyParameter("time", Time + "");
        params.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
        params.addBodyParameter("page", page + "");
        // The signature takes time, user id and page, the same values sent in the three fields
        // above.
        params.addBodyParameter("sign", GetSignUtils.getSign(Time, MyApplication.getCurrentUser().getUserid(), page + ""));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject decodeObj) {
                LogUtils.d("个人金币记录：" + decodeObj.toString());
                Gson gson = new Gson();
                // The decoded JSONObject is turned back into text so that Gson can map it onto
                // GoldLogBean.
                mdata = gson.fromJson(decodeObj.toString(), GoldLogBean.class);
                madapter.setMdata(mdata.getData());
            }
        });
    }
}
