/*
 * Runs a two-team voting event screen. onCreate reads the event id, banner, title and start and
 * end times from the intent, builds the views and the end-of-event countdown, then posts a signed
 * request whose JSON reply Gson parses into mAlldata. initDate fills the two TeamView panels, the
 * per-team fragments, the reward list and the five-level gift bar from that reply, and gives each
 * TeamView a ZanUpListener. Each accepted vote updates the shared counters zanLeft and
 * uservotecount, redraws every indicator, then calls clickZan for an animation, a sound and the
 * like-recovery timer. Two background threads tick the recovery and event-end countdowns and post
 * to Handlers that redraw on the main thread.
 */
package com.privetro.pockitidol;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetro.pockitidol.adapters.FlameFrostFragmentPagerAdapter;
import com.privetro.pockitidol.adapters.FlameFrostRewardAdapter;
import com.privetro.pockitidol.bean.flamefrost.FlameFrostTeamBean;
import com.privetro.pockitidol.bean.flamefrost.Grade;
import com.privetro.pockitidol.bean.flamefrost.Players;
import com.privetro.pockitidol.bean.flamefrost.Team;
import com.privetro.pockitidol.fragments.FlameFrostFragment;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MyCallBack;
import com.privetro.pockitidol.utils.SDcardUtils;
import com.privetro.pockitidol.utils.TimeDifferenceUtils;
import com.privetro.pockitidol.utils.XUtil;
import com.privetro.pockitidol.widget.TeamView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own tab listener so that selecting a tab moves the pager and recolours the tab
 * strip.
 */
