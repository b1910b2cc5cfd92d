/*
 * Shows one team in FireFrostActivity. setData takes a list whose first entry is the captain,
 * draws the captain's avatar, name, vote count and win badge, and passes the remaining members to
 * a NewTeamViewAdapter. Tapping the avatar votes through the activity while voting is open.
 * setTeam must be called before setData for the team-1 styling to apply, and setTime before
 * setlistener for the adapter to receive the current state.
 */
package com.privetro.pockitidol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.ZanUpListener;
import com.privetro.pockitidol.adapters.NewTeamViewAdapter;
import com.privetro.pockitidol.bean.flamefrost.Team;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.views.FireFrostActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class NewTeamView extends LinearLayout implements View.OnClickListener{
	private ImageView mHeadIv,mWinIv;
	private TextView mNameTv;
	private ListView mMemberLv;
	private NewTeamViewAdapter madapate;
	private List<Team> mdatas=new ArrayList<Team>();
	private List<Team> data=new ArrayList<Team>();
	private boolean start=false;
	private int team=0;
	private FireFrostActivity activity;
	
	public NewTeamView(Context context) {
		super(context);
	}
	
	public NewTeamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
		LayoutInflater.from(context).inflate(R.layout.team_pk_layout_new, this, true);
		// Throws ClassCastException unless the context is a FireFrostActivity. onClick depends on
		// it for messages and votes.
		activity=(FireFrostActivity)context;
        initView(context);
    }
	
	private void initView(Context context){
		mHeadIv=(ImageView)findViewById(R.id.iv_team_view_head);
		mNameTv=(TextView)findViewById(R.id.tv_team_view_name);
		mMemberLv=(ListView)findViewById(R.id.lv_team_view);
		mWinIv=(ImageView)findViewById(R.id.iv_head_win);
		madapate=new NewTeamViewAdapter(context);
		mMemberLv.setAdapter(madapate);
		mHeadIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (start) {
			// Parses the logged-in user's string ID to compare it with the captain's, so users
			// cannot vote for themselves. parseInt throws if the ID is not numeric.
			int id=Integer.parseInt(MyApplication.getCurrentUser().getUserid());
			if (mdatas.get(0).getUserid()==id)							//不能给自己投票
				activity.showWindow("不能给自己投票");
			else{
				Long now = System.currentTimeMillis();//获取系统当前时间
				String now_day=new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.valueOf(now)));
				// When the static counter zanku is at least 100 and the stored remind value
				// differs from today's yyyy-MM-dd date, a popup is shown first. Otherwise zan
				// votes directly.
				if (FireFrostActivity.zanku>=100	&&	!MyApplication.getRemind().equals(now_day))
					activity.showthumbPop(mdatas.get(0).getUserid()+"", listener);
				else
					activity.zan(mdatas.get(0).getUserid()+"", 0, "", listener);
			}
		}else{
			activity.showWindow("活动已结束");
		}
		
	}
	
	/**
	 * 填充队长信息及队员信息
	 * @param list
	 * 		队员信息		(队长第一个)
	 */
	public void setData(List<Team> list){
		mdatas.clear();
		mdatas.addAll(list);
		
		// An empty list throws IndexOutOfBoundsException here, because index 0 is read
		// unconditionally.
		if (list.get(0).isWin()) {
			mWinIv.setVisibility(View.VISIBLE);
		}else{
			mWinIv.setVisibility(View.GONE);
		}
		x.image().bind(mHeadIv, LoadImageUtil.getRealURL(list.get(0).getUserid()+"", list.get(0).getAvatar()));
		
		mNameTv.setText(mdatas.get(0).getNickname()+"\t\t"+list.get(0).getVote());
		if (team==1){
			mNameTv.setBackgroundResource(R.drawable.fire_frost_tp004);
			madapate.setTeam(team);
		}
		
		data.clear();
		data.addAll(list);
		// Removing index 0 leaves only the members. For example, a list of four gives the adapter
		// three rows, while the captain stays in the header.
		data.remove(0);
		madapate.setdata(data);
		madapate.notifyDataSetChanged();
	}
	
	/**
	 * 设置队伍编号，为1时使用另一种名称背景
	 * @param team
	 */
	public void setTeam(int team){
		this.team=team;
	}
	
	/**
	 * 设置活动是否正在进行
	 * @param flag
	 */
	public void setTime(boolean flag){
		start=flag;
	}
	
	/**
	 * 给头像设置点赞监听
	 */
	private ZanUpListener listener;

	public void setlistener(ZanUpListener listener) {
		this.listener = listener;
		// start is passed by value at this moment, so a later setTime call does not reach the
		// adapter.
		madapate.setlistener(listener,start);
	}
}
