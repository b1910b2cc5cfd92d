/*
 * Shows GiftBean entries as grid cells, each with the gift's drawable, name and price. The
 * constructor stores the caller's list as given. getView reuses recycled cells by reading the
 * ViewHolder cached in their tag.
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
import com.privetro.pockitidol.bean.GiftBean;

import java.util.List;

@SuppressWarnings("all")
public class SelectGiftAdapter extends BaseAdapter {

	private Context context;
	private List<GiftBean> list;
	
	
	public SelectGiftAdapter(Context context,List<GiftBean> list) {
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
		ViewHolder holder;
		if (convertView!=null) {
			holder = (ViewHolder)convertView.getTag();
		}else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_grid, parent, false);
			holder = new ViewHolder();
			holder.giftImage = (ImageView) convertView.findViewById(R.id.item_gift_image);
			holder.giftMoney = (TextView) convertView.findViewById(R.id.item_gift_money);
			holder.giftName = (TextView) convertView.findViewById(R.id.item_gift_name);
			convertView.setTag(holder);
		}
		GiftBean item = list.get(position);
		// getImageId must return a drawable resource id, because it goes straight to
		// setImageResource.
		holder.giftImage.setImageResource(item.getImageId());
		holder.giftName.setText(item.getName());
		// Appending "" turns the price into text. A bare int passed to setText would be read as a
		// string resource id instead.
		holder.giftMoney.setText(item.getPrice()+"");
		return convertView;
	}

	static class ViewHolder{
		ImageView giftImage;
		TextView giftName,giftMoney;
	}
}
