/*
 * Loads one team's page in a single signed request and fills the screen through TeamView with the
 * team name and logo, its members as tags and its photos in a list. The constructor first hands
 * the empty member and photo lists to the view and keeps the adapters it gets back, then starts
 * the request. The response appends to those same lists and notifies both adapters. Taps are
 * resolved by position in those lists, so they only mean something once the data has arrived.
 */
package com.privetro.pockitidol.views.presenter;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.bean.team.TeamInfoBean;
import com.privetro.pockitidol.bean.team.TeamerBean;
import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.views.view.TeamView;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 团队页面: loads the team, its members and their photos, and answers the screen's taps.
 * The answer is {code, data:{team:TeamInfoBean, member:[TeamerBean], photo:[MainImageBean]}}.
 */
public class TeamPresent {
    private TeamView view;
    private TeamInfoBean team;
    private List<TeamerBean> members = new ArrayList<>();
    private List<MainImageBean> photos = new ArrayList<>();
    private TagAdapter tagAdapter;
    private RecyclerView.Adapter adapter;

    public TeamPresent(TeamView view) {
        this.view = view;
        // The view keeps these lists, so they are filled in place and never replaced; a new list
        // would leave the adapters showing the old one.
        tagAdapter = view.setFlyTag(members);
        adapter = view.setAdapter(photos);
        loadData();
    }

    private void loadData() {
        String teamid = view.getTeamId();
        long time = System.currentTimeMillis() / 1000;
        RequestParams params = new RequestParams(Configs.URL_GET_TEAM_MESSAGER);
        params.addBodyParameter("teamid", teamid);
        // Only page 1 is requested.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("time", time + "");
        // The sign covers the time, the team id and the page "1", passed in that order.
        params.addBodyParameter("sign", GetSignUtils.getSign(time, teamid, "1"));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject object) throws JSONException {
                LogUtils.d("团队" + object.toString());
                // Any code other than "1" shows the server's message and leaves the team null and
                // the lists empty.
                if (!"1".equals(object.getString("code"))) {
                    view.sendToast(object.getString("message"));
                    return;
                }
                JSONObject data = object.getJSONObject("data");
                Gson gson = new Gson();
                // team stays null until this point, which goWeb checks before using it.
                team = gson.fromJson(data.getJSONObject("team").toString(), TeamInfoBean.class);
                view.setTeamName(team.getTeamname());
                view.setImage(team.getLogo());
                JSONArray member = data.getJSONArray("member");
                for (int i = 0; i < member.length(); i++) {
                    members.add(gson.fromJson(member.getJSONObject(i).toString(), TeamerBean.class));
                }
                JSONArray photo = data.getJSONArray("photo");
                for (int i = 0; i < photo.length(); i++) {
                    photos.add(gson.fromJson(photo.getJSONObject(i).toString(), MainImageBean.class));
                }
                // Both adapters are notified only after both lists are complete.
                tagAdapter.notifyDataChanged();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A member tag opens that idol's profile.
     */
    public void onTagClickListener(int position) {
        // position indexes members in load order, which is the order of the tags.
        view.goIdolHome(members.get(position).getUserid());
    }

    /**
     * A photo opens its owner's profile.
     */
    public void goIdolHome(int index) {
        // index indexes photos in load order, which is the order of the list.
        view.goIdolHome(photos.get(index).getSid());
    }

    /**
     * 2 opens the team's Weibo page; nothing opens before the team has loaded.
     */
    public void goWeb(int which) {
        // Values of which other than 2 do nothing.
        if (team != null && which == 2) {
            view.goWebView(team.getMicroblogUrl());
        }
    }

    public void finish() {
        view.goFinish();
    }
}
