/*
 * Feeds a list view from LiveBean items, one row per item with its thumbnail and title. The
 * adapter starts with no data and setMdata swaps a list in; it only stores the reference, so the
 * caller must notify the adapter before rows refresh. getView reuses recycled rows through a
 * ViewHolder kept in each row's tag.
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
import com.privetro.pockitidol.bean.LiveBean;

import java.util.List;

import org.xutils.x;

/**
 * 直播列表: a thumbnail and a title per live, in the MV list's row
 */
public class LiveFgAdapter extends BaseAdapter {
    private Context context;
    private List<LiveBean> mdata;

    public LiveFgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Empty until setMdata, so the list can be attached before the data arrives.
        return mdata == null ? 0 : mdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads mdata directly, so it relies on setMdata having run; until then getCount reports 0
        // and the list asks for no items.
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its two views looked up once; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_list, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.live_list_item_image);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.live_list_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveBean bean = mdata.get(position);
        // xUtils binds the thumbnail into the ImageView, which may be a reused one, so every
        // position sets it again.
        x.image().bind(holder.imageView, bean.getThumb());
        holder.nameTxt.setText(bean.getTitle());
        return convertView;
    }

    public void setMdata(List<LiveBean> mdata) {
        this.mdata = mdata;
    }

    class ViewHolder {
        ImageView imageView;
        TextView nameTxt;
    }
}
