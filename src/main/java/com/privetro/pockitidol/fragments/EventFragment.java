/*
 * Lists activities from a remote endpoint in a ListView under a SwipeRefreshLayout and opens a
 * detail screen for the tapped entry. onCreateView inflates the layout and calls init, which wires
 * the adapter, item clicks and the swipe listener. loadData runs on each swipe and each time
 * setUserVisibleHint reports the page visible. Every successful response replaces the whole list,
 * and every exit from the request stops the refresh spinner.
 */
package com.privetro.pockitidol.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.privetro.pockitidol.HomeActivity;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.RegiestActivity;
import com.privetro.pockitidol.VottInfoActivity;
import com.privetro.pockitidol.adapters.ExerciseBeanListAdapter;
import com.privetro.pockitidol.bean.ExerciseBean;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EventFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private View bg_layout;
    private SwipeRefreshLayout refresh;
    private ListView listView;
    private List<ExerciseBean> list;
    private ExerciseBeanListAdapter adapter;
    /**
     * Header row found in the layout and hidden in init.
     */
    private LinearLayout headLayout;
    /**
     * Sent as "page"; nothing in this class changes it, so each request asks for page 1.
     */
    private int currentPage = 1;

    @Override
    public String getFragmentTitle() {
        return "EVENT";
    }

    /**
     * Needs bg_layout already inflated: hides the header, binds the adapter to the list it owns,
     * and makes a swipe call loadData.
     */
    private void init() {
        headLayout = (LinearLayout) bg_layout.findViewById(R.id.head_layout);
        headLayout.setVisibility(View.GONE);
        refresh = (SwipeRefreshLayout) bg_layout.findViewById(R.id.srl_event_fragment_refresh);
        listView = (ListView) bg_layout.findViewById(R.id.event_listview);
        list = new ArrayList<>();
        adapter = new ExerciseBeanListAdapter(list, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }


    /**
     * Sends a fresh request each time the page becomes visible to the user, in addition to swipe
     * refreshes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }

    private void loadData() {
        RequestParams params = new RequestParams("http://api.example/index.php?m=activity&c=api&o=list");
        // Seconds since the epoch plus 2: 1,000,000,000,500 ms becomes 1,000,000,000, logged, then
        // 1,000,000,002; the signature covers this time and the page.
        long time = System.currentTimeMillis();//当前时间
        time = time / 1000;
        LogUtils.d("event" + time);
        time = time + 2;
        params.addBodyParameter("page", currentPage + "");
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("sign", GetSignUtils.getSign(time, currentPage + ""));
        x.http().post(params, new Callback.CacheCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    LogUtils.d("活动111" + object.toString());
                    String code = object.getString("code");
                    if ("1".equals(code)) {
                        JSONArray dataArray = object.getJSONArray("data");

                        // The list is replaced rather than appended, and only on code "1"; other
                        // codes keep the previous entries.
                        list.clear();
                        if (dataArray != null) {
                            ExerciseBean bean;
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                Gson gson = new Gson();
                                bean = gson.fromJson(jsonObject.toString(), ExerciseBean.class);
                                list.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    refresh.setRefreshing(false);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refresh.setRefreshing(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                refresh.setRefreshing(false);
            }

            @Override
            public void onFinished() {
                refresh.setRefreshing(false);
            }

            // Returning false declines to take a cached result in place of the network response.
            @Override
            public boolean onCache(JSONObject result) {
                return false;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bg_layout = inflater.inflate(R.layout.fragment_event, container, false);

        init();
        return bg_layout;
    }

    /**
     * With no current user, registration opens; while HomeActivity reports isScroll, the tap is
     * ignored. Otherwise the tapped bean, plus its images, title, start time and end time as
     * separate extras, go to VottInfoActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MyApplication.getCurrentUser() == null) {
            startActivity(new Intent(getContext(), RegiestActivity.class));
            return;
        } else if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isScroll) {
            return;
        }
        if (MyApplication.getCurrentUser() == null) {
            Intent intent = new Intent(getContext(), RegiestActivity.class);
            startActivity(intent);
        } else {
            ExerciseBean bean = list.get(position);
            Intent intent = new Intent(getContext(), VottInfoActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("url", list.get(position).getImages());
            intent.putExtra("title", list.get(position).getTitle());
            intent.putExtra("time", list.get(position).getStart_time());
            intent.putExtra("endtime", list.get(position).getEnd_time());
            startActivity(intent);

        }

    }


}
