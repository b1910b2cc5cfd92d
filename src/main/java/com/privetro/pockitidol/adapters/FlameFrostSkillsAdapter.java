/*
 * Binds skill grades to list rows, showing each one as reached once the vote count meets its grade
 * point and picking the reached gift image by team. setdata supplies the grades, and setvote
 * supplies the count and team together. The fragment swaps between the full and shortened lists by
 * calling setdata again and notifying. Rows are recycled through a ViewHolder kept in the view's
 * tag.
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

public class FlameFrostSkillsAdapter extends BaseAdapter {


	private Context context;
	private long vote = 0;
	private int team = 0;
	private List<Grade> mdata;

	public FlameFrostSkillsAdapter(Context c) {
		this.context = c;

	}

	/**
	 * Restores the not-reached look on a recycled row before getView applies the reached state, so
	 * highlighting from another position does not carry over.
	 */
	private void resetHolder(ViewHolder holder) {
		holder.mContent.setTextColor(context.getResources().getColor(R.color.bg_grade_press));
		holder.mZanNum.setTextColor(context.getResources().getColor(R.color.bg_grade_press));
		holder.mReach.setImageResource(R.drawable.flame_frost_dacheng2);
		holder.mGift.setImageResource(R.drawable.flame_frost_liwu3);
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
		return 0L;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flame_frost_pk_fragment_skills_item, null);
			holder = new ViewHolder();
			holder.mReach = (ImageView) convertView.findViewById(R.id.iv_ffpk_skill_item_reach);
			holder.mGift = (ImageView) convertView.findViewById(R.id.iv_ffpk_skill_item_gift);
			holder.mZanNum = (TextView) convertView.findViewById(R.id.tvffpk_skill_item_zan);
			holder.mContent = (TextView) convertView.findViewById(R.id.tv_ffpk_skill_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			resetHolder(holder);
		}

		if (vote >= mdata.get(i).getGradePoint()) {
			holder.mReach.setImageResource(R.drawable.flame_frost_dacheng1);
			holder.mZanNum.setTextColor(context.getResources().getColor(R.color.black));
			holder.mContent.setTextColor(context.getResources().getColor(R.color.black));
			// Team 0 and team 1 each get their own gift image; any other team value falls back to
			// the same image used for not reached.
			switch (team) {
				case 0:
					holder.mGift.setImageResource(R.drawable.flame_frost_liwu1);
					break;
				case 1:
					holder.mGift.setImageResource(R.drawable.flame_frost_liwu2);
					break;
				default:
					holder.mGift.setImageResource(R.drawable.flame_frost_liwu3);
					break;
			}
		}

		// As with the description below, nothing is written when the condition fails, so a
		// recycled row can keep text from its former position.
		if (mdata.get(i).getGradePoint() > 0)
			holder.mZanNum.setText(mdata.get(i).getGradePoint() + "");

		if (mdata.get(i).getGradeDepict() != null && !mdata.get(i).getGradeDepict().equals("")){
			holder.mContent.setText(mdata.get(i).getGradeTitle()+"："+mdata.get(i).getGradeDepict());
		}


		return convertView;
	}


	public void setdata(List<Grade> data) {
		this.mdata = data;
	}

	public void setvote(long vote,int team) {
		this.vote = vote;
		this.team=team;
	}

	class ViewHolder {
		ImageView mReach, mGift;
		TextView mZanNum, mContent;
	}
}
