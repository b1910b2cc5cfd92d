/*
 * One click listener from the caller is attached to every row's image and button. Each bind writes
 * a position tag on both views, so that listener can tell which row and which view was clicked.
 * Both modes share one layout and one ViewHolder; the mode only changes which bean fields fill
 * them.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.SignBean;
import com.privetro.pockitidol.utils.LoadImageUtil;

import java.util.List;

import org.xutils.x;

/**
 * Lists sign-up entries in two modes. When type is 1 it shows an idol's own row with no button.
 * Otherwise it shows a broker row with a sign or cancel button.
 */
@SuppressWarnings("all")
public class SignAdapter extends BaseAdapter{
	private List<SignBean> list;
	private Context context;
	private int type;
	/**
	 * The listener is attached once per inflated row, not per bind. It must therefore read the
	 * clicked view's tag to find the current position rather than rely on a captured one.
	 */
	private View.OnClickListener onClickListener;
	class ViewHolder{
		ImageView image;
		TextView name;
		TextView type;
		Button bt;
	}
	public SignAdapter(List<SignBean> list, Context context,int type,View.OnClickListener onClickListener) {
		super();
		this.list = list;
		this.context = context;
		this.type = type;
		this.onClickListener = onClickListener;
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_contact, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.item_contact_image);
			holder.image.setOnClickListener(onClickListener);
			
			holder.bt = (Button)convertView.findViewById(R.id.item_contact_bt);
			holder.bt.setOnClickListener(onClickListener);
			
			holder.name = (TextView)convertView.findViewById(R.id.item_contact_name);
			holder.type = (TextView)convertView.findViewById(R.id.item_contact_type);
			convertView.setTag(holder);
		}
		SignBean bean = list.get(position);
		if (type==1) {
			String userid = bean.getUserid();
			String avatar = bean.getAvatar();
			// xUtils, not Glide: Glide keeps its request in the view's tag, which holds the row here
			x.image().bind(holder.image, LoadImageUtil.getRealURL(userid,avatar));
			// The "idol:" or "broker:" prefix tells the shared listener which mode produced the
			// click, and the number after the colon is the list position, e.g. "idol:4" for the
			// fifth row.
			holder.image.setTag("idol:"+position);
			holder.bt.setTag("bt:"+position);
			holder.bt.setVisibility(View.GONE);
			holder.name.setText(bean.getUsernickname());
			holder.type.setText(bean.getLvname());
		}else {
			// The label follows the bean's isButtontext flag and is set on every bind, so a reused
			// button never shows the previous row's label.
			if (bean.isButtontext()) {
				holder.bt.setText("签约");
			}else {
				holder.bt.setText("解约");
			}
			String sid = bean.getSid();
			String avatar = bean.getAvatar();
			// In broker mode the avatar URL is built from the sid instead of the userid, matching
			// the snickname shown below.
			x.image().bind(holder.image, LoadImageUtil.getRealURL(sid,avatar));
			holder.bt.setVisibility(View.VISIBLE);
			holder.image.setTag("broker:"+position);
			holder.bt.setTag("bt:"+position);
			holder.name.setText(bean.getSnickname());
			holder.type.setText(bean.getLvname());
		}
		
		return convertView;
	}
}
