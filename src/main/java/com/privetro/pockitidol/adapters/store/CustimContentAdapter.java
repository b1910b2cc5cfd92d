/*
 * Shows CustimContentBean entries in item_store_custim_content rows with nickname, post time and
 * status. setData swaps the list and refreshes at once. A row whose status equals "已完成" gets blue
 * state text and a clickable underlined look link that opens ImageInfoActivity with a one-element
 * list of that entry's image info under the extra "list". Any other status gets red state text, a
 * grey link and no click listener.
 */
package com.privetro.pockitidol.adapters.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetro.pockitidol.ImageInfoActivity;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.bean.store.CustimContentBean;

import java.util.ArrayList;

//定制内容界面Adapter
public class CustimContentAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CustimContentBean> mdata;

    /**
     * Calls notifyDataSetChanged itself, so callers need no separate refresh.
     */
    public void setData(ArrayList<CustimContentBean> data){
        this.mdata = data;
        notifyDataSetChanged();
    }

    public CustimContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mdata != null ? mdata.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Expects setData to have supplied a list; with mdata still null this dereference throws.
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_custim_content, parent, false);
            holder.mKindTv = (TextView) convertView.findViewById(R.id.tv_custim_content_item_kind);
            holder.mNickTv = (TextView) convertView.findViewById(R.id.tv_custim_content_item_nick);
            holder.mStateTv = (TextView) convertView.findViewById(R.id.tv_custim_content_item_state);
            holder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_custim_content_item_time);
            holder.mLookTv = (TextView) convertView.findViewById(R.id.tv_custim_content_item_look);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustimContentBean bean = mdata.get(position);
        holder.mNickTv.setText(bean.getUnickname());
        holder.mTimeTv.setText(bean.getPosttime());
        // The kind text also shows the status string, so both the kind and state views carry the
        // same value.
        holder.mKindTv.setText(bean.getStatus());

        // setFlags replaces all paint flags with underline alone, which drops anti-aliasing; the
        // next line turns it back on.
        holder.mLookTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.mLookTv.getPaint().setAntiAlias(true);

        // An exact match against the literal is required, and the status must not be null, since
        // equals is called on it.
        if (bean.getStatus().equals("已完成")) {
            holder.mStateTv.setText(bean.getStatus());
            holder.mLookTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<MainImageBean> list = new ArrayList<MainImageBean>();
                    // The entry is read from mdata when the user clicks, so it reflects the list
                    // held at that moment.
                    list.add(mdata.get(position).getImginfo());
                    Intent i = new Intent(context, ImageInfoActivity.class);
                    // ArrayList is Serializable, so this resolves to the Serializable overload of
                    // putExtra.
                    i.putExtra("list", list);
                    // Starting an activity this way needs a context that can launch without a
                    // new-task flag, as an Activity can.
                    context.startActivity(i);
                }
            });
            holder.mStateTv.setTextColor(0xff66bbf0);
        } else {
            holder.mStateTv.setText(bean.getStatus());
            holder.mStateTv.setTextColor(Color.RED);
            holder.mLookTv.setTextColor(0xff848484);
            // a recycled row may still carry the listener of a finished item
            holder.mLookTv.setOnClickListener(null);
        }


        return convertView;
    }

    class ViewHolder {
        TextView mNickTv;
        TextView mTimeTv;
        TextView mKindTv;
        TextView mStateTv;
        TextView mLookTv;
    }
}
