/*
 * Lists voting candidates with a one-based rank, avatar, nickname and vote count, plus a vote
 * button on each row. Clicks on that button go to the hosting context, which finds the row from
 * the "button:" position tag written on each bind.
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
import com.privetro.pockitidol.bean.CandidateBean;
import com.privetro.pockitidol.utils.LoadImageUtil;

import java.util.List;

import org.xutils.x;

@SuppressWarnings("all")
public class VottingListAdapter extends BaseAdapter {

	private List<CandidateBean> list;
	private Context context;
	
	public VottingListAdapter(Context context,List<CandidateBean> list) {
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vot_list_listview, parent, false);
			holder.button = (ImageView) convertView.findViewById(R.id.vot_list_list_item_ok);
			// The context passed in must implement View.OnClickListener. Otherwise this cast
			// throws ClassCastException the first time a row is inflated.
			holder.button.setOnClickListener((View.OnClickListener) context);
			holder.image = (ImageView) convertView.findViewById(R.id.vot_list_list_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.vot_list_list_item_name);
			holder.num = (TextView) convertView.findViewById(R.id.vot_list_list_item_num);
			holder.rank = (TextView) convertView.findViewById(R.id.vot_list_list_item_rank);
			convertView.setTag(holder);
		}
		// The tag is written on every bind, not just at inflation, because a recycled button moves
		// to a new position.
		holder.button.setTag("button:"+position);
		CandidateBean bean = list.get(position);
		holder.rank.setText((position+1)+"");
		String imgUrl = LoadImageUtil.getRealURL(bean.getUserid(), bean.getAvatar());
		x.image().bind(holder.image,imgUrl);
		holder.name.setText(bean.getNickname());
		// A nonzero user vote count is appended in parentheses: vote 12 with uservote 3 shows
		// "12(3)", and uservote 0 shows just "12".
		String voteText = "";
		if (bean.getUservote()!=0) {
			voteText = bean.getVote()+"("+bean.getUservote()+")";
		}else {
			voteText = bean.getVote()+"";
		}
		holder.num.setText(voteText);
		return convertView;
	}

	class ViewHolder{
		ImageView image,button;
		TextView rank,name,num;
	}
}
