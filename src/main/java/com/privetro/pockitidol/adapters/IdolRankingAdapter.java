/*
 * Shows monthly ranking rows from IdolRankBean items: a year-month label, a count and, on the
 * first row only, an Up label carrying the upnum rank. The list is given in the constructor and
 * kept by reference, so getCount and getView read whatever it holds at bind time.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.IdolRankBean;

import java.util.List;

public class IdolRankingAdapter extends BaseAdapter{
    private Context context;
    private List<IdolRankBean> list;
    /**
     * Rank shown on the first row; a value of 0 or less hides the label.
     */
    private int upnum;

    public IdolRankingAdapter(List<IdolRankBean> list, Context context){
        this.list = list;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null){
            holder = (Holder) convertView.getTag();
        }else {
            holder = new Holder();
            convertView =LayoutInflater.from(context).inflate(R.layout.item_idol_rank,parent,false);
            holder.time = (TextView) convertView.findViewById(R.id.idol_rank_time);
            holder.num = (TextView) convertView.findViewById(R.id.idol_rank_num);
            holder.up = (TextView) convertView.findViewById(R.id.idol_rank_up);
            convertView.setTag(holder);
        }
        IdolRankBean bean = list.get(position);
        String yearMonth = bean.getMomth();
        // getMomth must be at least four year digits followed by the month. For example, "201605"
        // gives year "2016" and month "05", and the label reads 2016年05月. A shorter string makes
        // substring throw.
        String year = yearMonth.substring(0, 4);
        String month = yearMonth.substring(4);
        holder.time.setText(year+ "年"+month+"月");
        holder.num.setText(bean.getCounts());
        if (position==0 && upnum > 0){
            holder.up.setText("Up!人气NO."+upnum);
            holder.up.setVisibility(View.VISIBLE);

        }else {
            // The label is hidden explicitly because a recycled row may earlier have been row 0
            // with the label shown.
            holder.up.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The new value appears only once rows are bound again.
     */
    public void setUpnum(int upnum) {
        this.upnum = upnum;
    }

    class Holder{
        TextView time;
        TextView num;
        TextView up;
    }

}
