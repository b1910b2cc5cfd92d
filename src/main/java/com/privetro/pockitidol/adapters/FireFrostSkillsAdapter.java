/*
 * Lists skill grades with a fire icon and a frost icon per row, each icon marking the grade
 * reached by its own side's vote count. setvote stores both counts and setdata stores the grades;
 * neither refreshes the list. Each bind sets the icons from the row's grade and the one before it,
 * then writes the title, points and description.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.flamefrost.Grade;

import java.util.List;

public class FireFrostSkillsAdapter extends BaseAdapter {

    private List<Grade> mdata;
    private Context context;
    private long firevote=0;
    private long frostvote=0;
    public FireFrostSkillsAdapter(Context context) {
        this.context = context;
    }

    public void setdata(List<Grade> data) {
        this.mdata = data;
    }

    /**
     * Both counts start at 0, so before the first call only grades with 0 or fewer points pass the
     * check.
     */
    public void setvote(long firevote,long frostvote){
        this.firevote=firevote;
        this.frostvote=frostvote;
    }
    @Override
    public int getCount() {
        return mdata != null ? mdata.size() : 0;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ffpk_skils_item, null);
            holder=new ViewHolder();
            holder.mZanNum= (TextView) view.findViewById(R.id.tv_ffpk_activity_skils_zan);
            holder.mZanLe= (TextView) view.findViewById(R.id.tv_ffpk_activity_skils_level);
            holder.mContent= (TextView) view.findViewById(R.id.tv_ffpk_activity_skils_content);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
            // Recycled rows get their content and point text reset, since both are written below
            // only under conditions.
            resetHolder(holder);
        }

        // The icons are looked up on every bind instead of being kept in the holder.
        ImageView mFire=(ImageView)view.findViewById(R.id.iv_ffpk_activity_skils_fire);
        ImageView mFrost=(ImageView)view.findViewById(R.id.iv_ffpk_activity_skils_frost);
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not an
        // icon shows.
        if(firevote>=mdata.get(i).getGradePoint()) {
            mFire.setVisibility(View.VISIBLE);
        }else {
            mFire.setVisibility(View.INVISIBLE);
        }
        if (frostvote>=mdata.get(i).getGradePoint()){
            mFrost.setVisibility(View.VISIBLE);
        }else {
            mFrost.setVisibility(View.INVISIBLE);
        }
        // Hides the icon when the previous grade is also reached. The activity passes the grades
        // highest first, so each side's icon shows only on the highest grade reached. For
        // example, with points 300, 200, 100 and 250 votes, only the row for 200 shows the icon.
        if(i!=0){
            if (firevote>=mdata.get(i-1).getGradePoint()){mFire.setVisibility(View.INVISIBLE);}
            if (frostvote>=mdata.get(i-1).getGradePoint()){mFrost.setVisibility(View.INVISIBLE);}
        }

        // Title and points, such as "200赞" for 200, are written only for positive points;
        // otherwise a recycled row keeps the reset "0赞".
        if(mdata.get(i).getGradePoint() > 0){
            holder.mZanLe.setText(mdata.get(i).getGradeTitle());
            holder.mZanNum.setText(mdata.get(i).getGradePoint()+"赞");}

        // A null or empty description leaves the text that resetHolder cleared on recycled rows.
        if (mdata.get(i).getGradeDepict() != null && !mdata.get(i).getGradeDepict().equals("")){
            holder.mContent.setText(mdata.get(i).getGradeDepict());}
        return view;
    }

    private void resetHolder(ViewHolder holder) {
        holder.mContent.setText("");
        holder.mZanNum.setText("0赞");

    }

    class ViewHolder {

        TextView mZanNum;
        TextView mZanLe;
        TextView mContent;

    }
}
