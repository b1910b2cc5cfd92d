/*
 * Binds ExerciseBean items to rows showing an image, a title, a start~end time range and an end
 * marker, reusing rows through the ViewHolder kept in each view's tag. The image goes through
 * xUtils' image binder using the bean's images value. The marker compares the current time with
 * the bean's end time.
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
import com.privetro.pockitidol.bean.ExerciseBean;
import com.privetro.pockitidol.utils.CacularTimeUtils;

import java.util.List;

import org.xutils.x;

/**
 * 阅读界面list的一个适配器
 */


public class ExerciseBeanListAdapter extends BaseAdapter {
    private List<ExerciseBean> list;
    private Context context;

    public ExerciseBeanListAdapter(List<ExerciseBean> list, Context context) {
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
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vote_list_view, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.vote_list_item_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.vote_list_item_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.vote_list_item_time);
            viewHolder.end = (TextView) convertView.findViewById(R.id.vote_list_item_end);
            convertView.setTag(viewHolder);
        }
        ExerciseBean bean = list.get(position);

        // Hands the images value to xUtils, which loads it into the row's ImageView.
        x.image().bind(viewHolder.image, bean.getImages());
        viewHolder.name.setText(bean.getTitle());

        String startTime = CacularTimeUtils.getHourTima(bean.getStart_time());
        String endTime = CacularTimeUtils.getHourTima(bean.getEnd_time());
        viewHolder.time.setText(startTime + "~" + endTime);
        // End times are in seconds, so the current milliseconds are divided by 1000L first. The
        // marker shows only once now is past the end: with end 1000, now 1000 hides it and now
        // 1001 shows it. Both branches set it because a recycled row may hold the other state.
        long now = System.currentTimeMillis() / 1000L;
        long end = bean.getEnd_time();
        if (now > end) {
            viewHolder.end.setVisibility(View.VISIBLE);
        } else {
            viewHolder.end.setVisibility(View.GONE);

        }
        return convertView;
    }


    class ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView time;
        private TextView end;

    }
}
