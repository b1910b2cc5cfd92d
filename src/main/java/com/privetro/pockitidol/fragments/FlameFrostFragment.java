/*
 * Shows one team's progress in a vote contest: the vote total, the votes needed for the next
 * level, a five-segment level bar, a progress bar, and a skill list that can be expanded or
 * collapsed. onCreateView must run first so that the views and adapter exist. setdata then stores
 * the grades, vote count and team and draws everything, and upPro adds one vote and redraws the
 * header. Grades are read at indexes 0 to 4 and compared as rising thresholds, so the list needs
 * at least five entries in ascending point order.
 */
package com.privetro.pockitidol.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetro.pockitidol.FLameFrostPkActivaty;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.FlameFrostSkillsAdapter;
import com.privetro.pockitidol.bean.flamefrost.Grade;
import com.privetro.pockitidol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FlameFrostFragment extends BaseFragment {
	private View v;

	private TextView mZanTv;
	private TextView mAllzanTv;
	private TextView mNextZanTv;
	private ImageButton mShowImgBtn;
	private TextView mTitleTv;
	private ListView mSkillsList;
	private ProgressBar mZanPb;
	private ImageView mZanIcon;
	private ImageView mNullZanIcon;

	private LinearLayout mLevenll1;
	private LinearLayout mLevenll2;
	private LinearLayout mLevenll3;
	private LinearLayout mLevenll4;
	private LinearLayout mLevenll5;

	private TextView mLevenTv1;
	private TextView mLevenTv2;
	private TextView mLevenTv3;
	private TextView mLevenTv4;
	private TextView mLevenTv5;
	private TextView mLv1Tv;
	private TextView mLv2Tv;
	private TextView mLv3Tv;
	private TextView mLv4Tv;
	private TextView mLv5Tv;

	private FlameFrostSkillsAdapter adapter;
	private List<Grade> mdata;
	/**
	 * Collapsed form of the list, filled from the first two grades in setdata; close() shows this
	 * list and open() shows the full mdata.
	 */
	private List<Grade> shdata = new ArrayList<>();
	private int team;
	private String title;
	private long vote;
	/**
	 * Static, so the value is shared by every instance of this fragment; open() clears it and
	 * close() sets it.
	 */
	private static boolean show = true;

	/**
	 * Expands the skill list to every grade and switches the toggle icon to the team's expanded
	 * image; for team values other than 0 or 1 the icon stays as it is.
	 */
	public void open() {
		show = false;
		if (team == 0) {
			mShowImgBtn.setImageResource(R.mipmap.yj2);
		} else if (team == 1) {
			mShowImgBtn.setImageResource(R.mipmap.blue_yj4);
		}
		adapter.setdata(mdata);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Collapses the list back to the two-grade list and shows the team's collapsed icon.
	 */
	public void close() {
		if (team == 0) {
			mShowImgBtn.setImageResource(R.mipmap.yj1);
		} else if (team == 1) {
			mShowImgBtn.setImageResource(R.mipmap.blue_yj3);
		}
		adapter.setdata(shdata);
		show = true;
		adapter.notifyDataSetChanged();
	}

	private void initData() {
		adapter = new FlameFrostSkillsAdapter(getActivity());
		mSkillsList.setAdapter(adapter);
	}

	private void initView() {
		mSkillsList = (ListView) v.findViewById(R.id.lv_ffpk_fragment_skills);
		mTitleTv = (TextView) v.findViewById(R.id.tv_ffpk_fragment_title);
		mAllzanTv = (TextView) v.findViewById(R.id.tv_ffpk_fragment_zancount);
		mZanTv = (TextView) v.findViewById(R.id.tv_ffpk_fragment_zan);
		mZanIcon = (ImageView) v.findViewById(R.id.iv_ffpk_fragment_zanicon);
		mNullZanIcon = (ImageView) v.findViewById(R.id.iv_ffpk_fragment_nullzanicon);
		mNextZanTv = (TextView) v.findViewById(R.id.tv_ffpk_fragment_level);
		mShowImgBtn = (ImageButton) v.findViewById(R.id.ib_ffpk_fragment_show_skills);
		mZanPb = (ProgressBar) v.findViewById(R.id.pb_ffpk_activity_zan_bar);

		mLevenll1 = (LinearLayout) v.findViewById(R.id.ll_ffpk_fragment_leven1);
		mLevenll2 = (LinearLayout) v.findViewById(R.id.ll_ffpk_fragment_leven2);
		mLevenll3 = (LinearLayout) v.findViewById(R.id.ll_ffpk_fragment_leven3);
		mLevenll4 = (LinearLayout) v.findViewById(R.id.ll_ffpk_fragment_leven4);
		mLevenll5 = (LinearLayout) v.findViewById(R.id.ll_ffpk_fragment_leven5);

		mLevenTv1 = (TextView) v.findViewById(R.id.tv_ffpk_fragment_lv1);
		mLevenTv2 = (TextView) v.findViewById(R.id.tv_ffpk_fragment_lv2);
		mLevenTv3 = (TextView) v.findViewById(R.id.tv_ffpk_fragment_lv3);
		mLevenTv4 = (TextView) v.findViewById(R.id.tv_ffpk_fragment_lv4);
		mLevenTv5 = (TextView) v.findViewById(R.id.tv_ffpk_fragment_lv5);

		mLv1Tv = (TextView) v.findViewById(R.id.tv_ffpk_fragment_leven1);
		mLv2Tv = (TextView) v.findViewById(R.id.tv_ffpk_fragment_leven2);
		mLv3Tv = (TextView) v.findViewById(R.id.tv_ffpk_fragment_leven3);
		mLv4Tv = (TextView) v.findViewById(R.id.tv_ffpk_fragment_leven4);
		mLv5Tv = (TextView) v.findViewById(R.id.tv_ffpk_fragment_leven5);
		// This second lookup replaces the one above, so the bar that is drawn is
		// pb_ffpk_fragment_zan_bar; its maximum of 100 matches the percentage computed in
		// upProgressBar.
		mZanPb = (ProgressBar) v.findViewById(R.id.pb_ffpk_fragment_zan_bar);
		mZanPb.setMax(100);
	}


	/**
	 * Finds the band the vote falls in and writes how many votes remain to the next grade point.
	 * Example with grade points 10, 20, 30, 40, 50 and vote 25: only the third test holds (30 > 25
	 * >= 20), so it writes 30 - 25 = 5. When the points rise, the bands do not overlap, so at most
	 * one message is written.
	 */
	private void setZan() {
		if (vote < mdata.get(0).getGradePoint())
			mNextZanTv.setText("距离下一级还需" + (mdata.get(0).getGradePoint() - vote) + "个赞");

		if (mdata.get(1).getGradePoint() > vote && vote >= mdata.get(0).getGradePoint())
			mNextZanTv.setText("距离下一级还需" + (mdata.get(1).getGradePoint() - vote) + "个赞");

		if (mdata.get(2).getGradePoint() > vote && vote >= mdata.get(1).getGradePoint())
			mNextZanTv.setText("距离下一级还需" + (mdata.get(2).getGradePoint() - vote) + "个赞");

		if (mdata.get(3).getGradePoint() > vote && vote >= mdata.get(2).getGradePoint())
			mNextZanTv.setText("距离下一级还需" + (mdata.get(3).getGradePoint() - vote) + "个赞");

		if (mdata.get(4).getGradePoint() > vote && vote >= mdata.get(3).getGradePoint())
			mNextZanTv.setText("距离下一级还需" + (mdata.get(4).getGradePoint() - vote) + "个赞");


		// At or past the top grade there is no next level, so the text is hidden; nothing in this
		// class makes it visible again.
		if (vote >= mdata.get(4).getGradePoint())
			mNextZanTv.setVisibility(View.GONE);

	}


	/**
	 * Applies the team's theme colours and icons to the header and colours each level label whose
	 * grade point the vote has reached. Labels that are not yet reached keep their layout colour.
	 * This method only sets colours and never resets a label to the unreached colour.
	 */
	private void teamarchive() {
		if (team == 0) {
			mZanIcon.setImageResource(R.mipmap.icon_good03);
			mNextZanTv.setTextColor(getResources().getColor(R.color.bg_first));
			mNullZanIcon.setImageResource(R.mipmap.leftbar_good01);
			mShowImgBtn.setImageResource(R.mipmap.yj1);
			mTitleTv.setTextColor(getResources().getColor(R.color.bg_first));
			mAllzanTv.setTextColor(getResources().getColor(R.color.bg_first));
			if (vote >= mdata.get(0).getGradePoint()) {
				mLevenTv1.setTextColor(getResources().getColor(R.color.bg_first));
				mLv1Tv.setTextColor(getResources().getColor(R.color.bg_first));
			}
			if (vote >= mdata.get(1).getGradePoint()) {
				mLevenTv2.setTextColor(getResources().getColor(R.color.bg_first));
				mLv2Tv.setTextColor(getResources().getColor(R.color.bg_first));
			}
			if (vote >= mdata.get(2).getGradePoint()) {
				mLevenTv3.setTextColor(getResources().getColor(R.color.bg_first));
				mLv3Tv.setTextColor(getResources().getColor(R.color.bg_first));
			}
			if (vote >= mdata.get(3).getGradePoint()) {
				mLevenTv4.setTextColor(getResources().getColor(R.color.bg_first));
				mLv4Tv.setTextColor(getResources().getColor(R.color.bg_first));
			}
			if (vote >= mdata.get(4).getGradePoint()) {
				mLevenTv5.setTextColor(getResources().getColor(R.color.bg_first));
				mLv5Tv.setTextColor(getResources().getColor(R.color.bg_first));
			}

		} else if (team == 1) {
			mShowImgBtn.setImageResource(R.mipmap.blue_yj3);
			mZanIcon.setImageResource(R.mipmap.icon_lflgood01);
			mNullZanIcon.setImageResource(R.mipmap.icon_lflgood02);
			mNextZanTv.setTextColor(getResources().getColor(R.color.bg_broker));
			mTitleTv.setTextColor(getResources().getColor(R.color.bg_broker));
			mAllzanTv.setTextColor(getResources().getColor(R.color.bg_broker));
			if (vote >= mdata.get(0).getGradePoint()) {
				mLevenTv1.setTextColor(getResources().getColor(R.color.bg_broker));
				mLv1Tv.setTextColor(getResources().getColor(R.color.bg_broker));
			}
			if (vote >= mdata.get(1).getGradePoint()) {
				mLevenTv2.setTextColor(getResources().getColor(R.color.bg_broker));
				mLv2Tv.setTextColor(getResources().getColor(R.color.bg_broker));
			}
			if (vote >= mdata.get(2).getGradePoint()) {
				mLevenTv3.setTextColor(getResources().getColor(R.color.bg_broker));
				mLv3Tv.setTextColor(getResources().getColor(R.color.bg_broker));
			}
			if (vote >= mdata.get(3).getGradePoint()) {
				mLevenTv4.setTextColor(getResources().getColor(R.color.bg_broker));
				mLv4Tv.setTextColor(getResources().getColor(R.color.bg_broker));
			}
			if (vote >= mdata.get(4).getGradePoint()) {
				mLevenTv5.setTextColor(getResources().getColor(R.color.bg_broker));
				mLv5Tv.setTextColor(getResources().getColor(R.color.bg_broker));
			}


		}
	}

	/**
	 * Converts votes into a percentage of the last grade's points; for example, 25 of 50 gives
	 * (25/50)*100 = 50. The float division keeps the fraction before the truncating cast. A count
	 * past the top grade gives more than 100, and the bar holds that at its maximum.
	 */
	private void upProgressBar(long voteCount) {

		if (team == 0) {
			int pr = (int) (((float) voteCount / (float) mdata.get(mdata.size() - 1).getGradePoint()) * 100);
			mZanPb.setProgress(pr);
			LogUtils.d("进度：" + pr + "%");
		} else if (team == 1) {
			int pr = (int) (((float) voteCount / (float) mdata.get(mdata.size() - 1).getGradePoint()) * 100);
			// Team 1 swaps in a blue progress drawable and copies the current drawable's bounds,
			// so the new one is drawn over the same area.
			Drawable drawable = getResources().getDrawable(R.drawable.bluebar);
			drawable.setBounds(mZanPb.getProgressDrawable().getBounds());
			mZanPb.setProgressDrawable(drawable);
			mZanPb.setProgress(pr);
			LogUtils.d("进度：" + pr + "%");
		}

	}

	/**
	 * Hands every tap to the activity's static btn(), whichever value show holds; the log records
	 * the current state.
	 */
	private void addEvent() {
		mShowImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtils.d("点击切换图片：" + show);
				if (show)
					FLameFrostPkActivaty.btn();
				else
					FLameFrostPkActivaty.btn();
			}
		});
	}

	@Override
	public String getFragmentTitle() {
		return title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_viewpager_flame_frost_pk, null);
		// initView must come first because addEvent and initData use the views it finds; setdata
		// in turn relies on the adapter that initData creates.
		initView();
		addEvent();
		initData();
		return v;
	}

	/**
	 * Must be called after onCreateView, since it uses the adapter and the views. gradeList needs
	 * at least five entries, and every index-based lookup below assumes the points rise from index
	 * 0 to 4.
	 */
	public void setdata(List<Grade> gradeList, long voteCount, int team, String title) {
		this.mdata = gradeList;
		this.team = team;
		this.title = title;
		this.vote = voteCount;
		// Vote and team reach the adapter only here; upPro does not pass later vote changes to it.
		adapter.setvote(voteCount, team);

		// collapsed list shows only the first two grades
		for (int i = 0; i < 2; i++)
			shdata.add(mdata.get(i));
		adapter.setdata(shdata);
		adapter.notifyDataSetChanged();
		// Shows the count against the top grade's points, for example 25 and /50.
		mAllzanTv.setText(voteCount + "");
		mZanTv.setText("/" + gradeList.get(gradeList.size() - 1).getGradePoint());

		// Each level segment's layout weight is the gap between its grade point and the previous
		// one, so segment widths follow the point ranges. For example, points 10, 20, 40, 70, 100
		// give weights 10, 10, 20, 30, 30.
		mLevenll1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				gradeList.get(0).getGradePoint()));
		mLevenll2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				gradeList.get(1).getGradePoint() - gradeList.get(0).getGradePoint()));
		mLevenll3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				gradeList.get(2).getGradePoint() - gradeList.get(1).getGradePoint()));
		mLevenll4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				gradeList.get(3).getGradePoint() - gradeList.get(2).getGradePoint()));
		mLevenll5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				gradeList.get(4).getGradePoint() - gradeList.get(3).getGradePoint()));

		mLevenTv1.setText(gradeList.get(0).getGradePoint() + "");
		mLevenTv2.setText(gradeList.get(1).getGradePoint() + "");
		mLevenTv3.setText(gradeList.get(2).getGradePoint() + "");
		mLevenTv4.setText(gradeList.get(3).getGradePoint() + "");
		mLevenTv5.setText(gradeList.get(4).getGradePoint() + "");

		// setZan, teamarchive and upProgressBar read the fields assigned above, so they must run
		// after mdata, team and vote are set.
		setZan();
		teamarchive();
		upProgressBar(voteCount);
	}

	/**
	 * Adds one vote locally, then redraws the next-level text, the progress bar, the count and the
	 * level colours from the new value.
	 */
	public void upPro() {
		vote += 1;
		setZan();
		upProgressBar(vote);
		mAllzanTv.setText(vote + "");
		teamarchive();
	}
}