public class FLameFrostPkActivaty extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Static so the static btn() can reach the pages. initFragment replaces it on each data load
     * with one fragment per player group.
     */
    private static List<FlameFrostFragment> fragments;

    /**
     * True while the reward list shows only the two-grade shdata. The mShowbtn click handler flips
     * it.
     */
    private boolean showme = true;

    private TextView mhintTv;
    /**
     * Focusable popup that showWindow uses to show server messages; built in initwindow.
     */
    private PopupWindow mhintWindow;

    /**
     * Bottom popup showing likes left, their bar and the recovery countdown; built in
     * initPopupwindow.
     */
    private PopupWindow mPopWindow;

    private ListView mRewardLv;

    private TextView tvTitle;
    private ImageView imgTitle;
    private TextView mPopHuifuTv;
    private TextView mPopZanTv;
    private TextView mPopZanCountTv;

    private ProgressBar mPragress;
    private ProgressBar mPopProgress;

    private ImageView imgPresent;
    private TextView tvContent;
    private TextView tvUnTime;
    private ViewPager viewPager;


    /**
     * One icon, one threshold label and one weighted bar segment for each of the five persongrade
     * entries, indexed 0 to 4.
     */
    private ImageView mLv1Iv;
    private ImageView mLv2Iv;
    private ImageView mLv3Iv;
    private ImageView mLv4Iv;
    private ImageView mLv5Iv;
    private TextView mLv1Tv;
    private TextView mLv2Tv;
    private TextView mLv3Tv;
    private TextView mLv4Tv;
    private TextView mLv5Tv;
    private LinearLayout mLV1Ll;
    private LinearLayout mLV2Ll;
    private LinearLayout mLV3Ll;
    private LinearLayout mLV4Ll;
    private LinearLayout mLV5Ll;


    private FlameFrostFragmentPagerAdapter madapter;
    private FlameFrostRewardAdapter mRewardAdapter;

    private ImageButton mShowbtn;
    private ImageView backImg;
    private TextView titleTv;
    private ImageView anim;
    private Animation animation;

    private TabLayout mTeamTl;
    private TextView mNextTv;
    private TeamView flameTeam;
    private TeamView frostTeam;

    private String id;
    private String url;
    private String title;
    private long time;
    private long endtime;
    /**
     * Sum of the user's own votes across all players. initDate sets it and each accepted vote adds
     * one. It drives the gift bar, the gift colours and the next-gift text.
     */
    private long uservotecount;

    /**
     * The first two grades of persongrade, used as the short form of the reward list.
     */
    private List<Grade> shdata;
    /**
     * The TabLayout's first child, the strip holding one view per tab, whose backgrounds are
     * recoloured on selection.
     */
    private ViewGroup tabStrip;
    /**
     * One player is reused for every sound. playMusic resets it before each new source, and
     * onDestroy releases it.
     */
    private MediaPlayer player = new MediaPlayer();
    private String path;
    /**
     * Loop condition for runnable and switch for how handler draws. The UI thread writes it and
     * the countdown thread reads it.
     */
    private boolean showtime = false;
    private long times;//用来更新计时
    private int minute;//用来保存时间间隔
    private int appreciateMax;//用来保存最大赞数
    private int surplusAppreciate;//用来保存剩余赞数
    /**
     * Thread running runnable; clickZan checks isAlive before starting another.
     */
    private Thread thread;


    /**
     * Created on the main thread without a Looper argument, so it binds to the main Looper and
     * handleMessage can touch views. arg1 carries the seconds left: 125 gives a = 2 and b = 5,
     * shown as 02:05.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (showtime) {
                int secode = msg.arg1;
                int a = secode / 60;//分
                int b = secode - a * 60;//秒
                // Zero means the timer has just restored a like, so the popup numbers are redrawn.
                if (secode == 0) {
                    upProgress();
                }

                mPopHuifuTv.setVisibility(View.VISIBLE);

                String time1 = "" + b;
                String time2 = "" + a;
                if (a < 10) {
                    time2 = "0" + a;
                }
                if (b < 10) {
                    time1 = "0" + b;
                }
                mPopHuifuTv.setText("回复倒计时 " + time2 + ":" + time1);
            } else {
                // The last tick, queued before the loop switched the countdown off, still brings
                // the restored like.
                if (msg.arg1 == 0) {
                    upProgress();
                }
                mPopHuifuTv.setVisibility(View.GONE);
            }

        }
    };

    /**
     * endRunnable lowers countdown once a minute, so arg1 holds minutes. The text shows arg1 / 60
     * and the remainder, and 95 shows 01:35.
     */
    private Handler endHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (start) {
                int secode = msg.arg1;
                int a = secode / 60;//分
                int b = secode - a * 60;//秒
                String time1 = "" + a;
                String time2 = "" + b;
                if (b < 10) {
                    time2 = "0" + b;
                }
                if (a < 10) {
                    time1 = "0" + a;
                }
                tvUnTime.setText("活动结束倒计时" + time1 + ":" + time2);
                // At zero the event is shown as ended, and both TeamViews receive start = false.
                if (secode == 0) {
                    tvUnTime.setText("活动已结束");
                    start = false;
                    frostTeam.setTime(start);
                    flameTeam.setTime(start);
                }
            }

        }
    };

    /**
     * Runs on its own thread, one pass per second. It lowers times and posts the new value to
     * handler.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            while (showtime) {
                Message message = new Message();
                times--;
                // times is a long and is narrowed to int to fit the message field.
                message.arg1 = (int) times;
                handler.sendMessage(message);
                if (times == 0) {
                    zanLeft++;
                    // Each time the countdown reaches zero one like is restored to zanLeft; the
                    // countdown restarts at minute * 60 seconds unless zanLeft has reached the
                    // server's appreciateMax, in which case the loop ends after this pass. For
                    // example, minute = 5 restarts the count at 300 seconds.
                    if (zanLeft != mAlldata.getdata().getSurplus().getAppreciateMax()) {
                        times = minute * 60;
                    } else {
                        showtime = false;
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private boolean start = false;
    private long countdown;
    private Thread endThread;

    /**
     * Runs one pass per minute. It lowers countdown, the minutes left set in initView, and posts
     * it to endHandler. Clearing start at zero ends the loop after that pass's sleep.
     */
    private Runnable endRunnable = new Runnable() {

        @Override
        public void run() {
            while (start) {
                Message message = new Message();
                countdown--;
                message.arg1 = (int) countdown;
                endHandler.sendMessage(message);
                if (countdown == 0) {
                    start = false;
                }
                try {
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    //获取网络数据
    private FlameFrostTeamBean mAlldata;
    /**
     * Likes the user can still give. upProgress seeds it once, each accepted vote lowers it and
     * the recovery timer raises it.
     */
    private int zanLeft;
    private ZanUpListener flamelistener;
    private ZanUpListener frostlistener;
    private int currentPage;
    /**
     * Makes upProgress seed zanLeft only on its first call.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flame_frost_pk_activaty);
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        time = getIntent().getLongExtra("time", 0);
        endtime = getIntent().getLongExtra("endtime", 0);
        // Views must exist before getData, because its callback fills them.
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        // Ends both countdown loops at their next check and frees the player.
        showtime = false;
        start = false;
        player.release();
        super.onDestroy();
    }


    /**
     * Called from initDate once mAlldata and shdata exist, because the reward button's click
     * handler reads both.
     */
    private void addEvent() {
        mTeamTl.setupWithViewPager(viewPager);
        mTeamTl.setOnTabSelectedListener(this);
        // Tab 0 starts in its selected colour.
        tabStrip.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.bg_first));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the like animation image once the animation has played, so it is shown
                // only during a vote.
                anim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mShowbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the full grade list and the yj2 icon. The else branch returns to the
                // two-grade list and yj1.
                if (showme) {
                    mShowbtn.setImageResource(R.mipmap.yj2);
                    showme = false;
                    mRewardAdapter.setdata(mAlldata.getdata().getPersongrade());
                    mRewardAdapter.notifyDataSetChanged();
                } else {
                    mShowbtn.setImageResource(R.mipmap.yj1);
                    mRewardAdapter.setdata(shdata);
                    showme = true;
                    mRewardAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Shared toggle for btn(). True means the next call opens every fragment, and false means it
     * closes them.
     */
    private static boolean show = true;

    /**
     * Opens or closes every page together. It needs initFragment to have run first, because until
     * then fragments is null.
     */
    public static void btn() {
        if (show) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).open();
            }
            show = false;
        } else {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).close();
            }
            show = true;
        }

    }

    // 解析点赞信息，播放音乐
    private void clickZan(JSONObject data) {
        // 动画
        anim.setVisibility(View.VISIBLE);
        anim.startAnimation(animation);
        try {
            JSONObject jsonObject = data.getJSONObject("data");
            int surplusTime = jsonObject.getInt("surplusTime");
            // Kept in fields, but the timer loop compares zanLeft against the maximum in mAlldata
            // instead.
            appreciateMax = jsonObject.getInt("appreciateMax");
            surplusAppreciate = jsonObject.getInt("surplusAppreciate");
            String sound = jsonObject.getString("sound");
            minute = jsonObject.getInt("minute");
            // runnable lowers times from this value each second.
            times = surplusTime;
            if (sound != null) {
                downMusic(sound);
            }
            // When the likes are full the recovery countdown is stopped and hidden; otherwise a
            // new Thread is started when none is running.
            if (surplusAppreciate == appreciateMax) {// 赞已满，停止回复倒计时
                showtime = false;
                mPopHuifuTv.setVisibility(View.GONE);
            } else {// 赞未满，继续回复倒计时
                showtime = true;
                // A Thread can be started only once, so a finished one is replaced by a new one.
                if (thread == null || !thread.isAlive()) {
                    thread = new Thread(runnable);
                    thread.start();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the clip from a local cache when it is already saved. Otherwise it streams from the
     * URL while XUtil downloads it to the cache path. The cached file takes the URL's last path
     * segment as its name, so ".../a.mp3" is cached as a.mp3 in the sound folder.
     */
    private void downMusic(String sound) {
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/" + "POCKITIDOL"
                + "/sound");
        if (!file.exists()) {
            file.mkdir();
        }
        path = file.getPath() + "/"
                + sound.substring(sound.lastIndexOf("/"));
        LogUtils.d("下载路径" + path);
        // 本地没有这个音乐就边下载边播放网络地址，有就直接播放本地文件
        if (!SDcardUtils.fileIsExists(path)) {
            LogUtils.d("直接播放网络");
            // The download callbacks only log, and the play call below does not wait for them.
            XUtil.DownLoadFile(sound, path,
                    new MyCallBack<File>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            LogUtils.d("下载失败" + ex.getMessage());
                        }

                        @Override
                        public void onSuccess(File result) {
                            super.onSuccess(result);
                            LogUtils.d("下载成功");
                        }
                    });
        } else {
            LogUtils.d("播放本地");
            sound = path;
        }
        // sound holds the remote URL, or the local path when the clip was cached.
        playMusic(sound);
    }

    /**
     * Sends the current Unix time in seconds, a sign from GetSignUtils over that time and the
     * event id, the event id and the current user's id. On success Gson parses the whole reply
     * into mAlldata, and initDate builds the screen from it.
     */
    private void getData() {
        // This one timestamp is used for the time field and for both sign computations.
        Long timeStampSec = System.currentTimeMillis() / 1000;
        RequestParams entity = new RequestParams("http://activity-server.example/index.php?m=activity&c=api&o=enrlist");
        entity.addBodyParameter("time", timeStampSec + "");
        LogUtils.d("md5加密:" + GetSignUtils.getSign(timeStampSec, id, ""));
        entity.addBodyParameter("sign", GetSignUtils.getSign(timeStampSec, id, ""));
        entity.addBodyParameter("activityid", id);
        entity.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
        HttpEvent.onLoadFinish(entity, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                LogUtils.d(response.toString());
                Gson parser = new Gson();
                mAlldata = parser.fromJson(response.toString(), FlameFrostTeamBean.class);
                initDate();
            }
        });
    }

    //解析网络数据
    private void initDate() {
        //初始化点赞数据
        if (mAlldata.getdata().getSurplus().getSurplusAppreciate() != mAlldata.getdata().getSurplus().getAppreciateMax()) {
            showtime = true;
            times = mAlldata.getdata().getSurplus().getSurplusTime();
        }
        initPopupwindow();
        upProgress();
        //初始化碎片
        initFragment(mAlldata.getdata().getPlayers().size());
        //初始化方阵
        flameTeam.setData(mAlldata.getdata().getPlayers().get(0).getdata());
        flameTeam.setTime(start);
        flameTeam.setlistener(flamelistener);
        frostTeam.setData(mAlldata.getdata().getPlayers().get(1).getdata());
        frostTeam.setTime(start);
        frostTeam.setlistener(frostlistener);

        shdata = new ArrayList<Grade>();
        for (int i = 0; i < 2; i++) {
            shdata.add(mAlldata.getdata().getPersongrade().get(i));
        }
        mRewardAdapter.notifyDataSetChanged();


        // Per group, votes and the user's own votes are summed over its members. Members with 3
        // and 5 votes give a team total of 8, which is shown on the panel and passed to the
        // fragment.
        uservotecount = 0L;
        for (int i = 0; i < mAlldata.getdata().getPlayers().size(); i++) {
            //获取总赞数
            long votecount = 0L;
            long uservote = 0L;
            for (int j = 0; j < mAlldata.getdata().getPlayers().get(i).getdata().size(); j++) {
                votecount = mAlldata.getdata().getPlayers().get(i).getdata().get(j).getVote() + votecount;
                uservote = mAlldata.getdata().getPlayers().get(i).getdata().get(j).getUservote() + uservote;
            }
            if (i == 0) {
                flameTeam.setTeamName(mAlldata.getdata().getPlayers().get(i).getGroupname(), votecount);
            }
            if (i == 1) {
                frostTeam.setTeamName(mAlldata.getdata().getPlayers().get(i).getGroupname(), votecount);
            }
            //获取列表数据
            if (mAlldata.getdata().getGroupgrade() != null) {
                // Fragment i receives the group grades, its team total, its index and its group
                // name. This step is skipped when the reply has no groupgrade.
                fragments.get(i).setdata(mAlldata.getdata().getGroupgrade(), votecount, i, mAlldata.getdata().getPlayers().get(i).getGroupname());
            }
            uservotecount += uservote;
        }
        addEvent();
        surplusZan();
        //更新进度条与礼物值
        mLv1Tv.setText("" + mAlldata.getdata().getPersongrade().get(0).getGradePoint());
        mLv2Tv.setText("" + mAlldata.getdata().getPersongrade().get(1).getGradePoint());
        mLv3Tv.setText("" + mAlldata.getdata().getPersongrade().get(2).getGradePoint());
        mLv4Tv.setText("" + mAlldata.getdata().getPersongrade().get(3).getGradePoint());
        mLv5Tv.setText("" + mAlldata.getdata().getPersongrade().get(4).getGradePoint());

        // Each segment's layout weight is the gap to the previous grade point, so widths follow
        // the thresholds. Points 10, 30, 60, 100 and 150 give weights 10, 20, 30, 40 and 50.
        mLV1Ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, mAlldata.getdata().getPersongrade().get(0).getGradePoint()));
        mLV2Ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, mAlldata.getdata().getPersongrade().get(1).getGradePoint() - mAlldata.getdata().getPersongrade().get(0).getGradePoint()));
        mLV3Ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, mAlldata.getdata().getPersongrade().get(2).getGradePoint() - mAlldata.getdata().getPersongrade().get(1).getGradePoint()));
        mLV4Ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, mAlldata.getdata().getPersongrade().get(3).getGradePoint() - mAlldata.getdata().getPersongrade().get(2).getGradePoint()));
        mLV5Ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, mAlldata.getdata().getPersongrade().get(4).getGradePoint() - mAlldata.getdata().getPersongrade().get(3).getGradePoint()));
        setGiftColor();
        mRewardAdapter.setdata(shdata);
        mRewardAdapter.setVote(uservotecount);
        mRewardAdapter.notifyDataSetChanged();
        upgress();
    }


    /**
     * Builds one fragment per player group, replaces the static list and installs a new pager
     * adapter over it.
     */
    private void initFragment(int fragmentSize) {
        fragments = new ArrayList<>();
        for (int i = 0; i < fragmentSize; i++) {
            FlameFrostFragment fragment = new FlameFrostFragment();
            fragments.add(fragment);
        }
        madapter = new FlameFrostFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(madapter);
        initListener();
    }

    /**
     * Both listeners treat code 1 as an accepted vote. They then update the team's page, the
     * counters, every indicator and the reward list, then call clickZan. Any other code shows the
     * server's message in the hint popup.
     */
    private void initListener() {
        flamelistener = new ZanUpListener() {
            @Override
            public void upDateCallBack(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        fragments.get(0).upPro();
                        // Lowered without a check. If it goes below zero, the upProgress call that
                        // follows resets it to 0.
                        zanLeft--;
                        uservotecount++;
                        upProgress();
                        surplusZan();
                        setGiftColor();
                        mRewardAdapter.setVote(uservotecount);
                        mRewardAdapter.notifyDataSetChanged();
                        upgress();
                        clickZan(response);
                    } else {
                        showWindow(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        frostlistener = new ZanUpListener() {
            @Override
            public void upDateCallBack(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        fragments.get(1).upPro();
                        // This listener lowers zanLeft only while it is above zero.
                        if (zanLeft > 0) {
                            zanLeft--;
                        }
                        uservotecount++;
                        upProgress();
                        surplusZan();
                        setGiftColor();
                        mRewardAdapter.setVote(uservotecount);
                        mRewardAdapter.notifyDataSetChanged();
                        upgress();
                        clickZan(response);
                    } else {
                        showWindow(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Shows the likes popup near the bottom, prepares the recovery thread and builds the hint
     * popup. It runs inside initDate, after showtime and times are set.
     */
    private void initPopupwindow() {
        //初始化控件
        View popupwindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_flame_frost_suspension, null);
        mPopProgress = (ProgressBar) popupwindowView.findViewById(R.id.pb_ffpk_popupwindow_count);
        mPopProgress.setMax(100);
        mPopHuifuTv = (TextView) popupwindowView.findViewById(R.id.tv_ffpk_popupwindow_huifu);
        mPopZanTv = (TextView) popupwindowView.findViewById(R.id.tv_ffpk_popupwindow_zan1);
        mPopZanCountTv = (TextView) popupwindowView.findViewById(R.id.tv_ffpk_popupwindow_zan2);
        //初始化界面
        mPopWindow = new PopupWindow(popupwindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(popupwindowView);
        mPopWindow.setFocusable(false);
        // The popups are anchored to this activity's window; showAtLocation only uses the anchor to
        // find a window token.
        View rootview = getWindow().getDecorView();
        // Centred horizontally at the bottom, 30 px above the edge.
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 30);
        //初始化倒计时
        thread = new Thread(runnable);
        if (showtime) {
            thread.start();
        }
        initwindow();
    }


    /**
     * Binds the views, starts the banner image load through xUtils, sets the title and picks the
     * event-time text. It also sets up the like animation and the player's prepared listener.
     */
    private void initView() {
        viewPager = (ViewPager) this.findViewById(R.id.vp_ffpk_activity_team);
        imgTitle = (ImageView) this.findViewById(R.id.image_ffpk_title);
        x.image().bind(imgTitle, url);
        tvTitle = (TextView) this.findViewById(R.id.tv_ffpk_title);
        tvTitle.setText(title);
        tvContent = (TextView) this.findViewById(R.id.tv_ffpk_activity_context);
        tvUnTime = (TextView) this.findViewById(R.id.tv_ffpk_activity_untime);

        // Current time in seconds.
        long nowtime = System.currentTimeMillis() / 1000;
        // The differences come in seconds; this screen counts in minutes.
        long minutesToStart = TimeDifferenceUtils.getTimeDifference(nowtime, time) / 60;
        long minutesToEnd = TimeDifferenceUtils.getTimeDifference(nowtime, endtime) / 60;
        // minutesToStart and minutesToEnd are divided by 60 and then by 24, so a whole-day count
        // above zero means at least 1440 minutes remain. The first branch that holds wins, in this
        // order: not yet started, more than a day left, less than a day left, ended.
        if (minutesToStart / 60 / 24 > 0) {
            tvUnTime.setText("活动开始倒计时" + minutesToStart / 60 / 24 + "天");
        } else if (minutesToEnd / 60 / 24 > 0) {
            start = true;
            tvUnTime.setText("活动结束倒计时" + minutesToEnd / 60 / 24 + "天");
        } else if ((minutesToEnd / 60 < 24) && (minutesToEnd > 0)) {
            // countdown is in minutes, matching endRunnable's one-minute sleep.
            countdown = minutesToEnd;
            start = true;
            endThread = new Thread(endRunnable);
            endThread.start();
        } else {
            start = false;
            tvUnTime.setText("活动已结束");
        }
        mRewardLv = (ListView) findViewById(R.id.lv_ffpk_activity_reward);
        backImg = (ImageView) findViewById(R.id.head_back);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLameFrostPkActivaty.this.finish();
            }
        });
        titleTv = (TextView) findViewById(R.id.head_name);
        titleTv.setText("EVENT");

        flameTeam = (TeamView) this.findViewById(R.id.team_view_flame);
        frostTeam = (TeamView) this.findViewById(R.id.team_view_frost);
        mPragress = (ProgressBar) this.findViewById(R.id.pb_ffpk_activity_zan_bar);
        mPragress.setMax(100);
        mLv1Iv = (ImageView) this.findViewById(R.id.iv_ffpk_activity_gift1);
        mLv2Iv = (ImageView) this.findViewById(R.id.iv_ffpk_activity_gift2);
        mLv3Iv = (ImageView) this.findViewById(R.id.iv_ffpk_activity_gift3);
        mLv4Iv = (ImageView) this.findViewById(R.id.iv_ffpk_activity_gift4);
        mLv5Iv = (ImageView) this.findViewById(R.id.iv_ffpk_activity_gift5);
        mLv1Tv = (TextView) this.findViewById(R.id.tv_ffpk_activity_zan_lv1);
        mLv2Tv = (TextView) this.findViewById(R.id.tv_ffpk_activity_zan_lv2);
        mLv3Tv = (TextView) this.findViewById(R.id.tv_ffpk_activity_zan_lv3);
        mLv4Tv = (TextView) this.findViewById(R.id.tv_ffpk_activity_zan_lv4);
        mLv5Tv = (TextView) this.findViewById(R.id.tv_ffpk_activity_zan_lv5);

        mLV1Ll = (LinearLayout) findViewById(R.id.ll_ffpk_activity_lv1);
        mLV2Ll = (LinearLayout) findViewById(R.id.ll_ffpk_activity_lv2);
        mLV3Ll = (LinearLayout) findViewById(R.id.ll_ffpk_activity_lv3);
        mLV4Ll = (LinearLayout) findViewById(R.id.ll_ffpk_activity_lv4);
        mLV5Ll = (LinearLayout) findViewById(R.id.ll_ffpk_activity_lv5);

        mRewardAdapter = new FlameFrostRewardAdapter(this);
        mRewardLv.setAdapter(mRewardAdapter);
        mTeamTl = (TabLayout) this.findViewById(R.id.tl_ffpk_activity_team);
        // getChildAt(0) is the strip whose children are the tab views recoloured in the tab
        // callbacks.
        tabStrip = (ViewGroup) mTeamTl.getChildAt(0);
        mShowbtn = (ImageButton) this.findViewById(R.id.ib_ffpk_activity_show_reward);
        mNextTv = (TextView) this.findViewById(R.id.tv_ffpk_activity_reward_num);

        anim = (ImageView) this.findViewById(R.id.image_info_anim);
        animation = AnimationUtils.loadAnimation(FLameFrostPkActivaty.this, R.anim.my_anim);
        // prepareAsync in playMusic returns before the source is ready, so playback starts here
        // once preparation completes.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
    }

    /**
     * Builds the centred hint popup for server messages. It is focusable, so it takes input while
     * shown.
     */
    private void initwindow() {
        //初始化控件
        View popupwindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_flame_frost_buy, null);
        mhintTv = (TextView) popupwindowView.findViewById(R.id.tv_ffpk_popupwindow_zannull);
        //初始化界面
        mhintWindow = new PopupWindow(popupwindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mhintWindow.setContentView(popupwindowView);
        mhintWindow.setFocusable(true);
        // The background drawable lets the focusable popup close on a touch outside it or on back.
        mhintWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores the full window opacity that showWindow lowered to half.
        mhintWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Each level turns on by itself once the vote total reaches its grade point, and none is
     * turned back. After initDate, uservotecount only grows, so a lit level stays lit.
     */
    private void setGiftColor() {
        if (uservotecount >= mAlldata.getdata().getPersongrade().get(0).getGradePoint()) {
            mLv1Tv.setTextColor(getResources().getColor(R.color.bg_first));
            mLv1Iv.setImageResource(R.drawable.flame_frost_liwu1);
        }
        if (uservotecount >= mAlldata.getdata().getPersongrade().get(1).getGradePoint()) {
            mLv2Tv.setTextColor(getResources().getColor(R.color.bg_first));
            mLv2Iv.setImageResource(R.drawable.flame_frost_liwu1);
        }
        if (uservotecount >= mAlldata.getdata().getPersongrade().get(2).getGradePoint()) {
            mLv3Tv.setTextColor(getResources().getColor(R.color.bg_first));
            mLv3Iv.setImageResource(R.drawable.flame_frost_liwu1);
        }
        if (uservotecount >= mAlldata.getdata().getPersongrade().get(3).getGradePoint()) {
            mLv4Tv.setTextColor(getResources().getColor(R.color.bg_first));
            mLv4Iv.setImageResource(R.drawable.flame_frost_liwu1);
        }
        if (uservotecount >= mAlldata.getdata().getPersongrade().get(4).getGradePoint()) {
            mLv5Tv.setTextColor(getResources().getColor(R.color.bg_first));
            mLv5Iv.setImageResource(R.drawable.flame_frost_liwu1);
        }
    }

    /**
     * Writes how many votes remain to the next gift by finding the bracket between two grade
     * points that holds uservotecount. With points 10, 30, 60, 100 and 150, a total of 45 falls in
     * the 30 to 60 bracket, so 15 more are needed. At or above the last point it shows that every
     * gift is collected.
     */
    private void surplusZan() {
        if (uservotecount < mAlldata.getdata().getPersongrade().get(0).getGradePoint()) {
            mNextTv.setText("距离下一个礼物还需" + (mAlldata.getdata().getPersongrade().get(0).getGradePoint() - uservotecount) + "个赞");
        }
        if (mAlldata.getdata().getPersongrade().get(1).getGradePoint() > uservotecount && uservotecount >= mAlldata.getdata().getPersongrade().get(0).getGradePoint()) {
            mNextTv.setText("距离下一个礼物还需" + (mAlldata.getdata().getPersongrade().get(1).getGradePoint() - uservotecount) + "个赞");
        }
        if (mAlldata.getdata().getPersongrade().get(2).getGradePoint() > uservotecount && uservotecount >= mAlldata.getdata().getPersongrade().get(1).getGradePoint()) {
            mNextTv.setText("距离下一个礼物还需" + (mAlldata.getdata().getPersongrade().get(2).getGradePoint() - uservotecount) + "个赞");
        }
        if (mAlldata.getdata().getPersongrade().get(3).getGradePoint() > uservotecount && uservotecount >= mAlldata.getdata().getPersongrade().get(2).getGradePoint()) {
            mNextTv.setText("距离下一个礼物还需" + (mAlldata.getdata().getPersongrade().get(3).getGradePoint() - uservotecount) + "个赞");
        }
        if (mAlldata.getdata().getPersongrade().get(4).getGradePoint() > uservotecount && uservotecount >= mAlldata.getdata().getPersongrade().get(3).getGradePoint()) {
            mNextTv.setText("距离下一个礼物还需" + (mAlldata.getdata().getPersongrade().get(4).getGradePoint() - uservotecount) + "个赞");
        }
        if (uservotecount >= mAlldata.getdata().getPersongrade().get(4).getGradePoint()) {
            mNextTv.setText("已经领取全部的礼物了");
        }
    }


    /**
     * Redraws the likes popup from zanLeft. initDate calls it, each accepted vote calls it and
     * handler calls it when a recovery tick reaches zero. initPopupwindow must have run first.
     */
    private void upProgress() {
        float surplusLikes = mAlldata.getdata().getSurplus().getSurplusAppreciate();
        float maxLikes = mAlldata.getdata().getSurplus().getAppreciateMax();
        // zanLeft is seeded once from the server's remaining likes; after that it is changed only
        // locally by the timer and the vote callbacks, so later calls ignore the surplus value in
        // mAlldata.
        if (first) {
            zanLeft = (int) surplusLikes;
            first = false;
        }
        // A negative zanLeft is reset to 0 without redrawing, so the popup keeps its previous numbers
        // until the next call.
        if (this.zanLeft >= 0) {
            mPopZanTv.setText(this.zanLeft + "");
            mPopZanCountTv.setText("/" + (int) maxLikes);
            // Percentage of likes left; zanLeft = 3 with a maximum of 10 gives progress 30 of the
            // bar's max of 100.
            float x = (float) zanLeft / maxLikes * 100;
            mPopProgress.setProgress((int) x);
        } else {
            this.zanLeft = 0;
        }
    }


    /**
     * Fills the gift bar with the vote total as a percentage of the last grade point, so 75 votes
     * against 150 gives 50. ProgressBar clamps values above its max of 100.
     */
    private void upgress() {
        float votecount = (float) this.uservotecount;
        float lastGradePoint = this.mAlldata.getdata().getPersongrade().get(this.mAlldata.getdata().getPersongrade().size() - 1).getGradePoint();
        int i = (int) (votecount / lastGradePoint * 100);
        mPragress.setProgress(i);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager is moved here directly so it follows the selected tab.
        viewPager.setCurrentItem(tab.getPosition());
        // Position 0 takes bg_first and 1 takes bg_broker. Other positions keep their colour.
        if (tab.getPosition() == 0) {
            tabStrip.getChildAt(tab.getPosition()).setBackgroundColor(getResources().getColor(R.color.bg_first));
        }
        if (tab.getPosition() == 1) {
            tabStrip.getChildAt(tab.getPosition()).setBackgroundColor(getResources().getColor(R.color.bg_broker));
        }
        currentPage = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // An unselected tab goes back to bg_tab.
        tabStrip.getChildAt(tab.getPosition()).setBackgroundColor(getResources().getColor(R.color.bg_tab));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Only the first argument is used. Stopping and then resetting returns the player to its idle
     * state so a new source can be set. A null or missing path leaves it reset and silent. An
     * IOException from setDataSource is logged, and nothing plays.
     */
    public void playMusic(String... strings) {
        if (player.isPlaying())
            player.stop();
        player.reset();
        String path = null;
        if (strings != null && strings.length > 0) {
            path = strings[0];
            if (path != null)
                try {
                    player.setDataSource(path);
                    player.prepareAsync();

                } catch (IOException e) {
                    e.printStackTrace();
                }

        }

    }

    /**
     * Dims the activity window to half opacity and centres the hint popup over it. Its dismiss
     * listener restores the opacity. It needs initwindow, which runs only after data has loaded.
     */
    public void showWindow(String msg) {
        mhintTv.setText(msg);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View rootview = getWindow().getDecorView();
        mhintWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

}
