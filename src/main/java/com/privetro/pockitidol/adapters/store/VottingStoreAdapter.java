/*
 * Renders one store row per VottingBean, showing a fixed ticket icon, the appreciate and gold
 * amounts, an optional bonus percentage and a currency icon. The list arrives through setMdata and
 * a single click listener through setOnClickListener. getView reads both on each bind, so both
 * should be set before the list is shown. The buy text carries its row index as an Integer tag,
 * which the listener uses to find the bean.
 */
package com.privetro.pockitidol.adapters.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.store.VottingBean;
import com.privetro.pockitidol.utils.ScreenUtils;

import java.util.List;

public class VottingStoreAdapter  extends BaseAdapter {
    private Context context;
    private List<VottingBean> mdata;
    private View.OnClickListener listener;
    /**
     * Icon size, 30dp square converted to pixels; it is built when a row is first inflated and
     * then applied to every row bound after that.
     */
    private LinearLayout.LayoutParams params;

    public VottingStoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mdata!=null?mdata.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the buy view's tag carries the index instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_buy_power, parent, false);
            holder = new ViewHolder();
            holder.mBuyTv = (TextView) convertView.findViewById(R.id.tv_power_store_fragment_buy);
            holder.mGoldTv = (TextView) convertView.findViewById(R.id.tv_power_store_fragment_gold);
            holder.mZanTv = (TextView) convertView.findViewById(R.id.tv_power_store_fragment_zan);
            holder.mIncreaseTv = (TextView) convertView.findViewById(R.id.tv_power_store_fragment_increase);
            holder.mCurrencyIv = (ImageView) convertView.findViewById(R.id.iv_power_store_fragment_currency);
            holder.mIconIv = (ImageView) convertView.findViewById(R.id.iv_power_store_fragemnt_icon);
            params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(context,30),ScreenUtils.dip2px(context,30));
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        VottingBean bean = mdata.get(position);
        holder.mIconIv.setImageResource(R.mipmap.toupiaoquan_icon);
        holder.mIconIv.setLayoutParams(params);
        // With appreciate 5 and gold 100, the row reads "x5" and "x100".
        holder.mZanTv.setText("x" + bean.getAppreciate());
        holder.mGoldTv.setText("x"+ bean.getGold());
        // Only a positive increase writes text, so 20 gives "+20%"; zero or a negative value
        // leaves the text untouched.
        if (bean.getIncrease()>0) {
            holder.mIncreaseTv.setText("+" + bean.getIncrease() + "%");
        }

        // Only "voteticket" changes the currency icon, setting it to the coin image; any other
        // type leaves the icon unchanged.
        switch (bean.getGoldtype()) {
            case "voteticket":
                holder.mCurrencyIv.setImageResource(R.mipmap.coin);
                break;
            default:
                break;
        }
        holder.mBuyTv.setTag(position);
        holder.mBuyTv.setOnClickListener(listener);

        return convertView;
    }

    public void setMdata(List<VottingBean> mdata) {
        this.mdata = mdata;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    public class ViewHolder{
        //商品的图标，积分内容，积分描述，现金描述
        ImageView mIconIv;//图标图标
        TextView mZanTv;//赞可数量
        TextView mIncreaseTv;//赠送比例
        TextView mGoldTv;//所需金币
        ImageView mCurrencyIv;
        TextView mBuyTv;
    }
}
