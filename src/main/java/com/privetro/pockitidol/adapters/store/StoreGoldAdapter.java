/*
 * Lists GoldBean gold packages in item_store_buy_gold rows, each showing the gold amount, an
 * optional bonus percentage and a buy button labelled with the price in RMB. Tapping the button
 * builds a selection popup through PopupShowUtils.getSelectPopup from that package's values, dims
 * the host window to half opacity and shows the popup centred. The click handler casts the
 * constructor's context to Activity, so this adapter must be built with one. setMdata supplies the
 * list without refreshing the view.
 */
package com.privetro.pockitidol.adapters.store;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.store.GoldBean;
import com.privetro.pockitidol.utils.PopupShowUtils;

import java.util.List;

public class StoreGoldAdapter extends BaseAdapter {
    private Context context;
    private List<GoldBean> mdata;
    /**
     * Holds only the price view of the row bound most recently; it is looked up again on every
     * bind, so it always points at the current row.
     */
    private TextView mPrice;
    private PopupWindow mselectPop;

    public StoreGoldAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mdata != null?mdata.size():0;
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
    public View getView(final int p, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout_ attributes on the layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_buy_gold, null);
            holder.mGold = (TextView) convertView.findViewById(R.id.tv_store_fragment_gold);
            holder.mIncrease = (TextView) convertView.findViewById(R.id.tv_store_fragment_increase);
            mPrice = (TextView) convertView.findViewById(R.id.tv_store_fragment_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The price view is not kept in the ViewHolder, so it is found by id again on each
            // rebind.
            mPrice = (TextView) convertView.findViewById(R.id.tv_store_fragment_price);
            // Cleared because the bonus is written only when increase is above zero, so a recycled
            // row would otherwise keep an old percentage.
            holder.mIncrease.setText("");

        }

        if (mdata.get(p).getIncrease()>0){
            holder.mIncrease.setText("+"+mdata.get(p).getIncrease()+"%");
        }

        // For example, a price of 6 gives "购买（RMB  6）".
        mPrice.setText("购买（RMB  "+mdata.get(p).getPrice()+"）");

        mPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException if the adapter was created with a context that is not
                // an Activity.
                Activity a = (Activity) context;
                mselectPop = PopupShowUtils.getSelectPopup(context, "金币", "兑换金币", R.mipmap.coin
                        ,
                        mdata.get(p).getGold(),
                        mdata.get(p).getPrice() + "",
                        mdata.get(p).getIncrease(),
                        mdata.get(p).getGoldCount());
                //设置屏幕透明度为0.5
                WindowManager.LayoutParams params = a.getWindow().getAttributes();
                params.alpha = 0.5f;
                a.getWindow().setAttributes(params);
                View v1 = LayoutInflater.from(context).inflate(R.layout.fragment_store_buy_gold, null);
                mselectPop.showAtLocation(v1, Gravity.CENTER, 0, 0);
            }
        });

        holder.mGold.setText("x" + mdata.get(p).getGold());



        return convertView;
    }

    class ViewHolder {
        TextView mIncrease;
        TextView mGold;

    }

    /**
     * Replaces the list reference without notifyDataSetChanged, so the caller refreshes
     * afterwards.
     */
    public void setMdata(List<GoldBean> mdata) {
        this.mdata = mdata;
    }

}
