/*
 * Binds a list of reward grades to list rows, marking each grade as reached when the current vote
 * count is at least its grade point. The caller supplies the grades with setdata and the count
 * with setVote, then notifies the adapter. Rows are recycled through a ViewHolder stored in the
 * view's tag.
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
import com.privetro.pockitidol.bean.flamefrost.Grade;

import java.util.List;

public class FlameFrostRewardAdapter extends BaseAdapter {

	private Context context;
	private long vote;
	private List<Grade> mdata;

	public FlameFrostRewardAdapter(Context c) {
		this.context = c;
	}

	/**
	 * Puts a recycled row back to the not-reached images and colours, because getView only applies
	 * the reached look and would otherwise leave another row's state behind.
	 */
	private void resetHolder(ViewHolder holder) {
		holder.mReachImg.setImageResource(R.drawable.flame_frost_liwu5);
		holder.mGiftImg.setImageResource(R.drawable.flame_frost_liwu3);
		holder.mContentTv.setTextColor(context.getResources().getColor(R.color.bg_grade_press));
		holder.mZanTv.setTextColor(context.getResources().getColor(R.color.bg_grade_press));
	}

	@Override
	public int getCount() {
		return mdata != null ? mdata.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return mdata.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flame_frost_pk_activity_reward_item, null);
			holder = new ViewHolder();
			holder.mContentTv = (TextView) convertView.findViewById(R.id.tv_ffpk_reward_item_content);
			holder.mGiftImg = (ImageView) convertView.findViewById(R.id.iv_ffpk_reward_item_gift);
			holder.mReachImg = (ImageView) convertView.findViewById(R.id.iv_ffpk_reward_item_reach);
			holder.mZanTv = (TextView) convertView.findViewById(R.id.tv_ffpk_reward_item_zan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			resetHolder(holder);
		}

		// A grade counts as reached when vote equals or exceeds its grade point: with vote 30, a
		// grade of 30 is reached and a grade of 40 is not.
		if (vote >= mdata.get(i).getGradePoint()) {
			holder.mReachImg.setImageResource(R.drawable.flame_frost_liwu4);
			holder.mGiftImg.setImageResource(R.drawable.flame_frost_liwu1);
			holder.mZanTv.setTextColor(context.getResources().getColor(R.color.black));
			holder.mContentTv.setTextColor(context.getResources().getColor(R.color.black));
		}

		// Text is set only when a description exists, so a recycled row with no description keeps
		// its previous text.
		if (mdata.get(i).getGradeDepict() != null && !mdata.get(i).getGradeDepict().equals("")) {
			holder.mContentTv.setText(mdata.get(i).getGradeTitle()+"："+mdata.get(i).getGradeDepict());
		}

		// Zero or negative points leave the count text unchanged.
		if (mdata.get(i).getGradePoint() > 0) {
			holder.mZanTv.setText(mdata.get(i).getGradePoint() + "");
		}
		return convertView;
	}

	public void setVote(long vote) {
		this.vote = vote;
	}

	public void setdata(List<Grade> data) {
		this.mdata = data;
	}

	class ViewHolder {
		ImageView mReachImg, mGiftImg;
		TextView mZanTv, mContentTv;
	}
}
