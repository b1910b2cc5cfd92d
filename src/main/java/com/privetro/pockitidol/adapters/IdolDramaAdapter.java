/*
 * Lists IdolDramaBean items, each row showing the actor, the title and a picture loaded from the
 * item's path through VideoImageUtil. The data list arrives after construction through setMdata
 * and can be read back with getMdata, which returns the same reference. While no list is set the
 * adapter reports zero rows. Rows are recycled, with their three views cached in a ViewHolder
 * stored on the row's tag.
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
import com.privetro.pockitidol.bean.IdolDramaBean;
import com.privetro.pockitidol.utils.VideoImageUtil;

import java.util.List;

/**
 * 偶像剧adapter
 */
public class IdolDramaAdapter extends BaseAdapter {

    private Context context;
    private List<IdolDramaBean> mdata;

    public IdolDramaAdapter(Context context) {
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
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<IdolDramaBean> getMdata() {
        return mdata;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated only when there is no view to recycle; otherwise the holder saved
        // on its tag is reused. For that reason every bind below must overwrite all three views.
        if (v == null) {
            vh = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_idol_drama_list, null);
            vh.mActor = (TextView) v.findViewById(R.id.tv_idol_drama_item_actor);
            vh.mImage = (ImageView) v.findViewById(R.id.iv_idol_drama_item);
            vh.mTitle = (TextView) v.findViewById(R.id.tv_idol_drama_item_title);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        IdolDramaBean idolDramaBean = mdata.get(position);
        vh.mActor.setText(idolDramaBean.getActor());
        vh.mTitle.setText(idolDramaBean.getTitle());
        //设置图片
        VideoImageUtil videoImageUtil = new VideoImageUtil();
        videoImageUtil.downImage(vh.mImage,idolDramaBean.getPath());
        return v;
    }

    public void setMdata(List<IdolDramaBean> mdata) {
        this.mdata = mdata;
    }

    class ViewHolder {
        TextView mActor;
        TextView mTitle;
        ImageView mImage;
    }
}
