/*
 * Shows GoldLog entries with title, amount, date and an optional underlined link to the entry's
 * image info. The list starts null, so nothing appears until setMdata supplies data and refreshes
 * the view. The link opens ImageInfoActivity with that single image info.
 */
package com.privetro.pockitidol.adapters.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetro.pockitidol.ImageInfoActivity;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.account.GoldLog;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.TimeDifferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public class BillAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is null until setMdata is called, and getCount treats null as zero rows.
	 */
	private List<GoldLog> mdata;
	
	public BillAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return mdata !=null ? mdata.size() : 0;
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
		if (convertView ==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_list, parent, false);
			holder = new ViewHolder();
			holder.mDateTv = (TextView) convertView.findViewById(R.id.tv_bill_item_date);
			holder.mNumTv = (TextView) convertView.findViewById(R.id.tv_bill_item_num);
			holder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_bill_item_title);
			holder.mLookTv = (TextView) convertView.findViewById(R.id.tv_bill_item_look);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTitleTv.setText(mdata.get(position).getTitle());
		holder.mNumTv.setText(mdata.get(position).getNum());
		Date date = TimeDifferenceUtils.getData(mdata.get(position).getDate());
		// The current time is converted from milliseconds to seconds before going through the same
		// getData call as the entry's date, so both Dates are built the same way before their
		// years are compared.
		Date now = TimeDifferenceUtils.getData(System.currentTimeMillis() / 1000);

		//下划线
		Paint paint = holder.mLookTv.getPaint();
		// setFlags replaces all paint flags, so anti-aliasing has to be switched on again
		// afterwards.
		paint.setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		paint.setAntiAlias(true);//抗锯齿

		// The "look" link is shown only for entries with a nonzero order. It stays clickable only
		// when image info exists, otherwise it is greyed and does nothing.
		if (mdata.get(position).getOrder()!= 0) {
			holder.mLookTv.setVisibility(View.VISIBLE);

			if (mdata.get(position).getImginfo() != null) {
				holder.mLookTv.setTextColor(context.getResources().getColor(R.color.tab_press_color));
				holder.mLookTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ImageInfoActivity receives a one-element list and index 0, and the list
						// travels as a Serializable intent extra.
						List<Object> list = new ArrayList<Object>();
						list.add(mdata.get(position).getImginfo());
						Intent intent = new Intent(context, ImageInfoActivity.class);
						intent.putExtra("list", (Serializable) list);
						intent.putExtra("position", 0);
						context.startActivity(intent);
					}
				});
			} else {
				// The listener is cleared because a recycled row may still hold the previous
				// entry's listener.
				holder.mLookTv.setOnClickListener(null);
				holder.mLookTv.setTextColor(0xFF848484);//颜色灰色
			}
		} else {
			holder.mLookTv.setVisibility(View.GONE);
		}

		// Entries from the current year show month and day, and older ones show year and month.
		// Date months are zero-based and years count from 1900. Because evaluation runs left to
		// right, the + 1 and + 1900 happen as integer sums before concatenation, so getMonth 2
		// with getDate 5 gives "3-5".
		if (date.getYear() == now.getYear()) {
			holder.mDateTv.setText(date.getMonth() + 1 + "-" + date.getDate());
		}else{
			holder.mDateTv.setText(date.getYear() + 1900 + "-" + (date.getMonth() + 1));
		}
		LogUtils.d("date:"+date.toString());

		return convertView;
	}

	/**
	 * Replaces the list and calls notifyDataSetChanged, so the list view reads the count and rows
	 * again.
	 */
	public void setMdata(List<GoldLog> mdata) {
		this.mdata = mdata;
		notifyDataSetChanged();
	}

	 class ViewHolder{
		 TextView mDateTv,mNumTv,mTitleTv,mLookTv;
	 }
}
