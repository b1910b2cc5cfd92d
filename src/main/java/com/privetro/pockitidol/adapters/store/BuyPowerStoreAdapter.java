/*
 * Binds a list of ZanBean offers into rows of item_store_buy_power, each row showing the
 * appreciate amount, the gold amount, a currency icon and an optional bonus percentage. The list
 * arrives through setMdata, and getCount reports zero until then. Tapping a row's buy text builds
 * a popup through PopupShowUtils.getZanPopup from that row's values, dims the activity window to
 * half opacity and shows the popup centred on the window's decor view.
 */
package com.privetro.pockitidol.adapters.store;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.store.ZanBean;
import com.privetro.pockitidol.utils.PopupShowUtils;

import java.util.List;

/*
* 应援力、金币、门票  购买   Adapter
*
* */
public class BuyPowerStoreAdapter extends BaseAdapter {
    private Activity activity;
    private PopupWindow mBuyPop;
    /**
     * Null until setMdata is called, which is why getCount guards it while getView reads it
     * directly.
     */
    private List<ZanBean> mdata;

    public BuyPowerStoreAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mdata != null ? mdata.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_store_buy_power, parent, false);
            holder = new ViewHolder();
            holder.mBuyTv = (TextView) convertView.findViewById(R.id.tv_power_store_fragment_buy);
            holder.mGoldTv = (TextView) convertView.findViewById(R.id.tv_power_store_fragment_gold);
            holder.mZanTv = (TextView) convertView.findViewById(R.id.tv_power_store_fragment_zan);
            holder.mIncreaseTv = (TextView) convertView.findViewById(R.id.tv_power_store_fragment_increase);
            holder.mCurrencyIv = (ImageView) convertView.findViewById(R.id.iv_power_store_fragment_currency);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The bonus text is set only when increase is above zero, so a recycled row is cleared
            // first; for example, a row that showed "+10%" and is rebound to an offer with
            // increase 0 shows nothing instead of the old bonus.
            holder.mIncreaseTv.setText("");
        }
        holder.mZanTv.setText("x" + mdata.get(position).getAppreciate());
        holder.mGoldTv.setText("x" + mdata.get(position).getGold());

        // Only "gold" and "vouche" change the icon; any other value keeps whatever image the
        // layout or the recycled row already had.
        switch (mdata.get(position).getGoldtype()) {//应援力、金币名称
            case "gold":
                holder.mCurrencyIv.setImageResource(R.mipmap.coin);
                break;
            case "vouche":
                holder.mCurrencyIv.setImageResource(R.mipmap.ticket);
                break;
        }

        if (mdata.get(position).getIncrease() > 0) {
            holder.mIncreaseTv.setText("+" + mdata.get(position).getIncrease() + "%");
        }
        // A new listener is attached on every bind and replaces the one on a recycled view, so the
        // captured position always matches the row now shown.
        holder.mBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuyPop = PopupShowUtils.getZanPopup(activity, "" + mdata.get(position).getAppreciate(), "" + mdata.get(position).getIncrease(), mdata.get(position).getId(), "x" + mdata.get(position).getGold(), mdata.get(position).getAppreciateCount(), mdata.get(position).getGoldtype());
                //设置屏幕透明度为0.5
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                // This dims the whole activity window behind the popup; nothing in this adapter
                // sets the alpha back to 1.
                params.alpha = 0.5f;
                activity.getWindow().setAttributes(params);
                // The activity's window supplies the token for showAtLocation.
                View v1 = activity.getWindow().getDecorView();
                mBuyPop.showAtLocation(v1, Gravity.CENTER, 0, 0);
            }
        });


        return convertView;
    }

    /**
     * Only the reference is swapped; notifyDataSetChanged is not called here, so the caller must
     * refresh the list view.
     */
    public void setMdata(List<ZanBean> mdata) {
        this.mdata = mdata;
    }

    /**
     * Holds the row's looked-up views in the view's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView mZanTv;
        TextView mGoldTv;
        TextView mBuyTv;
        TextView mIncreaseTv;
        ImageView mCurrencyIv;
    }
}
