/*
 * Feeds a list view with one avatar image per FirstbrokerBean. The caller creates the adapter,
 * hands it a list through setMdata and refreshes the view; until a list is set, getCount reports 0
 * so no rows are drawn. Each row holds only the image, which is found once per inflated row and
 * kept in a ViewHolder on the row's tag.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.FirstbrokerBean;
import com.privetro.pockitidol.utils.LoadImageUtil;

import java.util.List;

import org.xutils.x;

/**
 * 第一代言人adapter
 *
 */
public class FirstBrokerAdapter extends BaseAdapter {

    private Context context;
    private List<FirstbrokerBean> mdata;

    public FirstBrokerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mdata != null) {
            return mdata.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_fiirst_broker, null);
            vh = new ViewHolder();
            vh.head = (ImageView) v.findViewById(R.id.iv_first_broker_item);
            v.setTag(vh);

        } else {
            vh = (ViewHolder) v.getTag();
        }
        // The bean's sid is turned into a string with +"" and combined with its avatar by
        // LoadImageUtil.getRealURL. xUtils then loads that URL into the recycled ImageView,
        // replacing the earlier picture.
        String url = LoadImageUtil.getRealURL(mdata.get(position).getSid()+"", mdata.get(position).getAvatar());
        x.image().bind(vh.head,url);
        return v;
    }

    /**
     * 设置得到的代言人数据
     */
    public void setMdata(List<FirstbrokerBean> mdata) {
        // Keeps the caller's list by reference and does not notify the view, so the caller has to
        // trigger a refresh after calling this.
        this.mdata = mdata;
    }

    class ViewHolder {
        ImageView head;
    }
}
