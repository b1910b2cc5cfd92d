/*
 * Lays out a list of Team entries two per row. Each half shows an avatar, a nickname with its vote
 * count and a win marker, and a tap on an avatar becomes a vote through the hosting
 * FireFrostActivity. The adapter must be created with that activity as its context, given the
 * teams through setdata, and given the vote state through setlistener. zan either refuses the
 * vote, shows a reminder popup or casts the vote, and passes the ZanUpListener on to the activity.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.ZanUpListener;
import com.privetro.pockitidol.bean.flamefrost.Team;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.views.FireFrostActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class NewTeamViewAdapter extends BaseAdapter {

    private FireFrostActivity activity;
    private Context context;
    /**
     * These head and win views are adapter fields rather than holder fields. Each getView call
     * therefore looks them up again from the row being bound, and they refer to that row only
     * during the call.
     */
    private ImageView mHead1;
    private ImageView mHead2;
    private ImageView mWin1;
    private ImageView mWin2;
    private List<Team> mdata;
    /**
     * Row style selector; a value of 1 gives both name labels the fire_frost_tp004 background.
     */
    private int team = 0;
    private boolean start;
    private ZanUpListener listener;

    public NewTeamViewAdapter(Context context) {
        this.context = context;
        activity = (FireFrostActivity) context;
    }

    /**
     * The row count is the number of teams halved and rounded up. For example, 5 teams give 3
     * rows, and the last row holds only index 4. A null list gives 0.
     */
    @Override
    public int getCount() {
        if (mdata != null){
            if (mdata.size() % 2 == 0) {
                return mdata.size() / 2;
            }
            if (mdata.size() % 2 == 1) {
                return (mdata.size() / 2) + 1;
            }
        }
        return 0;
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
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.team_view_item_new, null);
            mHead1 = (ImageView) convertView.findViewById(R.id.iv_head);
            mHead2 = (ImageView) convertView.findViewById(R.id.iv_head2);
            vh.mName1 = (TextView) convertView.findViewById(R.id.tv_name_zan);
            vh.mName2 = (TextView) convertView.findViewById(R.id.tv_name_zan2);
            //显示胜利图片
            mWin1 = (ImageView) convertView.findViewById(R.id.iv_head_win1);
            mWin2 = (ImageView) convertView.findViewById(R.id.iv_head_win2);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
            mHead1 = (ImageView) convertView.findViewById(R.id.iv_head);
            mHead2 = (ImageView) convertView.findViewById(R.id.iv_head2);
            mWin1 = (ImageView) convertView.findViewById(R.id.iv_head_win1);
            mWin2 = (ImageView) convertView.findViewById(R.id.iv_head_win2);
        }
        if (team == 1) {
            vh.mName1.setBackgroundResource(R.drawable.fire_frost_tp004);
            vh.mName2.setBackgroundResource(R.drawable.fire_frost_tp004);
        }
        // Row r shows teams 2r and 2r+1. The listener captures the final position, so a tap on row
        // 2's left avatar votes for index 4.
        mHead1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zan(position * 2);
            }
        });
        String url1 = LoadImageUtil.getRealURL("" + mdata.get(position * 2).getUserid(),
                mdata.get(position * 2).getAvatar());
        x.image().bind(mHead1,url1);

        vh.mName1.setText(mdata.get(position * 2).getNickname() + "  \t" + mdata.get(position * 2).getVote());
        //显示胜利图片
        if (mdata.get(position * 2).isWin()) {
            mWin1.setVisibility(View.VISIBLE);
        } else {
            mWin1.setVisibility(View.GONE);
        }
        //如果总和为单数,第二张图片不显示
        if (mdata.size() == position * 2 + 1) {
            vh.mName2.setText("");
            vh.mName2.setBackground(null);
            mHead2.setImageDrawable(null);
            mWin2.setVisibility(View.GONE);
            mHead2.setOnClickListener(null);
        } else {
            String url2 = LoadImageUtil.getRealURL("" + mdata.get(position * 2 + 1).getUserid(),
                    mdata.get(position * 2 + 1).getAvatar());
            x.image().bind(mHead2,url2);
            vh.mName2.setText(mdata.get(position * 2 + 1).getNickname() + "  \t" + mdata.get(position * 2 + 1).getVote());
            if (mdata.get(position * 2 + 1).isWin()) {
                mWin2.setVisibility(View.VISIBLE);
            } else {
                mWin2.setVisibility(View.GONE);
            }
            // The second listener is set only when a second item exists; the odd last row clears it.
            mHead2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zan(position * 2 + 1);
                }
            });
        }
        return convertView;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    /**
     * Stores the list by reference without refreshing the view.
     */
    public void setdata(List<Team> mdata) {
        this.mdata = mdata;
    }

    /**
     * 设置投票点击
     */
    private void zan(int position) {
        // start comes from setlistener and stays false until that is called, so taps before then
        // only show the ended message.
        if (start) {
            // The logged-in user id is a string and is parsed so it can be compared with the
            // team's int userid. Voting for oneself is refused.
            int loginId = Integer.parseInt(MyApplication.getCurrentUser().getUserid());
            //判断是否是自己
            if (mdata.get(position).getUserid() == loginId) {
                activity.showWindow("不能给自己投票");
            }else {
                //判断是否是提醒
                Long time = System.currentTimeMillis();
                // Today's date as yyyy-MM-dd is compared with MyApplication.getRemind(). When
                // FireFrostActivity.zanku is at least 100 and that value is not today's date, the
                // activity shows its popup instead of voting directly.
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.valueOf(time)));
                if(FireFrostActivity.zanku >=100 && !MyApplication.getRemind().equals(date)){
                    activity.showthumbPop(""+mdata.get(position).getUserid(), listener);
                }else {
                    //投票
                    activity.zan(""+mdata.get(position).getUserid(), 0, "",listener);
                }
            }
        } else {
            activity.showWindow("活动已结束");
        }
    }

    /**
     * Sets both the vote flag and the listener passed on to the activity; call it before rows can
     * be tapped.
     */
    public void setlistener(ZanUpListener listener, boolean start) {
        this.start = start;
        this.listener = listener;
    }

    class ViewHolder {
        TextView mName1;
        TextView mName2;
    }
}
