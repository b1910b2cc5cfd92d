/*
 * Shows a daily ranking list of idols, with a spinner for choosing which day to show. onCreateView
 * binds the views, creates the list and its adapter, and then initSpinner sets up an initially
 * empty day list. The first visible hint requests the ranking with no day given, and that response
 * also fills the day list, once. Choosing a spinner entry reloads the ranking for that day and
 * tells the adapter whether the first, today, entry is selected. Tapping a row opens the idol's
 * page or a rule screen, or the login screen when MyApplication.isLoading() is false.
 */
package com.privetro.pockitidol.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.privetro.pockitidol.IdolInfoActivity;
import com.privetro.pockitidol.LoginActivity;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.NewGuiZeActivity;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.FragmentRankingAdapter;
import com.privetro.pockitidol.bean.DayRankingBean;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import butterknife.ButterKnife;

public class RankingFragment extends BaseFragment implements View.OnClickListener {

    ListView listview;
    Spinner spinner;
    private View bg_layout;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Day strings from the server's daylist, filled only once. Spinner positions index into this
     * list.
     */
    private List<String> days;
    /**
     * Rows shown by the adapter. A row's Integer tag indexes into this list on tap.
     */
    private List<DayRankingBean> list;
    private FragmentRankingAdapter adapter;

    //加载spinner
    private void initSpinner() {
        days = new ArrayList<>();
        spinnerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, days);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // The adapter treats position 0 as today and every other entry as a past day.
                if (position == 0) {
                    adapter.setIsToday(true);
                } else {
                    adapter.setIsToday(false);
                }
                // The spinner also reports a selection when it first gets items, so filling days
                // can start a second load for position 0.
                loadData(true, position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void loadData(final boolean isRefresh, int index) {
        String url = "http://api.example/index.php?m=point&c=api&o=dayrank";
        RequestParams params = new RequestParams(url);
        String day = "";
        // An index of -1 means no day was chosen, so an empty day string is sent and signed.
        if (index != -1) {
            day = days.get(index);
        }

        params.addBodyParameter("day", day);
        LogUtils.d("发起请求" + day);
        long now = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", now + "");
        // The signature is built from the same timestamp and day string that are sent.
        params.addBodyParameter("sign", GetSignUtils.getSign(now, day));

        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject object) throws JSONException {

                LogUtils.d("获取日排行数据" + object.toString());
                String code = object.getString("code");
                if (code.equals("1")) {
                    // A refresh replaces the rows. Every call in this file passes true.
                    if (isRefresh)
                        list.clear();

                    JSONObject jObject = object.getJSONObject("data");
                    //处理idol列表
                    JSONArray array = jObject.getJSONArray("idollist");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new Gson().fromJson(array.getJSONObject(i).toString(), DayRankingBean.class));
                    }
                    //加载spinner
                    if (days.size() == 0) {
                        // The day list is read only while days is empty, so later responses do not
                        // add duplicate entries. The spinner is then notified so it shows them.
                        JSONArray dayArray = jObject.getJSONArray("daylist");
                        for (int i = 0; i < dayArray.length(); i++) {
                            days.add(dayArray.get(i).toString());
                        }
                        spinnerAdapter.notifyDataSetChanged();
                    }
                    // Rows are redrawn after each code-1 response; any other code leaves the list
                    // unchanged.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public String getFragmentTitle() {
        return "RANKING";
    }

    @Override
    public void onClick(View view) {
        if (!MyApplication.isLoading()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent;
            Object tag = view.getTag();
            // Only Integer tags are handled, each being the index of the tapped row. isFouce picks
            // the idol info screen, or the rule screen with type 3. Either way the row's sid is
            // passed.
            if (tag instanceof Integer) {
                if (MyApplication.isFouce()) {
                    intent = new Intent(getContext(), IdolInfoActivity.class);
                } else {
                    intent = new Intent(getContext(), NewGuiZeActivity.class);
                    intent.putExtra("type", 3);
                }

                intent.putExtra("sid", list.get((Integer) tag).getSid());
                startActivity(intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bg_layout = inflater.inflate(R.layout.fragment_ranking, container, false);
        ButterKnife.bind(this, bg_layout);
        list = new ArrayList<>();
        adapter = new FragmentRankingAdapter(list, getContext(), this);
        // The first load is shown as today, matching spinner position 0.
        adapter.setIsToday(true);
        listview.setAdapter(adapter);
        // The spinner listener uses adapter, so the adapter is created before initSpinner runs.
        initSpinner();
        return bg_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only while the list is empty or not yet made (the view is not created yet), so
        // showing the page again does not reload it.
        if (isVisibleToUser && (list == null || list.size() == 0))
            loadData(true, -1);
    }
}
