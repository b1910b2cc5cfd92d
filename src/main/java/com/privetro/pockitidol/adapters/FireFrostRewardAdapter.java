/*
 * Lists reward grades, highlighting each grade whose point threshold the current vote count has
 * reached. setdata and setVote only store their inputs and do not refresh the list; getView
 * compares vote with each grade's point on every bind.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.flamefrost.Grade;

import java.util.List;

public class FireFrostRewardAdapter extends BaseAdapter {

    private List<Grade> mdata;
    private Context context;
    private long vote;

    public FireFrostRewardAdapter(Context context) {
        this.context=context;
    }

    public void setdata(List<Grade> data){
        this.mdata=data;
    }
    public void setVote(long vote){
        this.vote=vote;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setdata is called.
        return mdata!=null?mdata.size():0;
    }

    @Override
    public Object getItem(int i) {
        return mdata.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder=null;
        if (view==null){

            // Inflating with a null root leaves the layout root's own layout parameters unapplied.
            view= LayoutInflater.from(context).inflate(R.layout.flame_frost_pk_activity_reward_item_new,null);
            holder=new ViewHolder();
            holder.mContentTv= (TextView) view.findViewById(R.id.tv_ffpk_reward_item_content);
            holder.mZanTv= (TextView) view.findViewById(R.id.tv_ffpk_reward_item_zan);
            view.setTag(holder);
        }
        else {
            holder= (ViewHolder) view.getTag();
            // Recycled rows first return to the bg_grade_press color, since the highlight below is
            // only ever added, never removed.
            resetHolder(holder);
        }


        // Highlight when vote is at least the threshold: with vote 150, a 100 point grade takes
        // bg_yellow_text and a 200 point grade does not.
        if (vote>=mdata.get(i).getGradePoint()){
            holder.mContentTv.setTextColor(context.getResources().getColor(R.color.bg_yellow_text));
            holder.mZanTv.setTextColor(context.getResources().getColor(R.color.bg_yellow_text));
        }

        if (mdata.get(i).getGradeDepict() != null && !mdata.get(i).getGradeDepict().equals("")){
            holder.mContentTv.setText(mdata.get(i).getGradeDepict());}

        if(mdata.get(i).getGradePoint() > 0){
            // Only positive thresholds are written, as the number followed by 赞, so 100 gives
            // "100赞".
            holder.mZanTv.setText(mdata.get(i).getGradePoint()+"赞");}

        return view;
    }

    private void resetHolder(ViewHolder holder) {

        holder.mContentTv.setTextColor(context.getResources().getColor(R.color.bg_grade_press));
        holder.mZanTv.setTextColor(context.getResources().getColor(R.color.bg_grade_press));
    }

    class ViewHolder{
        TextView mContentTv;
        TextView mZanTv;
    }
}
