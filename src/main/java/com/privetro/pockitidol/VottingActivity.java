/*
 * Shows a list of events fetched from a server and opens a detail screen for the tapped one.
 * onCreate sets the layout, binds the header views, wires the list to its adapter and then
 * requests the first page. The success callback in loadData parses each item into the same list
 * the adapter was given and refreshes the view. Item clicks read the tapped entry from that list,
 * and the back button plays a sound and closes the activity.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetro.pockitidol.adapters.ExerciseBeanListAdapter;
import com.privetro.pockitidol.bean.ExerciseBean;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class VottingActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    // bound by VottingActivity$$ViewBinder
    TextView headName;
    ImageView headBack;
    private ListView listView;
    private ExerciseBeanListAdapter adapter;
    private List<ExerciseBean> list;
    /**
     * Starts at 1 and is never changed here, so only the first page is requested; it is sent both
     * as "page" and as input to the signature.
     */
    private int currentPage = 1;

    private void init() {
        listView = (ListView) findViewById(R.id.event_listview);
        list = new ArrayList<>();
        // The adapter gets this list, and loadData appends to it and then calls
        // notifyDataSetChanged rather than creating a new adapter.
        adapter = new ExerciseBeanListAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadData() {
        RequestParams params = new RequestParams("http://server.example/index.php?m=activity&c=api&o=list");
        // the request is signed with the timestamp in seconds and the page number
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("page", currentPage + "");
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("sign", GetSignUtils.getSign(time, currentPage + ""));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject object) {


                try {
                    String code = object.getString("code");

                    // Only the string code "1" counts as success; any other code leaves the list
                    // untouched with no message.
                    if ("1".equals(code)) {


                        // getJSONArray throws JSONException when "data" is absent or not an array,
                        // which lands in the catch below.
                        JSONArray data = object.getJSONArray("data");


                        if (data != null) {

                            LogUtils.d("votting" + data.toString());


                            // Each item is turned back into a string and parsed by Gson into an
                            // ExerciseBean, then appended after any entries already present.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                Gson gson = new Gson();
                                ExerciseBean bean = gson.fromJson(item.toString(), ExerciseBean.class);
                                list.add(bean);

                            }

                            // Runs once after the loop, so the list view refreshes a single time
                            // per response.
                            adapter.notifyDataSetChanged();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {

        // Only the back button is handled; clicks on any other view do nothing.
        switch (view.getId()) {
            case R.id.head_back:
                MusicUtils.play(2);
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_event);
        // Has to run before the header fields are used below, or headBack and headName would still
        // be null.
        ButterKnife.bind(this);
        init();
        loadData();
        headBack.setVisibility(View.VISIBLE);
        headName.setText("EVENT");

        EventUtils.setOnclick(this, headBack);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(VottingActivity.this, VottInfoActivity.class);
        // position indexes the list directly, so it must match the adapter's row order.
        intent.putExtra("url", list.get(position).getImages());
        intent.putExtra("title", list.get(position).getTitle());
        intent.putExtra("time", list.get(position).getStart_time());
        intent.putExtra("endtime", list.get(position).getEnd_time());
        // The whole bean is passed as well, which requires ExerciseBean to be Serializable or
        // Parcelable.
        intent.putExtra("bean", list.get(position));
        startActivity(intent);
    }
}
