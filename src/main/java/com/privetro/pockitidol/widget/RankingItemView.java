/*
 * Inflates the ranking_item_view layout into itself and keeps its four child views: avatar, name,
 * count and heart. A caller fills one ranking row through the getters and never looks the views up
 * itself.
 */
package com.privetro.pockitidol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetro.pockitidol.R;

/**
 * 排行榜一行中的一位经纪人: avatar, name, "+count" and the heart
 */
public class RankingItemView extends LinearLayout {
    private ImageView rankItemHead;
    private TextView rankItemName;
    private TextView rankItemNum;
    private ImageView rankItemLove;

    public RankingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's views as its children. The
        // findViewById calls below can only find them because this step runs first.
        LayoutInflater.from(context).inflate(R.layout.ranking_item_view, this);
        rankItemHead = (ImageView) findViewById(R.id.ranking_item_view_head);
        rankItemName = (TextView) findViewById(R.id.ranking_item_view_name);
        rankItemNum = (TextView) findViewById(R.id.ranking_item_view_num);
        rankItemLove = (ImageView) findViewById(R.id.ranking_item_view_love);
    }

    /**
     * The getters hand out the live views, so a caller's changes show directly in this row.
     */
    public ImageView getRankItemHead() {
        return rankItemHead;
    }

    public TextView getRankitemName() {
        return rankItemName;
    }

    public TextView getRankItemNum() {
        return rankItemNum;
    }

    public ImageView getRankItemLove() {
        return rankItemLove;
    }
}
