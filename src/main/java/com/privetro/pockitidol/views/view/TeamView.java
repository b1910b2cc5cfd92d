package com.privetro.pockitidol.views.view;

import android.support.v7.widget.RecyclerView;

import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.bean.team.TeamerBean;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 团队页面: what TeamPresent asks of the screen
 */
public interface TeamView {
    void sendToast(String message);

    void setTeamName(String teamName);

    /**
     * Shows the photos; the list is kept, so notifying the returned adapter shows later changes.
     */
    RecyclerView.Adapter setAdapter(List<MainImageBean> mainBeanList);

    void setImage(String imageUrl);

    /**
     * Shows the members as tags; the list is kept as setAdapter's is.
     */
    TagAdapter setFlyTag(List<TeamerBean> teamBeenList);

    /**
     * Receives a member's userid or a photo's sid.
     */
    void goIdolHome(String idolId);

    /**
     * Read when TeamPresent is built, to request the team.
     */
    String getTeamId();

    void goFinish();

    /**
     * Receives the team's Weibo URL.
     */
    void goWebView(String url);
}
