/*
 * Lists the current user's loved photos in a two-column staggered XRecyclerView with paging.
 * Pull-to-refresh calls loadData(true), which restarts at page 1 and replaces the rows; load-more
 * calls loadData(false), which appends the next page. currentPage is the shared cursor between the
 * two, and it moves only when a response succeeds. Taps on tagged grid items open the image viewer
 * at the tapped index, and the untagged back icon closes the screen. onCreate must bind views
 * before initReclyView and loadData run, because both depend on the bound fields.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privetro.pockitidol.adapters.MainGridAdapter;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.SpacesItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 已喜爱的图片列表
 */
public class HasLovedActivity extends Activity implements View.OnClickListener {
    /**
     * These fields are package-private because the generated ViewBinder assigns them directly.
     */
    XRecyclerView reclyview;
    TextView headName;
    ImageView headBack;
    private MainGridAdapter adapter;
    private ArrayList<MainImageBean> list;
    /**
     * The next page to request. It starts at 1, is reset to 1 on refresh, and goes up by one after
     * each successful response.
     */
    private int currentPage = 1;
    TextView hasLovedNoLove;

    private void initReclyView() {
        // This looks up again the view ButterKnife already bound, using the same id.
        reclyview = (XRecyclerView) findViewById(R.id.has_loved_recycle);
        list = new ArrayList<>();
        // The adapter keeps this same list, so any add or clear followed by notifyDataSetChanged
        // updates the grid.
        adapter = new MainGridAdapter(this, this, list, null);
        reclyview.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        // The 12dp gap is converted to pixels for this screen's density before it is applied.
        reclyview.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dip2px(this, 12)));
        reclyview.setAdapter(adapter);
        reclyview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                MusicUtils.play(1);
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    private void loadData(final boolean isRefre) {
        Long time = System.currentTimeMillis() / 1000;
        RequestParams params = new RequestParams("http://server.example/index.php?m=member&c=extend&o=admirephoto");
        // The reset happens before the page parameter and the signature are built, so a refresh
        // always asks for page 1.
        if (isRefre) {
            currentPage = 1;
        }
        //获取登录用的userid
        String userid = MyApplication.getCurrentUser().getUserid();
        //登录用的userid就是目标userid
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("page", currentPage + "");
        params.addBodyParameter("time", time + "");
        // The signature covers the time, the user id and the page string, which must match the
        // "page" value posted above.
        params.addBodyParameter("sign", GetSignUtils.getSign(time, userid, currentPage + ""));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    Log.d("debug111", "获取喜爱的返回值为" + jsonObject.toString());
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        // Old rows are cleared only for a refresh, and only after a success, so a
                        // failed refresh keeps what was already shown.
                        if (isRefre) {
                            list.clear();
                        }
                        // The page advances even when "data" is empty. For example, a refresh asks
                        // for 1 and moves to 2, so the next load-more asks for page 2.
                        currentPage++;
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            MainImageBean bean = new Gson().fromJson(obj.toString(), MainImageBean.class);
                            list.add(bean);
                        }
                        Log.d("debug111", "listsize=" + list.size());
                        adapter.notifyDataSetChanged();
                    } else {
                        // On failure currentPage is unchanged, so the next load-more asks for the
                        // same page again.
                        String message = jsonObject.getString("message");
                        Toast.makeText(HasLovedActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    // Both indicators are stopped after every handled response, whichever gesture
                    // started it.
                    reclyview.refreshComplete();
                    reclyview.loadMoreComplete();
                    // The "no loved photos" text replaces the grid only while the list holds no
                    // rows.
                    if (list.size() == 0) {
                        reclyview.setVisibility(View.GONE);
                        hasLovedNoLove.setVisibility(View.VISIBLE);
                    } else {
                        reclyview.setVisibility(View.VISIBLE);
                        hasLovedNoLove.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // A second request rides along with every load; it is signed only over the time, and its
        // response is just logged.
        RequestParams posterParams = new RequestParams("http://server.example/index.php?m=member&c=extend&o=poster");
        posterParams.addBodyParameter("time", time + "");
        posterParams.addBodyParameter("sign", GetSignUtils.getSign(time));
        HttpEvent.onLoadFinish(posterParams, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                LogUtils.d("活动" + jsonObject.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Untagged views are handled by id; only the back icon does anything.
        if (v.getTag() == null) {
            switch (v.getId()) {
                case R.id.head_back:
                    MusicUtils.play(2);
                    finish();
                    break;
            }
        } else {
            // Tagged views carry strings such as "image:4", meaning kind "image" and index 4.
            String[] tagParts = ((String) v.getTag()).split(":");
            if ("image".equals(tagParts[0])) {
                //大图浏览
                Intent intent = new Intent(this, ImageInfoActivity.class);
                // The whole list and the tapped index are passed, so the viewer starts at that
                // photo.
                intent.putExtra("list", list);
                intent.putExtra("position", Integer.parseInt(tagParts[1]));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_loved);
        // Binding must come first, because headBack and hasLovedNoLove are filled only by
        // ButterKnife.
        ButterKnife.bind(this);
        initReclyView();
        headBack.setVisibility(View.VISIBLE);
        EventUtils.setOnclick(this, headBack);
        // The first load runs as a refresh, so it starts from page 1 on an empty list.
        loadData(true);
    }
}
