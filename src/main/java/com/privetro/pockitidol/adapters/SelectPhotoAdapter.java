/*
 * Fills a list of photo slots from SelectPhotoBean items, each slot showing either its picked
 * image or a placeholder frame, plus a delete icon. One shared click listener serves every slot.
 * Views are told apart by string tags that carry the row index, and a photo is clickable only
 * while its slot shows the placeholder.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.SelectPhotoBean;

import java.util.List;

public class SelectPhotoAdapter extends BaseAdapter {
    private Context context;
    private List<SelectPhotoBean> mdata;
    private View.OnClickListener listener;

    public SelectPhotoAdapter(Context context, List<SelectPhotoBean> mdata) {
        this.context = context;
        this.mdata = mdata;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for.
        return mdata!=null?mdata.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_idol_detail, parent, false);
            holder = new ViewHolder();
            holder.mPhoto = (ImageView) convertView.findViewById(R.id.idol_image);
            holder.mDel = (ImageView) convertView.findViewById(R.id.idol_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags such as "photo:3" and "del:3" are rewritten on every bind, so a recycled view
        // reports its current row to the listener rather than the row it was first built for.
        holder.mPhoto.setTag("photo:" + position);
        holder.mDel.setTag("del:" + position);
        holder.mPhoto.setOnClickListener(listener);
        holder.mDel.setOnClickListener(listener);

        if (mdata.get(position).getUrl() != null) {
            holder.mPhoto.setImageURI(Uri.parse(mdata.get(position).getUrl()));
            // This must come after setOnClickListener, which marks the view clickable again; a
            // slot that already holds an image then ignores taps on the photo while its delete
            // icon still responds.
            holder.mPhoto.setClickable(false);
        } else {
            holder.mPhoto.setImageResource(R.mipmap.base_frame_photo01);
            holder.mPhoto.setClickable(true);
        }

        return convertView;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder{
        ImageView mPhoto;
        ImageView mDel;
    }
}
