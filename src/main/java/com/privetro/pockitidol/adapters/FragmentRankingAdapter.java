/*
 * Builds the daily ranking list from DayRankingBean items. Each row shows the rank number,
 * nickname, vote total and avatar of an entry, plus up to three broker slots with name, count and
 * avatar. Row views are found once per inflated row and kept in a ViewHolder on the row's tag, and
 * the three slots are also gathered in an array so binds can loop over them. The isToday flag, set
 * from outside, hides the count and love icon of filled slots. The first three ranks get their own
 * backgrounds.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.DayRankingBean;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.widget.RankingItemView;

import java.util.List;

import org.xutils.x;

public class FragmentRankingAdapter extends BaseAdapter {
    private Context context;
    private List<DayRankingBean> list;
    private View.OnClickListener onClickListener;
    /**
     * False until setIsToday is called. It is read on every bind, so a change shows only after
     * rows are bound again.
     */
    private boolean isToday;

    /**
     * The list is kept by reference and must not be null. The single click listener is shared by
     * every avatar in the list.
     */
    public FragmentRankingAdapter(List<DayRankingBean> list,
                                  Context context, View.OnClickListener onClickListener) {
        this.list = list;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ranking_item,parent,false);
            holder.idolImage = (ImageView) convertView.findViewById(R.id.item_rank_head);
            // The click listener is set only once, when the row is inflated; the bind below then updates
            // the position tag on every bind, so the shared listener can read the current row from
            // the tag.
            holder.idolImage.setOnClickListener(onClickListener);
            holder.name = (TextView) convertView.findViewById(R.id.item_rank_name);
            holder.num = (TextView) convertView.findViewById(R.id.item_rank_num);
            holder.Znum = (TextView) convertView.findViewById(R.id.item_rank_znum);
            holder.one = (RankingItemView) convertView.findViewById(R.id.item_rank_one);
            holder.two = (RankingItemView) convertView.findViewById(R.id.item_rank_two);
            holder.three = (RankingItemView) convertView.findViewById(R.id.item_rank_three);
            // Slots are held in display order, so broker i always goes into slot i.
            holder.views = new RankingItemView[3];
            holder.views[0] = holder.one;
            holder.views[1] = holder.two;
            holder.views[2] = holder.three;
            holder.bg = (LinearLayout) convertView.findViewById(R.id.item_rank_bg);
            convertView.setTag(holder);
        }
        holder.idolImage.setTag(position);

        DayRankingBean bean = list.get(position);
        // Rank is position + 1, so position 0 shows "1".
        holder.num.setText((position + 1) + "");
        holder.name.setText(bean.getSnickname());
        holder.Znum.setText(bean.getVoteNumOne());
        // xUtils, not Glide: Glide keeps its request in the view's tag, which holds the row here
        x.image().bind(holder.idolImage, LoadImageUtil.getRealURL(bean.getSid(), bean.getAvatar()));
        List<DayRankingBean.BrokerlistEntity> brokerlist = bean.getBrokerlist();
        // Each broker's nickname, "+" followed by its count, and its avatar fill the slot with the
        // same index. The avatar URL is built from the broker's userid and brokeravatar and loaded
        // with Glide.
        for (int i = 0; i< brokerlist.size();i++){
            holder.views[i].getRankitemName().setText(brokerlist.get(i).getUnickname());
            holder.views[i].getRankItemNum().setText("+"+brokerlist.get(i).getCounts());
            String url = LoadImageUtil.getRealURL(brokerlist.get(i).getUserid(), brokerlist.get(i).getBrokeravatar());
            Glide.with(context).load(url).into(holder.views[i].getRankItemHead());
        }
        // Every slot's visibility is reset on each bind. With two brokers, slots 0 and 1 show and
        // slot 2 is gone, so a recycled row never keeps a third slot from an earlier item.
        for (int i =0 ;i<3;i++){
            if (brokerlist.size() > i){
                holder.views[i].setVisibility(View.VISIBLE);
            }else {
                holder.views[i].setVisibility(View.GONE);
            }
        }

        // Only filled slots are touched in either branch; empty slots stay gone from the loop
        // above.
        if (isToday){
            for (int i = 0; i < holder.views.length; i++) {
                if ((brokerlist.size()) > i){
                    holder.views[i].getRankItemLove().setVisibility(View.GONE);
                    holder.views[i].getRankItemNum().setVisibility(View.GONE);
                }
            }
        }else {
            // Visible is set back explicitly because a recycled row may have been bound while
            // isToday was true.
            for (int i = 0; i < holder.views.length; i++) {
                if ((brokerlist.size()) > i){
                    holder.views[i].getRankItemNum().setVisibility(View.VISIBLE);
                    holder.views[i].getRankItemLove().setVisibility(View.VISIBLE);
                }
            }

        }

        // Positions 0, 1 and 2 get the item_green, item_bule and item_purple backgrounds, and
        // every later row gets item_pink. Every branch sets a background, so a recycled row is
        // always overwritten.
        switch (position) {
            case 0:
                holder.bg.setBackgroundResource(R.mipmap.item_green);
                break;
            case 1:
                holder.bg.setBackgroundResource(R.mipmap.item_bule);
                break;
            case 2:
                holder.bg.setBackgroundResource(R.mipmap.item_purple);
                break;
            default:
                holder.bg.setBackgroundResource(R.mipmap.item_pink);
        }


        return convertView;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    class ViewHolder {
        LinearLayout bg;
        ImageView idolImage;
        TextView name;
        TextView num;
        TextView Znum;
        RankingItemView one;
        RankingItemView two;
        RankingItemView three;
        RankingItemView[] views;
    }
}
