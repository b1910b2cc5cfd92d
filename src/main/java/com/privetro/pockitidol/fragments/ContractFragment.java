/*
 * Shows the current user's contracted images in a two-column staggered grid, loaded page by page
 * from a signed HTTP endpoint. Loads run on pull-to-refresh, on scrolling to the end, when the
 * fragment becomes visible, and when a StatusEvent arrives. initData builds each request from the
 * user, the page counter and a timestamp-based signature. Its callback fills a list shared with
 * the adapter and switches between the grid and an empty-state label. Grid items carry string tags
 * of the form "image:<index>", which onClick splits to open the image viewer or the login screen.
 */
package com.privetro.pockitidol.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privetro.pockitidol.Event.StatusEvent;
import com.privetro.pockitidol.HomeActivity;
import com.privetro.pockitidol.ImageInfoActivity;
import com.privetro.pockitidol.LoginActivity;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.MainGridAdapter;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.SpacesItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ContractFragment extends BaseFragment implements View.OnClickListener {
	private View bg_layout;
	private XRecyclerView listView;
	private MainGridAdapter adapter;
	private ArrayList<MainImageBean> list;
	private TextView noContract;
	/**
	 * Page to request next: reset to 1 on refresh and advanced only after a successful response,
	 * so a failed load-more asks for the same page again.
	 */
	private int currentPage = 1;

	@Override
	public String getFragmentTitle() {
		return "MYIDOLS";
	}

	private void initData(final boolean isRefresh) {
		UserInfo user = MyApplication.getCurrentUser();
		if (user != null) {
			// The same seconds value is sent as "time" and passed into the signature, so the two
			// must stay in step.
			Long time = System.currentTimeMillis() / 1000 + 3;
			LogUtils.d("contract" + time);
			RequestParams params = new RequestParams("http://api.example/index.php?m=member&c=extend&o=signphoto");
			// Reset before the params are built, so page 1 is both sent and signed.
			if (isRefresh) {
				currentPage = 1;
			}

			String userid = user.getUserid();
			params.addBodyParameter("userid", userid);
			params.addBodyParameter("page", "" + currentPage);
			params.addBodyParameter("time", "" + time);
			params.addBodyParameter("sign", GetSignUtils.getSign(time, userid, "" + currentPage));
			HttpEvent.onLoadFinish(params, new HttpCallBack() {
				@Override
				public void success(JSONObject object) {
					try {
						String code = object.getString("code");
						LogUtils.d("获取签约者图片" + object.toString());
						// The clear happens when the response arrives and regardless of its code,
						// so a refresh answered with a non-"1" code leaves the grid empty.
						if (isRefresh) {
							list.clear();
						}
						if ("1".equals(code)) {
							// Example: a refresh requests page 1, success moves the counter to 2,
							// and the next load-more asks for page 2.
							currentPage++;
							JSONArray jsonArray = object.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								MainImageBean bean = new Gson().fromJson(jsonObject.toString(), MainImageBean.class);
								list.add(bean);
							}
							adapter.notifyDataSetChanged();
						} else {
							// Error messages are shown only for load-more and never for code
							// "1005"; refresh failures stay silent.
							if (!isRefresh) {
								String msg = object.getString("message");
								if(!"1005".equals(code)){
									Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
								}
							}
						}
						// Both loading indicators are stopped, whichever gesture started this
						// request.
						listView.refreshComplete();
						listView.loadMoreComplete();
						if (list.size() == 0) {
							listView.setVisibility(View.GONE);
							noContract.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.VISIBLE);
							noContract.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			// Sent alongside every content load; its response is only logged.
			RequestParams posterParams=new RequestParams("http://api.example/index.php?m=member&c=extend&o=poster");
			posterParams.addBodyParameter("time", "" + time);
			posterParams.addBodyParameter("sign", GetSignUtils.getSign(time));
			HttpEvent.onLoadFinish(posterParams, new HttpCallBack() {
				@Override
				public void success(JSONObject object) {
					LogUtils.d("活动"+object.toString());
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bg_layout = inflater.inflate(R.layout.fragment_contract, container, false);
		// Guarded because onCreateView can run again for the same fragment, while unregistering
		// happens only in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initListView();
		return bg_layout;
	}

	private void initListView() {
		noContract = (TextView) bg_layout.findViewById(R.id.contract_txt);
		listView = (XRecyclerView) bg_layout.findViewById(R.id.contract_recl);
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		// 把布局管理器设置给RecyclerView
		listView.setLayoutManager(manager);

		SpacesItemDecoration decoration = new SpacesItemDecoration(ScreenUtils.dip2px(getContext(), 12.0F));
		listView.addItemDecoration(decoration);

		list = new ArrayList<MainImageBean>();
		// The adapter is given this same list instance, so changes to it followed by
		// notifyDataSetChanged are what update the grid.
		adapter = new MainGridAdapter(getContext(), this, list, null);
		listView.setAdapter(adapter);
		listView.setLoadingMoreEnabled(true);
		listView.setPullRefreshEnabled(true);
		listView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				MusicUtils.play(1);
				initData(true);
			}

			@Override
			public void onLoadMore() {
				initData(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while a HomeActivity host reports isScroll; under any other host they
		// are always handled.
		if (!(getActivity() instanceof HomeActivity) || !((HomeActivity) getActivity()).isScroll) {
			Object tag = v.getTag();
			if (tag != null) {
				if (tag instanceof String) {
					String[] split = ((String) tag).split(":");
					if ("image".equals(split[0])) {
						if (MyApplication.isLoading()) {
							LogUtils.d("点击了图片");
							Intent intent = new Intent(getContext(), ImageInfoActivity.class);
							// The whole list is passed, and the number after the colon is used as
							// the index into it.
							intent.putExtra("list", list);
							intent.putExtra("position", Integer.parseInt(split[1]));
							startActivity(intent);
						} else {
							startActivity(new Intent(getContext(), LoginActivity.class));
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEvent(StatusEvent event) {
		LogUtils.d("StatusEvent收到了 ");
		// Status 1 reloads from page one; any other status only empties the grid and leaves
		// currentPage unchanged.
		if (event.getStatus() == 1) {
			initData(true);
		} else {
			list.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the fragment becomes visible, the list is reloaded from page one.
		if (isVisibleToUser) {
			initData(true);
		}
	}
}
