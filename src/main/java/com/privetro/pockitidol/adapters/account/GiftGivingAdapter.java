/*
 * Inflates item_gift_giving_list rows and caches their name, date, head image and nested ListView
 * in a ViewHolder stored on the row's tag. The row count comes from a list set through setMdata
 * and is zero until then.
 */
package com.privetro.pockitidol.adapters.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privetro.pockitidol.R;

import java.util.List;

@SuppressWarnings("all")
public class GiftGivingAdapter extends BaseAdapter {

	private Context context;
	private  List<Object> mdata;
	
	public GiftGivingAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return mdata ==null ? 0 : mdata.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView !=null) {
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_giving_list, parent, false);
			holder = new ViewHolder();
			holder.mDateTv = (TextView) convertView.findViewById(R.id.tv_account_item_date);
			// Each row holds its own ListView, which is looked up once at inflation and kept in
			// the holder.
			holder.mGiftLv = (ListView) convertView.findViewById(R.id.lv_account_item_gift);
			holder.mHeadIv = (ImageView) convertView.findViewById(R.id.iv_account_item_head);
			holder.mNameTv = (TextView) convertView.findViewById(R.id.tv_account_item_name);
			convertView.setTag(holder);
		}
		
		return convertView;
	}
	/**
	 * This setter only stores the list. The caller must call notifyDataSetChanged for the list
	 * view to read the new count.
	 */
	public void setMdata(List<Object> mdata) {
		this.mdata = mdata;
	}

	class ViewHolder{
		TextView mNameTv,mDateTv;
		ImageView mHeadIv;
		ListView mGiftLv;
	}
}
