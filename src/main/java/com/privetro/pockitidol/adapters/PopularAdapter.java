/*
 * Renders a ranking list of BrokerRankingBean rows and reuses recycled rows through a ViewHolder
 * kept in each row's tag. getView picks the row background, badge image and rank color by
 * position, so the top three rows stand apart from the rest. It also fills in the level, nickname,
 * avatar and a view count chosen by the type string given to the constructor.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.BrokerRankingBean;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;

import java.util.List;

import org.xutils.x;

@SuppressWarnings("all")
public class PopularAdapter extends BaseAdapter {

	private Context context;
	private List<BrokerRankingBean> list;
	/**
	 * Chooses which count goes in the num column: "2" shows today's views and "3" shows the
	 * month's views.
	 */
	private String type;
	
	public PopularAdapter(Context context,List<BrokerRankingBean> list,String type) {
		this.context = context;
		this.list = list;
		this.type = type;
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
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popu_info_list, parent, false);
			holder = new ViewHolder();
			holder.rank = (TextView) convertView.findViewById(R.id.item_popu_info_list_ranking);
			holder.image = (ImageView) convertView.findViewById(R.id.item_popu_info_list_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_popu_info_list_name);
			holder.num = (TextView) convertView.findViewById(R.id.item_popu_info_list_num);
			holder.type = (TextView) convertView.findViewById(R.id.item_popu_info_list_grade);
			holder.bg = (ImageView) convertView.findViewById(R.id.item_popu_info_list_ranking_bg);
			holder.item = (TableRow) convertView.findViewById(R.id.tr_popi_info_item);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
			// A recycled row may still hold the number of the position it showed before. Clearing
			// it keeps the top three rows blank, so only the badge image marks them.
			holder.rank.setText("");
		}
		BrokerRankingBean bean = list.get(position);
		if(position>2){
			// Ranks are one-based, so position 3 shows "4". Positions 0 to 2 get no number.
			holder.rank.setText((position+1)+"");
		}
		// Each case sets both the background and the badge, because a recycled row keeps whatever
		// its previous position set.
		switch (position) {
		case 0:
			holder.item.setBackgroundResource(R.mipmap.item_green);
			holder.bg.setImageResource(R.mipmap.king);
			break;
		case 1:
			holder.item.setBackgroundResource(R.mipmap.item_bule);
			holder.bg.setImageResource(R.mipmap.king);
			break;
		case 2:
			holder.item.setBackgroundResource(R.mipmap.item_purple);
			holder.bg.setImageResource(R.mipmap.king);
			break;

		default:
			holder.item.setBackgroundResource(R.mipmap.item_pink);
			holder.bg.setImageResource(R.mipmap.bg_white_round);
			break;
		}
		holder.type.setText(bean.getLvname());
		LogUtils.d("avatar"+bean.getAvatar()+"pos"+position);
		// The avatar URL comes from LoadImageUtil using both the user id and the avatar value, and
		// xUtils then binds it to the row's ImageView.
		String realUrl = LoadImageUtil.getRealURL(bean.getUserid(), bean.getAvatar());
		LogUtils.d("realUrl = "+realUrl);
		x.image().bind(holder.image,realUrl);
		holder.name.setText(bean.getNickname());
		if (type.equals("2")) {
			holder.num.setText(bean.getTodayviews()+"");
		}else if(type.equals("3")){
			holder.num.setText(bean.getMonthviews()+"");
		}
		
		Resources res = context.getResources();
		// Every branch sets the rank color for the same recycling reason: position 0 is red, 1
		// blue, 2 green and the rest black.
		if(position==0){
			holder.rank.setTextColor(res.getColor(R.color.red));
		}else if(position==1){
			holder.rank.setTextColor(res.getColor(R.color.blue));
		}else if(position==2){
			holder.rank.setTextColor(Color.GREEN);
		}else{
			holder.rank.setTextColor(res.getColor(R.color.black));
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView rank,name,num,type;
		private ImageView image,bg;
		private TableRow item;
	}

}
