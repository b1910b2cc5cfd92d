/*
 * Shows a paged, two-column staggered grid of image items fetched from a server for the current
 * user, and opens another screen when an item is tapped. onCreateView finds the XRecyclerView, and
 * init wires up its adapter and its pull-to-refresh and load-more listeners. Those listeners, and
 * the page becoming visible, all call initData. initData posts a signed request for page
 * currentPage and fills the shared list on success. currentPage is reset to 1 on refresh and
 * advanced only after a successful response, so load-more asks for the following page. Taps are
 * handled through String view tags of the form kind:position.
 */
package com.privetro.pockitidol.fragments.BrokerInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privetro.pockitidol.ImageInfoActivity;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.NewGuiZeActivity;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.RegiestActivity;
import com.privetro.pockitidol.adapters.MainGridAdapter;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.MusicUtils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.SpacesItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class BrokerFriendFragment extends Fragment implements View.OnClickListener {


    /**
     * The next page to request. It is set to 1 by a refresh and incremented after each successful
     * response.
     */
    private int currentPage;
    /**
     * Backing list shared with the adapter. It is also passed whole to the detail screen when an
     * item is tapped.
     */
    private ArrayList<MainImageBean> list;
    private MainGridAdapter adapter;
    private XRecyclerView xRecy;

    private void init() {
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        xRecy.setLayoutManager(layoutManager);

        // Items get 8 dp of spacing, converted to pixels.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(ScreenUtils.dip2px(
                getContext(),8
        ));
        xRecy.addItemDecoration(itemDecoration);

        list = new ArrayList<>();
        // The fragment itself is passed as the click listener. The adapter reads list directly, so
        // changes show after notifyDataSetChanged.
        adapter = new MainGridAdapter(getContext(), this, list, null);

        xRecy.setAdapter(adapter);
        xRecy.setLoadingMoreEnabled(true);
        xRecy.setPullRefreshEnabled(true);
        xRecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(true);
            }

            @Override
            public void onLoadMore() {
                initData(false);
            }
        });

    }

    private void initData(final boolean isRefresh) {
        // Seconds since the epoch. The value sent is one second later, and that same value goes
        // into both the time field and the signature.
        Long time = System.currentTimeMillis() / 1000;

        RequestParams params = new RequestParams("http://api.example/index.php?m=attachment&c=diy&o=getord");
        // A refresh starts again from page 1; load-more keeps the current page.
        if (isRefresh)
            currentPage = 1;

        Long currentTime = time + 1;
        String userid = MyApplication.getCurrentUser().getUserid();
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("page", currentPage + "");
        params.addBodyParameter("time", currentTime + "");
        // The signature is computed from the same time, user id and page strings that are sent as
        // parameters.
        params.addBodyParameter("sign", GetSignUtils.getSign(currentTime, userid, currentPage + ""));

        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject object) {
                try {
                    Log.d("debug111", "个人返回值" + object.toString());
                    String code = object.getString("code");
                    // On code 1 the page counter is advanced before parsing, so the next load-more
                    // asks for the following page.
                    if ("1".equals(code)) {
                        currentPage++;
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject jo = array.getJSONObject(i);
                            MainImageBean bean = new Gson().fromJson(jo.toString(), MainImageBean.class);
                            // The list is cleared only when the first item of a refreshed page
                            // arrives, not before the request. An empty refresh result therefore
                            // leaves the old items in place. If the new first photo id differs
                            // from the old first one, MusicUtils.play(1) is called before
                            // clearing.
                            if (isRefresh && i == 0) {
                                if (list.size() > 0 && list.get(0).getPhotoid() != bean.getPhotoid()) {
                                    MusicUtils.play(1);
                                }
                                list.clear();
                            }

                            list.add(bean);
                        }
                    } else {
                        String message = object.getString("message");
                        // Any other code shows the server message as a toast, except 1005, which
                        // stays silent.
                        if (!code.equals("1005"))
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    // Reached for success and error codes alike: both loading indicators are
                    // stopped and the grid is redrawn.
                    xRecy.refreshComplete();
                    xRecy.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });


    }

    @Override
    public void onClick(View view) {
        // A tag such as image:3 splits into the kind image and position 3. Only String tags are
        // handled, and only the kind image opens a screen.
        Object tag = view.getTag();
        if (null != tag && tag instanceof String) {
            String[] split = ((String) tag).split(":");
            int position = Integer.parseInt(split[1]);
            if ("image".equals(split[0])) {
                Intent intent;
                // When MyApplication.isLoading() is false, the registration screen opens instead.
                // Otherwise isThird picks the image detail screen, or the rule screen with type 2.
                // Either way the screen receives the full list and the tapped position.
                if (MyApplication.isLoading()) {
                    if (MyApplication.isThird()) {
                        intent = new Intent(getContext(), ImageInfoActivity.class);
                    } else {
                        intent = new Intent(getContext(), NewGuiZeActivity.class);
                        intent.putExtra("type", 2);
                    }
                    intent.putExtra("list", list);
                    intent.putExtra("position", position);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), RegiestActivity.class));
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broker_friend,container,false);
        // The recycler must be found before init, because init configures it.
        xRecy = (XRecyclerView) view.findViewById(R.id.broker_voice_grid);
        init();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible it reloads from page 1, replacing the list once the
        // first item arrives.
        if (isVisibleToUser)
            initData(true);
    }
}
