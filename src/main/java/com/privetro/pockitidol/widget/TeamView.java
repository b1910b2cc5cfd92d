/*
 * Shows one team's vote contest: the team name and vote total, the first three members in fixed
 * rows, and every later member in a grid. setData and setTeamName fill the display, setTime turns
 * voting on or off, and setlistener sets who receives each vote reply. A tap on a row or grid cell
 * sends a signed vote request for that member. When the reply has code 1, the shown counts go up
 * locally, and the reply is then passed to the listener. The shared item field tells the reply
 * handler which row was tapped.
 */
package com.privetro.pockitidol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetro.pockitidol.FLameFrostPkActivaty;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.ZanUpListener;
import com.privetro.pockitidol.adapters.TeamViewAdapter;
import com.privetro.pockitidol.bean.flamefrost.Team;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 战队PK界面
 */
public class TeamView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mTeamNameTv;
    private ImageView mTeamLoveIv;
    private TextView mTeamZanTv;
    private LinearLayout mRow1Ll;
    private ImageView mCaptainIv;
    private ImageView mCaptainGiftIv;
    private TextView mCaptainNameTv;
    private TextView mCaptainZanTv;
    private LinearLayout mFirstLl;
    private ImageView mFirstIv;
    private ImageView mFirstGiftIv;
    private TextView mFirstNameTv;
    private TextView mFirstZanTv;
    private LinearLayout mSecondLl;
    private ImageView mSecondIv;
    private ImageView mSecondGiftIv;
    private TextView mSecondNameTv;
    private TextView mSecondZanTv;
    private GridView mSurplusGv;
    /**
     * Adapter for the grid of members after the first three; it gets its list from setData.
     */
    private TeamViewAdapter madapter;
    /**
     * The full list passed to setData; zan indexes it directly, so indices 0 to 2 are the three
     * fixed rows.
     */
    private List<Team> mdata;
    /**
     * Only the members from index 3 onward; grid position p is the same entry as mdata index p +
     * 3.
     */
    private List<Team> data;
    /**
     * Whether votes are allowed; set by setTime and false until then, so taps before that only
     * show the ended message.
     */
    private boolean start;
    private FLameFrostPkActivaty activity;
    private ZanUpListener listener;

    /**
     * This constructor only calls super, so no layout is inflated and every view field stays null.
     */
    public TeamView(Context context) {
        super(context);
    }

    public TeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //判断该view是否在编辑模式
        if (!isInEditMode()) {
            // Attaching to this makes the inflated children part of this view, so the findViewById
            // calls in initView can find them.
            LayoutInflater.from(context).inflate(R.layout.team_pk_layout, this, true);
            initView(context);
            // The context must be FLameFrostPkActivaty or this cast throws; it is used to show the
            // ended message.
            activity = (FLameFrostPkActivaty) context;
            // Runs after initView because it sets listeners on the views that initView finds.
            addEvent();
        }
    }

    private void addEvent() {
        mRow1Ll.setOnClickListener(this);
        mFirstLl.setOnClickListener(this);
        mSecondLl.setOnClickListener(this);
        mSurplusGv.setOnItemClickListener(this);
    }

    private void initView(Context context) {
        mTeamNameTv = (TextView) findViewById(R.id.tv_team_name);
        mTeamLoveIv = (ImageView) findViewById(R.id.iv_team_love);
        mTeamZanTv = (TextView) findViewById(R.id.tv_team_zan);

        mRow1Ll = (LinearLayout) findViewById(R.id.ll_row1);
        mCaptainIv = (ImageView) findViewById(R.id.iv_captain_head);
        mCaptainGiftIv = (ImageView) findViewById(R.id.iv_captain_gift);
        mCaptainNameTv = (TextView) findViewById(R.id.tv_captain_name);
        mCaptainZanTv = (TextView) findViewById(R.id.tv_captain_zan);

        mFirstLl = (LinearLayout) findViewById(R.id.ll_first);
        mFirstIv = (ImageView) findViewById(R.id.iv_first_head);
        mFirstGiftIv = (ImageView) findViewById(R.id.iv_first_gift);
        mFirstNameTv = (TextView) findViewById(R.id.tv_first_name);
        mFirstZanTv = (TextView) findViewById(R.id.tv_first_zan);

        mSecondLl = (LinearLayout) findViewById(R.id.ll_Second);
        mSecondIv = (ImageView) findViewById(R.id.iv_Second_head);
        mSecondGiftIv = (ImageView) findViewById(R.id.iv_Second_gift);
        mSecondNameTv = (TextView) findViewById(R.id.tv_Second_name);
        mSecondZanTv = (TextView) findViewById(R.id.tv_Second_zan);

        mSurplusGv = (GridView) findViewById(R.id.gridView1);
        // The adapter starts with no data; the grid stays empty until setData is called.
        madapter = new TeamViewAdapter(context);
        mSurplusGv.setAdapter(madapter);
    }

    //点赞
    private void zan(int i) {
        // Time in seconds, used for both the time parameter and the sign, so the two stay equal.
        Long time = System.currentTimeMillis() / 1000;
        RequestParams param = new RequestParams("http://service.example/index.php?m=activity&c=api&o=vote");
        param.addBodyParameter("activityid", mdata.get(i).getActivityid() + "");
        param.addBodyParameter("sid", mdata.get(i).getUserid() + "");
        param.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
        param.addBodyParameter("time", time + "");
        // The sign covers time, activity id, target user id and current user id; the same values
        // are also sent as separate parameters.
        param.addBodyParameter("sign", GetSignUtils.getSign(time, mdata.get(i).getActivityid() + "", mdata.get(i).getUserid() + "", MyApplication.getCurrentUser().getUserid()));
        // On code 1 the handler picks a row by item, not by i, and adds one to that member's count
        // and to the team total, e.g. "12" becomes "13". The listener gets every reply, whatever
        // its code.
        HttpEvent.onLoadFinish(param, new HttpCallBack() {
            @Override
            public void success(JSONObject object) throws JSONException {
                LogUtils.d("点赞成功！");
                if (object.getInt("code") == 1) {
                    switch (item) {
                        case 0:
                            // The count is read back from the label, so the label must hold a
                            // decimal int or Integer.valueOf throws.
                            int captainZan = Integer.valueOf(mCaptainZanTv.getText().toString());
                            mCaptainZanTv.setText((captainZan + 1) + "");
                            break;
                        case 1:
                            int firstZan = Integer.valueOf(mFirstZanTv.getText().toString());
                            mFirstZanTv.setText((firstZan + 1) + "");
                            break;
                        case 2:
                            int secondZan = Integer.valueOf(mSecondZanTv.getText().toString());
                            mSecondZanTv.setText((secondZan + 1) + "");
                            break;
                    }
                    int teamZan = Integer.valueOf(mTeamZanTv.getText().toString());
                    mTeamZanTv.setText((teamZan + 1) + "");
                }
                // The listener must be set through setlistener before a reply arrives, or this
                // call has nothing to call.
                listener.upDateCallBack(object);
            }
        });
    }

    /**
     * Index of the last tapped slot: 0 to 2 for the fixed rows, position + 3 for grid cells.
     */
    private int item;

    //前三名点击事件
    @Override
    public void onClick(View v) {
        // Voting only happens while start is true; otherwise the activity shows a popup saying the
        // event has ended.
        if (start) {
            switch (v.getId()) {
                case R.id.ll_row1:
                    // zan is called before item is set here; the reply handler reads item only
                    // when the response arrives.
                    zan(0);
                    item = 0;
                    break;
                case R.id.ll_first:
                    zan(1);
                    item = 1;
                    break;
                case R.id.ll_Second:
                    zan(2);
                    item = 2;
                    break;
            }
        } else {
            activity.showWindow("活动已结束");
        }

    }

    //GridView点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (start) {
            // Grid taps always give item 3 or more, e.g. position 0 gives 3. No case of the switch
            // below matches, so only the team total changes on screen.
            item = position + 3;
            Long time = System.currentTimeMillis() / 1000;
            RequestParams param = new RequestParams("http://service.example/index.php?m=activity&c=api&o=vote");
            // The entry comes from the grid-only list, so position 0 votes for the fourth member
            // of the list given to setData.
            param.addBodyParameter("sign", GetSignUtils.getSign(time, data.get(position).getActivityid() + "", data.get(position).getUserid() + "", MyApplication.getCurrentUser().getUserid()));
            param.addBodyParameter("time", time + "");
            param.addBodyParameter("sid", data.get(position).getUserid() + "");
            param.addBodyParameter("activityid", data.get(position).getActivityid() + "");
            param.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
            HttpEvent.onLoadFinish(param, new HttpCallBack() {
                @Override
                public void success(JSONObject object) throws JSONException {
                    if (object.getInt("code") == 1) {
                        switch (item) {
                            case 0:
                                int captainZan = Integer.valueOf(mCaptainZanTv.getText().toString());
                                mCaptainZanTv.setText(captainZan++ + "");
                                LogUtils.d(mCaptainZanTv.getText().toString());
                                break;
                            case 1:
                                int firstZan = Integer.valueOf(mFirstZanTv.getText().toString());
                                mFirstZanTv.setText(firstZan++ + "");
                                break;
                            case 2:
                                int secondZan = Integer.valueOf(mSecondZanTv.getText().toString());
                                mSecondZanTv.setText(secondZan++ + "");
                                break;
                        }
                        // The team total goes up for any successful vote, whichever member got it.
                        int teamZan = Integer.valueOf(mTeamZanTv.getText().toString());
                        mTeamZanTv.setText((teamZan + 1) + "");
                    }
                    // As with the rows, the listener gets the reply whatever the code; it must be
                    // set before this runs.
                    listener.upDateCallBack(object);
                }
            });
        } else {
            activity.showWindow("活动已结束");
        }
    }

    //设置数据
    public void setData(List<Team> data) {
        // The caller's list is kept as is, not copied, because zan indexes it with the row number.
        mdata = data;
        // A new list is built on each call, so grid entries from an earlier call are dropped.
        this.data = new ArrayList<Team>();
        for (int i = 0; i < data.size(); i++) {
            // Indices 0 to 2 fill the fixed rows and the rest go to the grid. With five members, 0
            // to 2 fill the rows and 3 and 4 go to the grid. With fewer than three, the unused
            // rows keep whatever they showed before.
            if (i < 3) {
                switch (i) {
                    case 0:
                        // The avatar URL puts the user id in both the folder and the file name.
                        x.image().bind(mCaptainIv, String.format("http://service.example/uploadfile/avatar/%s/%s.jpg", data.get(i).getUserid() + "", data.get(i).getUserid() + ""));
                        mCaptainNameTv.setText(data.get(i).getNickname());
                        mCaptainZanTv.setText(data.get(i).getVote() + "");
                        break;
                    case 1:
                        x.image().bind(mFirstIv, String.format("http://service.example/uploadfile/avatar/%s/%s.jpg", data.get(i).getUserid() + "", data.get(i).getUserid() + ""));
                        mFirstNameTv.setText(data.get(i).getNickname());
                        mFirstZanTv.setText(data.get(i).getVote() + "");
                        break;
                    case 2:
                        x.image().bind(mSecondIv, String.format("http://service.example/uploadfile/avatar/%s/%s.jpg", data.get(i).getUserid() + "", data.get(i).getUserid() + ""));
                        mSecondNameTv.setText(data.get(i).getNickname());
                        mSecondZanTv.setText(data.get(i).getVote() + "");
                        break;
                }
            } else {
                this.data.add(data.get(i));
            }
        }
        // The adapter gets the grid-only list, and the grid is redrawn to match it.
        madapter.setData(this.data);
        madapter.notifyDataSetChanged();
    }

    //设置战队名，战队赞总数
    public void setTeamName(String name, long allVote) {
        mTeamNameTv.setText(name);
        // The votes from the grid and rows later read this text back as an int, so it must stay
        // within int range.
        mTeamZanTv.setText(allVote + "");

    }

    //设置活动是否进行中
    public void setTime(boolean started) {
        // Controls whether the next taps send votes or show the ended message; it can be called
        // again at any time.
        start = started;
    }

    //点赞数更新监听器
    public void setlistener(ZanUpListener listener) {
        // The listener receives the raw reply of every vote from the rows and the grid.
        this.listener = listener;
    }
}
