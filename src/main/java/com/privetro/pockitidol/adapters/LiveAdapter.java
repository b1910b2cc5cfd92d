/*
 * Shows live and MV entries from LiveMVBean items: thumbnail, title, description and a start~end
 * time range. The list passed to the constructor is held by reference and must not be null, since
 * getCount reads its size directly. Rows are recycled through a ViewHolder kept on the row's tag,
 * so every bind overwrites all four views.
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
import com.privetro.pockitidol.bean.LiveMVBean;
import com.privetro.pockitidol.utils.CacularTimeUtils;

import java.util.List;

import org.xutils.x;

public class LiveAdapter extends BaseAdapter {
    private List<LiveMVBean> list;
    private Context context;

    public LiveAdapter(Context context, List<LiveMVBean> list) {
        this.context = context;
        this.list = list;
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
        ViewHolder holder = null;
        if (convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_list, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.live_list_item_image);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.live_list_item_name);
            holder.des = (TextView) convertView.findViewById(R.id.live_list_item_des);
            holder.time = (TextView) convertView.findViewById(R.id.live_list_item_time);
            convertView.setTag(holder);
        }
        LiveMVBean bean = list.get(position);
        // xUtils loads the thumbnail URL into the recycled ImageView, replacing whatever the row
        // showed before.
        x.image().bind(holder.imageView,bean.getThumb());
        holder.nameTxt.setText(bean.getTitle());
        holder.des.setText(bean.getDescribe());
        // start_time and end_time arrive as strings and are parsed with Integer.parseInt, so a
        // non-numeric or empty value throws NumberFormatException. Each number is formatted by
        // CacularTimeUtils.getHourTima, and the two results are joined with a tilde.
        String startTime = CacularTimeUtils.getHourTima(Integer.parseInt(bean.getStart_time()));
        String endTime = CacularTimeUtils.getHourTima(Integer.parseInt(bean.getEnd_time()));
        String time = startTime +"~"+ endTime;
        holder.time.setText(time);
        return convertView;
    }

    class ViewHolder{
        ImageView imageView;
        TextView nameTxt;
        TextView des;
        TextView time;
    }
}
