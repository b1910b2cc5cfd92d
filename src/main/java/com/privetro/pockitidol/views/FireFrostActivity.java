/*
 * Runs a two-team voting event screen: it loads the user's like stock, then the event data, and
 * builds team views, grade markers, progress bars and a floating like counter. onCreate calls
 * inituser, whose first success calls getData, whose success parses mAlldata and calls initDate to
 * build everything. Later likes go through flamelistener or frostlistener, which refresh the user,
 * run clickZan and call getupData to redraw through upData. Two background loops post seconds to
 * main-thread handlers: countdownRunnable for the event end while start is true, and runnable for
 * like refills while showtime is true. onDestroy clears both flags, which ends both loops.
 */
package com.privetro.pockitidol.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.ZanUpListener;
import com.privetro.pockitidol.adapters.FireFrostRewardAdapter;
import com.privetro.pockitidol.adapters.FireFrostSkillsAdapter;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.bean.flamefrost.FlameFrostTeamBean;
import com.privetro.pockitidol.bean.flamefrost.Grade;
import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MyCallBack;
import com.privetro.pockitidol.utils.PopupShowUtils;
import com.privetro.pockitidol.utils.SDcardUtils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.TimeDifferenceUtils;
import com.privetro.pockitidol.utils.XUtil;
import com.privetro.pockitidol.widget.NewTeamView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 火冰对决活动页面
 * */
@SuppressLint("SimpleDateFormat")
public class FireFrostActivity extends Activity implements OnClickListener{
	private ImageView backImg;
	private final int TEAM_SIZE = 14;
	private TextView titleTv;
	private NewTeamView flameTeam;
	private NewTeamView frostTeam;
	private ProgressBar mPragress;
	private TextView mFireZan;
	private TextView mFireZanCount;
	private TextView mFrostZan;
	private TextView mFrostZanCount;
	private ProgressBar mFirePragress;
	private LinearLayout mFirePointLl;
	private ProgressBar mFrostPragress;
	private LinearLayout mFrostPointLl;
	private LinearLayout mPersonalLl;
	private ListView mRewardLv;
	private ListView mSkilsLv;
	private FireFrostRewardAdapter mRewardAdapter;
	private FireFrostSkillsAdapter mSkilsAdapter;
	private TextView mNextTv;
	private String id;
	private String url;
	private String title;
	/**
	 * True while the end countdown runs. countdownRunnable loops on it, and countdownHandler or
	 * onDestroy clears it.
	 */
	private boolean start=false;
	private TextView tvUnTime;
	private MediaPlayer player = new MediaPlayer();
	/**
	 * Event start time in epoch seconds from the "time" extra, compared with
	 * System.currentTimeMillis() / 1000; it defaults to 0 when the extra is absent.
	 */
	private long time;
	/**
	 * Flag for the refill loop in runnable; handler reads it to choose between the countdown text
	 * and hiding it.
	 */
	private boolean showtime = false;
	private ImageView mWinIv;
	/**
	 * Lets upProgress take zanLeft from the server data only on its first call.
	 */
	private boolean first = true;
	/**
	 * Local count of likes left. Like presses lower it, the refill loop raises it, and upProgress
	 * shows it.
	 */
	private int zanLeft;
	/**
	 * Refill interval in minutes. Each refill that stays below the maximum sets times to minute *
	 * 60 seconds.
	 */
	private int minute;
	private ProgressBar mPopProgress;
	private TextView mPopHuifuTv, mPopZanTv, mPopZanCountTv;
	private PopupWindow mPopWindow, mStoreWindow, mhintWindow;
	/**
	 * Seconds left until the next refill, decremented once a second by runnable.
	 */
	private long times;
	/**
	 * Total votes of every fire-team player, summed in initDate and recomputed from zero in
	 * upData.
	 */
	private long firevote = 0;
	private long frostvote = 0;
	/**
	 * Seconds left until the event ends, decremented by countdownRunnable.
	 */
	private long countdown;
	private PopupWindow thumbPop;
	private TextView thumb100Tv, thumb500Tv, thumb1000Tv;
	private TextView mhintTv;
	private CheckBox remindCb;
	private ScrollView mScrollSv;
	private FlameFrostTeamBean mAlldata;
	private Thread thread, countdownThread;
	private String sid;
	/**
	 * Listener remembered by showthumbPop and handed to zan when a choice in the amount popup is
	 * clicked.
	 */
	private ZanUpListener listener,flamelistener,frostlistener;
	private ImageView anim,anims,pro;
	private int appreciateMax;
	private int surplusAppreciate;
	private UserGradeBean userGrade;
	/**
	 * Like stock from the last inituser response. showthumbPop uses it to choose which amounts to
	 * offer, and upProgress shows it in parentheses.
	 */
	public static int zanku;
	private Animation animation;
	/**
	 * Event end time in epoch seconds from the "endtime" extra.
	 */
	private long endtime;
	private int imageHeight;
	private ImageView titleIv;
	private ViewTreeObserver vto;
	private String path;

	/**
	 * Hides the like animation view when the animation ends. Also registers a one-shot layout
	 * listener on the win badge so the badge is placed once the views have sizes.
	 */
	private void addEvent() {
		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				anim.setVisibility(View.GONE);
			}
		});
		 vto = mWinIv.getViewTreeObserver();
		 vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so it runs once and not on every later layout
				// pass.
				mWinIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				imageHeight = mWinIv.getHeight();
				LogUtils.d("imageHeight2:"+imageHeight);
				showWinPopu();
			}
		});
	}

	/**
	 * Adds one row per group grade to a vertical column, highest level first: row i shows "LV" +
	 * (num - i) and maps to grade index num - i - 1. Each row has height 0 and a weight equal to
	 * the gap between its grade point and the next lower one; the bottom row uses its full point.
	 * Example: points 100, 300, 600 give LV3 weight 300, LV2 weight 200 and LV1 weight 100. The
	 * weights are positive only when points rise with index.
	 */
	private void addViews(int num, LinearLayout lv, int direct) {  //火焰：direct=0   寒冰：direct=1
		for (int i = 0; i < num; i++) {
			LinearLayout rowll = new LinearLayout(this);
			TextView view = new TextView(this);
			switch (direct) {
			// The fire column puts its arrow on the left of the label, and the frost column puts
			// it on the right.
			case FIRE_TEAM:
				Drawable drawable = getResources().getDrawable(R.mipmap.progress_jiantou01);
				drawable.setBounds(0, 0, POINT_IMAGE_SIZE, POINT_IMAGE_SIZE);
				view.setCompoundDrawables(drawable, null, null, null);
				view.setText("LV" + (num - i));
				view.setTextColor(Color.WHITE);
				view.setTextSize(12);
				view.setCompoundDrawablePadding(10);

				break;
			case FROST_TEAM:
				Drawable drawables = getResources().getDrawable(R.mipmap.progress_jiantou02);
				drawables.setBounds(0, 0, POINT_IMAGE_SIZE, POINT_IMAGE_SIZE);
				view.setCompoundDrawables(null, null, drawables, null);
				view.setText("LV" + (num - i));
				view.setTextColor(Color.WHITE);
				view.setTextSize(12);
				view.setCompoundDrawablePadding(10);
				break;
			}
			view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams params = null;
			if (i == num - 1) {
				 params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, mAlldata.getdata().getGroupgrade().get(num - i-1).getGradePoint());
			} else {
				 params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,
				mAlldata.getdata().getGroupgrade().get(num - i -1).getGradePoint() - mAlldata.getdata().getGroupgrade().get(num - i - 2).getGradePoint());
			}
			rowll.addView(view);
			rowll.setLayoutParams(params);
			lv.addView(rowll);
		}
		// A 9dp spacer is added under the rows.
		TextView tv =new TextView(this);
		tv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 9)));//排布
		lv.addView(tv);
	}

	/**
	 * Adds one row per personal grade to a horizontal bar, labelled with the grade point. Each row
	 * has width 0 and a weight equal to its gap from the previous grade; the first row uses its
	 * own point. Example: points 50 and 150 give weights 50 and 100.
	 */
	@SuppressLint("NewApi")
	private void addHViews(int num, LinearLayout lv) {
		for (int i = 0; i < num; i++) {
			LinearLayout rowll = new LinearLayout(this);
			TextView view = new TextView(this);
			Drawable drawable = getResources().getDrawable(R.mipmap.progress_jiantou);
			drawable.setBounds(0, 0, POINT_IMAGE_SIZE, POINT_IMAGE_SIZE);
			view.setCompoundDrawables(null, drawable, null, null);
			view.setText("" + mAlldata.getdata().getPersongrade().get(i).getGradePoint());
			view.setTextColor(Color.WHITE);
			view.setTextSize(12);
			view.setCompoundDrawablePadding(10);
			view.setGravity(Gravity.END);
			view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams params = null;
			if (i == 0) {
				 params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, mAlldata.getdata().getPersongrade().get(0).getGradePoint());
			} else {
				 params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, mAlldata.getdata().getPersongrade().get(i).getGradePoint() - mAlldata.getdata().getPersongrade().get(i-1).getGradePoint());
			}
			rowll.addView(view);
			rowll.setGravity(Gravity.RIGHT);
			rowll.setLayoutParams(params);
			lv.addView(rowll);
		}
	}

	/********************************** 主线程通信 **********************************/
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			if (showtime) {
				int allSecond = msg.arg1;// 秒

				int minute = allSecond / 60;// 分

				int second = allSecond - minute * 60;
				// At zero the counter is redrawn, since the refill loop adds one like at that
				// point.
				if (allSecond == 0) {
					upProgress();
				}
				mPopHuifuTv.setVisibility(View.VISIBLE);
				String sms = "";
				String s1= minute< 10 ? "0" + minute : "" + minute;
				String s2 =second < 10 ? ("0" + second) : ("" + second);
				sms = "回复倒计时 " + s1 + ":" + s2;

				mPopHuifuTv.setText(sms);
			} else {
				// Once showtime is off, the refill text is hidden, the counter is redrawn (the
				// refill that reached the maximum turned showtime off before this message) and the
				// thread reference is dropped, so the next like can create a new thread.
				mPopHuifuTv.setVisibility(View.GONE);
				upProgress();
				thread = null;
			}

		};
	};

	private Handler countdownHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Messages that arrive after countdownThread is cleared are ignored. This stops the
			// end-of-event handling from running twice.
			if (start && countdownThread != null) {
				
					// Splits msg.arg1 seconds into hours, minutes and seconds. Example: 3725 gives
					// 1, 2 and 5, shown as "01:02:05".
					int allSecond = msg.arg1;// 秒
					int hour = allSecond / 60 / 60;// 时
					int minute = (allSecond - hour * 60 * 60) / 60;// 分
					int second = allSecond - hour * 60 * 60 - minute * 60;
					String sh= ""+hour,sd= ""+ minute,ss =""+ second;
					String sms = "";
					sh=(hour < 10 ?( "0" + sh):""+ sh)+":";
					sd=(minute < 10 ?( "0" + sd):""+ sd)+":";
					ss=(second < 10?("0" + ss):""+ ss);
					sms = "活动结束倒计时" + sh+ sd+ ss;

					tvUnTime.setText(sms);
					// At zero or below, the event is marked ended, both team views get start =
					// false, and the win badge is placed.
					if (allSecond <= 0) {
						tvUnTime.setText("活动已结束");
						start=false;
						frostTeam.setTime(start);
						flameTeam.setTime(start);
						showWinPopu();
						countdownThread = null;
					}
					
				
			}
		};
	};

	/**
	 * Only places the badge once the event has begun and is no longer running. The fire side wins
	 * only on strictly more votes, so a tie puts the badge on the right (frost) side. The top margin
	 * is the title image height minus 200px.
	 */
	private void showWinPopu() {
		if(start == false && time < System.currentTimeMillis() / 1000){
		// Before the first layout pass the measured height is 0. addEvent's layout listener calls
		// this method again once the height is known.
		imageHeight = titleIv.getMeasuredHeight();
		LogUtils.d("imageHeight:"+imageHeight);
		// The cast requires the badge's parent to be a FrameLayout.
		FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)mWinIv.getLayoutParams();
		   if (firevote>frostvote) {
			mWinIv.setVisibility(View.VISIBLE);
			params.setMargins(50, imageHeight-200, 50, 0);
			params.gravity=Gravity.LEFT;
			mWinIv.setLayoutParams(params);
		}else{
			mWinIv.setVisibility(View.VISIBLE);
			params.setMargins(50, imageHeight-200, 50, 0);
			params.gravity=Gravity.RIGHT;
			mWinIv.setLayoutParams(params);
		   }
		}
	}

	/**
	 * Handles a successful like response. It plays the like animation, stores the refill values
	 * from "data", plays the sound if one is given, and then starts or stops the refill loop.
	 */
	private void clickZan(JSONObject json) {
		anim.setVisibility(View.VISIBLE);
		anim.startAnimation(animation);
		try {
			JSONObject jsonObject = json.getJSONObject("data");
			int surplusTime = jsonObject.optInt("surplusTime");
			appreciateMax = jsonObject.optInt("appreciateMax");
			surplusAppreciate = jsonObject.optInt("surplusAppreciate");
			String sound = jsonObject.optString("sound");
			this.minute = jsonObject.optInt("minute");
			this.times = surplusTime;
			if (sound != null && sound.length() > 0) {
				downMusic(sound);
			}
			// With optInt, a missing appreciateMax reads as 0. In that case the refill state is
			// left as it was.
			if (appreciateMax != 0) {
				// When the stock is full, showtime is cleared, so a running loop exits at its next
				// check. The refill text is also hidden.
				if (surplusAppreciate == appreciateMax) {
					showtime = false;
					thread = null;
					mPopHuifuTv.setVisibility(View.GONE);
				} else {
					showtime = true;
					// A Java Thread can be started only once, so a new thread is started only when
					// none is running.
					if (thread == null || !thread.isAlive()) {
						thread = new Thread(runnable);
						thread.start();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a path under external storage DCIM/POCKITIDOL/sound from the last URL segment. If no
	 * file exists there, the sound plays from the URL while a copy is downloaded to that path; if
	 * one exists, the local file is played.
	 */
	private void downMusic(final String url) {

		File fileDirDownload = new File(Environment.getExternalStorageDirectory() + "/DCIM/POCKITIDOL/sound");
		if (!fileDirDownload.exists()) {
			fileDirDownload.mkdir();
		}
		// The substring keeps the last "/" of the URL.
		path = fileDirDownload.getPath() + "/" + url.substring(url.lastIndexOf("/"));
		String playPath = url;
		LogUtils.d("下载路径" + path);
		if (!SDcardUtils.fileIsExists(path)) {
			LogUtils.d("直接播放网络");
			XUtil.DownLoadFile(url, path, new MyCallBack<File>() {

				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					LogUtils.d("下载失败" + ex.getMessage());

				};

				@Override
				public void onSuccess(File result) {
					super.onSuccess(result);

					LogUtils.d("下载成功");
				}

			});
		} else {

			LogUtils.d("播放本地");
			playPath = path;
		}
		playMusic(playPath);
	}

	/**
	 * 10dp converted to pixels in onCreate. It sets the size of every grade arrow icon, so
	 * onCreate must set it before addViews or addHViews run.
	 */
	private int POINT_IMAGE_SIZE;
	/**
	 * Copy of the group grades in reversed order, highest first, for the skills list. mAlldata
	 * keeps its own order.
	 */
	private List<Grade> skilsdata;

	/********************************** 从服务器获取数据 **********************************/
	private void getData() {

		Long ts = System.currentTimeMillis() / 1000;
		RequestParams params = new RequestParams("http://api.idol-event.example/index.php?m=activity&c=api&o=enrlist");
		params.addBodyParameter("time", ts + "");
		LogUtils.d("md5加密:" + GetSignUtils.getSign(ts, id, ""));
		params.addBodyParameter("sign", GetSignUtils.getSign(ts, id, ""));
		params.addBodyParameter("activityid", id);
		params.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
		HttpEvent.onLoadFinish(params, new HttpCallBack() {

			@Override
			public void success(JSONObject result) throws JSONException {
				// A screen closed before its data came shows no popup and starts no countdown.
				if (isFinishing()) return;
				LogUtils.d("活动返回数据" + result.toString());
				int code = result.getInt("code");
				// Code 1005 sends the same request again, with a fresh timestamp.
				if (code == 1005) {
					getData();
				} else {
					Gson gson = new Gson();
					if (mAlldata != null) {
						mAlldata = null;
					}

					JSONObject data = result.getJSONObject("data");
					// The refill interval is read from data.surplus before the full response is
					// parsed into the bean.
					JSONObject json = data.getJSONObject("surplus");
					minute = json.getInt("minute");
					mAlldata = gson.fromJson(result.toString(),FlameFrostTeamBean.class);
					initDate();
				}
			}

		});
	}

	/**
	 * Returns the highest grade index whose point the vote count is strictly above, or -1 if it is
	 * above none, including when it is exactly equal.
	 */
	private int getUpItemNum(long uservotecount) {
		// Scans from the top grade down. Example: points 100, 300 and 600 with 350 votes return 1;
		// exactly 100 votes return -1.
		for (int i = mAlldata.getdata().getGroupgrade().size() - 1; i >= 0; i--) {
			if (uservotecount > mAlldata.getdata().getGroupgrade().get(i).getGradePoint()) {
				LogUtils.d("当前点亮等级：" +i);
				return i;
			}
		}

		return -1;
	}

	/********************************** 更新数据 **********************************/
	private void getupData() {

		// Builds the same request as getData with a timestamp one second ahead. Its result goes to
		// upData, which only redraws views that initDate created, so this must run after initDate.
		Long ts = System.currentTimeMillis() / 1000 + 1;
		RequestParams params = new RequestParams("http://api.idol-event.example/index.php?m=activity&c=api&o=enrlist");
		params.addBodyParameter("time", ts + "");
		LogUtils.d("md5加密:" + GetSignUtils.getSign(ts, id, ""));
		params.addBodyParameter("sign", GetSignUtils.getSign(ts, id, ""));
		params.addBodyParameter("activityid", id);
		params.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
		HttpEvent.onLoadFinish(params, new HttpCallBack() {

			@Override
			public void success(JSONObject result) throws JSONException {
				LogUtils.d("活动返回数据" + result.toString());
				int code = result.getInt("code");
				if (code == 1005) {
					getupData();
				} else {
					Gson gson = new Gson();
					if (mAlldata != null) {
						mAlldata = null;
					}

					mAlldata = gson.fromJson(result.toString(), FlameFrostTeamBean.class);
					upData();
				}
			}

		});
	}

	/**
	 * Loading animations from the layout backgrounds. initView starts them, and initDate stops
	 * them and hides their views.
	 */
	private AnimationDrawable proDrawable;
	private AnimationDrawable animDrawable;
	/**
	 * Builds the whole screen from mAlldata. It sets the refill state, creates the counter popup
	 * and listeners, adds grade markers, sums votes and marks winners, fills the team views and
	 * adapters, and then swaps the loading animations for the scroll view.
	 */
	private void initDate() {
		// Refill state must be set before initPopupwindow, which starts the refill thread only
		// when showtime is true.
		if (mAlldata.getdata().getSurplus().getSurplusAppreciate() != mAlldata.getdata().getSurplus().getAppreciateMax()) {
			showtime = true;
			times = mAlldata.getdata().getSurplus().getSurplusTime();
		}
		skilsdata = new ArrayList<Grade>();
		skilsdata.addAll(mAlldata.getdata().getGroupgrade());
		Collections.reverse(skilsdata);

		
		// initPopupwindow comes first because upProgress writes into the popup views, and
		// initwindow (called from it) creates the listeners passed to the team views below.
		initPopupwindow();
		upProgress();
		addEvent();
		addViews(mAlldata.getdata().getGroupgrade().size(), mFirePointLl, FIRE_TEAM);
		addViews(mAlldata.getdata().getGroupgrade().size(), mFrostPointLl, FROST_TEAM);
		uservotecount = 0;
		// Index 0 of players is the fire team and index 1 is the frost team. Each team's votes are
		// summed, and the user's own votes are summed over both teams.
		for (int j = 0; j < mAlldata.getdata().getPlayers().size(); j++) {
			int firemaxnum = 0, frostmaxnum = 0;// 胜利对比 索引值
			// Example for one team with votes 5, 8, 8: at i = 1, 8 > 5, so player 0 is set to not
			// winning and the max becomes 1; at i = 2, 8 is not greater than 8, so player 1 stays
			// the winner.
			for (int i = 0; i < mAlldata.getdata().getPlayers().get(j).getdata().size(); i++) {
				if (j == 0) { // 火队数据
					firevote = firevote + mAlldata.getdata().getPlayers().get(j).getdata().get(i).getVote();
					// Winner marks are set only after the event has ended, not before it begins. When
					// votes are equal, the earlier player stays the winner because the comparison is strict.
					if (!start) {
						
					if (i != 0) {
						if (mAlldata.getdata().getPlayers().get(j).getdata().get(i).getVote() > mAlldata.getdata().getPlayers().get(j).getdata().get(firemaxnum).getVote()) {
							mAlldata.getdata().getPlayers().get(j).getdata().get(firemaxnum).setWin(false);
							firemaxnum = i;
						}
					}
					}
				}
				if (1 == j) {
					frostvote = frostvote + mAlldata.getdata().getPlayers().get(1).getdata().get(i).getVote();
					if (!start) {
						if (i != 0) {
							if (mAlldata.getdata().getPlayers().get(j).getdata().get(i).getVote() > mAlldata.getdata().getPlayers().get(j).getdata().get(frostmaxnum).getVote()) {
								mAlldata.getdata().getPlayers().get(j).getdata().get(frostmaxnum).setWin(false);
								frostmaxnum = i;
							}

						}
					}
				}
				uservotecount = uservotecount + mAlldata.getdata().getPlayers().get(j).getdata().get(i).getUservote();
			}
			// The winner flag is set only after the start time has passed and the countdown is not
			// running.
			if (!start && time < System.currentTimeMillis() / 1000) {
				if (j == 0) {
					mAlldata.getdata().getPlayers().get(j).getdata().get(firemaxnum).setWin(true);
				}
				if (j == 1) {
					mAlldata.getdata().getPlayers().get(j).getdata().get(frostmaxnum).setWin(true);
				}
			}

		}
		flameTeam.setData(mAlldata.getdata().getPlayers().get(0).getdata());
		flameTeam.setTime(start);
		flameTeam.setlistener(flamelistener);
		frostTeam.setTeam(FROST_TEAM);
		frostTeam.setData(mAlldata.getdata().getPlayers().get(1).getdata());
		frostTeam.setTime(start);
		frostTeam.setlistener(frostlistener);
		mRewardAdapter.notifyDataSetChanged();
		mSkilsAdapter.setvote(firevote, frostvote);
		mSkilsAdapter.setdata(skilsdata);
		mSkilsAdapter.notifyDataSetChanged();
		// Both team totals are shown against the last (highest) group grade point.
		mFireZanCount.setText("/" + mAlldata.getdata().getGroupgrade().get(mAlldata.getdata().getGroupgrade().size() - 1).getGradePoint());
		mFrostZanCount.setText("/" + mAlldata.getdata().getGroupgrade().get(mAlldata.getdata().getGroupgrade().size() - 1).getGradePoint());
		upZan();
		upFirePross();
		// Lights the highest level the team's votes exceed; -1 lights none.
		upTextColor(mFirePointLl, getUpItemNum(firevote), mAlldata.getdata().getGroupgrade().size());
		upFrostPross();
		upTextColor(mFrostPointLl, getUpItemNum(frostvote), mAlldata.getdata().getGroupgrade().size());
		surplusZan();
		// Personal grade markers use the list in server order; addHViews and surplusZan read index
		// 0 as the lowest.
		addHViews(mAlldata.getdata().getPersongrade().size(), mPersonalLl); //个人等级
		setGiftColor();
		mRewardAdapter.setdata(mAlldata.getdata().getPersongrade());
		mRewardAdapter.setVote(uservotecount);
		mRewardAdapter.notifyDataSetChanged();
		upgress();
		proDrawable.stop();
		animDrawable.stop();
		pro.setVisibility(View.GONE);
		anims.setVisibility(View.GONE);
		mScrollSv.setVisibility(View.VISIBLE);
	}

	private void setGiftColor() {
	}
	/**
	 * Creates the two like listeners that initDate and upData give to the flame and frost team
	 * views. Both listeners handle a response the same way.
	 */
	private void initListener() {
		flamelistener=new ZanUpListener() {
			
			@Override
			public void upDateCallBack(JSONObject json) {
				try {
					int code = json.getInt("code");
					// On code 1, the local count drops and the user grade is refreshed. clickZan
					// then handles the refill, and getupData reloads the event totals. Code 1510
					// opens the store popup, and code 1704 shows the server message. Any other
					// code is ignored.
					if (code == 1) {
						// zanLeft is the local count of likes left; it is decremented here before the
						// server values arrive.
						if (zanLeft > 0) {
							zanLeft--;
						}
						inituser();
						clickZan(json);
						getupData();
					
					} else if (code == 1510) {
						showStoreWindow();
					} else if (code == 1704) {
						showWindow(json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		frostlistener= new ZanUpListener() {
			
			@Override
			public void upDateCallBack(JSONObject json) {
				try {
					int code = json.getInt("code");
					if (code == 1) {
						if (zanLeft > 0) {
							zanLeft--;
						}
						inituser();
						clickZan(json);
						getupData();
					} else if (code == 1510) {
						showStoreWindow();
					} else if (code == 1704) {
						showWindow(json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Creates the floating like counter popup at the bottom of the screen, 30px up; it does not
	 * take focus. It also starts the refill loop when initDate has set showtime, and creates the
	 * hint popup and the like listeners through initwindow.
	 */
	private void initPopupwindow() {
		View popupup = LayoutInflater.from(this).inflate(R.layout.popupwindow_flame_frost_suspension, null);
		mPopProgress = (ProgressBar) popupup.findViewById(R.id.pb_ffpk_popupwindow_count);
		mPopProgress.setMax(100);
		mPopHuifuTv = (TextView) popupup.findViewById(R.id.tv_ffpk_popupwindow_huifu);
		mPopZanTv = (TextView) popupup.findViewById(R.id.tv_ffpk_popupwindow_zan1);
		mPopZanCountTv = (TextView) popupup.findViewById(R.id.tv_ffpk_popupwindow_zan2);

		// 创建一个PopuWidow对象
		mPopWindow = new PopupWindow(popupup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		mPopWindow.setContentView(popupup);
		mPopWindow.setFocusable(false);
		// 设置popuwindow显示位置
		View anchorView = LayoutInflater.from(this).inflate(R.layout.activity_fire_frost, null);

		mPopWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 30);
		// A Thread is always created here but started only while refilling; clickZan and inituser
		// replace it when it is not alive.
		thread = new Thread(runnable);
		if(showtime){
		thread.start();
		}
		initwindow();
	}

	/**
	 * Builds the amount popup with 100, 500 and 1000 choices and a cancel choice, all handled in
	 * onClick.
	 */
	private void initThumbPopup() {
		View thumbView = LayoutInflater.from(this).inflate(R.layout.popupwindow_thumb_up_all, null);
		thumb100Tv = (TextView) thumbView.findViewById(R.id.tv_thumb_pu_100);
		thumb500Tv = (TextView) thumbView.findViewById(R.id.tv_thumb_pu_500);
		thumb1000Tv = (TextView) thumbView.findViewById(R.id.tv_thumb_pu_1000);
		remindCb = (CheckBox) thumbView.findViewById(R.id.cb_remind_off);
		TextView thumbCancleTv = (TextView) thumbView.findViewById(R.id.tv_cancel);

		thumb100Tv.setOnClickListener(this);
		thumb500Tv.setOnClickListener(this);
		thumb1000Tv.setOnClickListener(this);
		thumbCancleTv.setOnClickListener(this);
		thumbPop = PopupShowUtils.getGeneralPopup(this, thumbView);

	}

	private void initView() {
		mScrollSv = (ScrollView) findViewById(R.id.sv_ffpk_show);
		tvUnTime = (TextView) findViewById(R.id.tv_ffpk_activity_untime);
		long currentTime=System.currentTimeMillis() / 1000;
		long untilStart = TimeDifferenceUtils.getTimeDifference(currentTime, time);
		long untilEnd= TimeDifferenceUtils.getTimeDifference(currentTime, endtime);
		
		
		
		// The start countdown, in whole days, is shown whenever the start is at least a day away;
		// otherwise the end countdown starts if any time remains.
		if (untilStart / 60 / 60 / 24 > 0) {
			// Example: untilStart of 200000 seconds gives 200000 / 86400 = 2, so "2 days" is
			// shown.
			tvUnTime.setText("活动开始倒计时" + untilStart / 60 / 60 / 24 + "天");
		} else {
			if (untilEnd>0) {
				countdown = untilEnd;
				start=true;
				// A new Thread is never alive, so it is always started here.
				countdownThread = new Thread(countdownRunnable);
				if (!countdownThread.isAlive()) {
					countdownThread.start();
				}
			}else{
				start=false;
				tvUnTime.setText("活动已结束");
			}
		}
		mWinIv=(ImageView) findViewById(R.id.iv_ffpk_activity_win);
		titleIv = (ImageView) findViewById(R.id.image_ffpk_title);
		pro=(ImageView) findViewById(R.id.image_info_pro_anims);
		anims=(ImageView) findViewById(R.id.image_info_dt_anims);
		// The casts require the layout backgrounds of both views to be AnimationDrawables.
		proDrawable=(AnimationDrawable) pro.getBackground();
		animDrawable=(AnimationDrawable) anims.getBackground();
		proDrawable.start();
		animDrawable.start();
		mRewardLv = (ListView) findViewById(R.id.lv_ffpk_activity_reward);
		mSkilsLv = (ListView) findViewById(R.id.lv_ffpk_activity_skills);
		backImg = (ImageView) findViewById(R.id.head_back);
		backImg.setVisibility(View.VISIBLE);

		backImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FireFrostActivity.this.finish();
			}
		});
		titleTv = (TextView) findViewById(R.id.head_name);
		titleTv.setText("EVENT");
		flameTeam = (NewTeamView) findViewById(R.id.team_view_flame);
		frostTeam = (NewTeamView) findViewById(R.id.team_view_frost);
		mPragress = (ProgressBar) findViewById(R.id.pb_ffpk_activity_zan_bar);
		mPragress.setMax(100);
		mFireZan = (TextView) findViewById(R.id.tv_ffpk_activity_red_zan);
		mFireZanCount = (TextView) findViewById(R.id.tv_ffpk_activity_red_zancount);
		mFrostZan = (TextView) findViewById(R.id.tv_ffpk_activity_blue_zan);
		mFrostZanCount = (TextView) findViewById(R.id.tv_ffpk_activity_blue_zancount);
		mFirePragress = (ProgressBar) findViewById(R.id.pb_ffpk_activity_red_bar);
		mFirePragress.setMax(100);
		mFirePointLl = (LinearLayout) findViewById(R.id.ll_ffpk_activity_red_team);
		mFrostPragress = (ProgressBar) findViewById(R.id.pb_ffpk_activity_blue_bar);
		mFrostPragress.setMax(100);
		mFrostPointLl = (LinearLayout) findViewById(R.id.ll_ffpk_activity_bule_team);
		mPersonalLl = (LinearLayout) findViewById(R.id.ll_ffpk_activity_leven_division);
		mRewardAdapter = new FireFrostRewardAdapter(this);
		mRewardLv.setAdapter(mRewardAdapter);
		mSkilsAdapter = new FireFrostSkillsAdapter(this);
		mSkilsLv.setAdapter(mSkilsAdapter);
		mNextTv = (TextView) findViewById(R.id.tv_ffpk_activity_reward_num);
		
		
		anim = (ImageView) findViewById(R.id.image_info_anim);
		animation = AnimationUtils.loadAnimation(this,R.anim.my_anim);
		// playMusic prepares asynchronously, so playback starts from this callback once the source
		// is ready.
		player.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				player.start();
			}
		});
		initThumbPopup();
	}

	/**
	 * Fetches the user's like stock and refill state with a signed POST that uses the user id as
	 * both userid and sid. The first success calls getData, and later successes restart or stop
	 * the refill loop.
	 */
	private void inituser() {
		String sid = MyApplication.getCurrentUser().getUserid();
		RequestParams params = new RequestParams("http://api.idol-event.example/index.php?m=point&c=api&o=get");
		params.addBodyParameter("userid", sid);
		params.addBodyParameter("sid", sid);
		long time = System.currentTimeMillis() / 1000;
		params.addBodyParameter("time", time + "");
		params.addBodyParameter("sign", GetSignUtils.getSign(time, sid, sid));
		HttpEvent.onLoadFinish(params, new HttpCallBack() {

			@Override
			public void success(JSONObject result) {
				// A closed screen starts no refill countdown again.
				if (isFinishing()) return;
				try {
					// getString also returns the text of a numeric code, so both 1 and "1" match.
					if ("1".equals(result.getString("code"))) {
						JSONObject json = result.getJSONObject("data");
						Gson gson = new Gson();
						userGrade = gson.fromJson(json.toString(), UserGradeBean.class);
						if (userGrade != null) {
							zanku = userGrade.getAppreciateStock();
							appreciateMax = userGrade.getAppreciateMax();
							surplusAppreciate = userGrade.getSurplusAppreciate();
							times = userGrade.getSurplusTime();
							minute = userGrade.getMinute();
						}
						// On the first response the refill branch is skipped because the popup
						// views do not exist until initDate. Setting init to false before getData
						// means later calls from the like listeners only update refill state.
						// Loading event data after this response also gives upProgress a non-null
						// userGrade.
						if (!init) {						
							if (surplusAppreciate == appreciateMax) {
								showtime = false;
								thread = null;
								mPopHuifuTv.setVisibility(View.GONE);
							} else {
								showtime = true;
								if (thread == null || !thread.isAlive()) {
									thread = new Thread(runnable);
									thread.start();
								}
							}							
						}
						if(init){
							 init = false;	
							getData();	
						}
						

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * True until the first inituser success, which clears it and loads the event data once.
	 */
	boolean init = true;

	/**
	 * Creates the focusable hint popup used by showWindow, and its dismiss listener restores the
	 * window alpha that showWindow lowers to 0.5. It then creates the like listeners.
	 */
	private void initwindow() {

		// 加载弹出框的布局
		View storeView = LayoutInflater.from(this).inflate(R.layout.popupwindow_flame_frost_buy, null);
		mhintTv = (TextView) storeView.findViewById(R.id.tv_ffpk_popupwindow_zannull);

		mhintWindow = new PopupWindow(storeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		mhintWindow.setContentView(storeView);
		// 设置参数可获取焦点
		mhintWindow.setFocusable(true);
		// 设置背景
		mhintWindow.setBackgroundDrawable(new BitmapDrawable());
		mhintWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复窗体背景透明度
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}

		});
		
		
		initListener();
	}

	/**
	 * 保存今天的日期为关闭提醒的日期
	 * @param context
	 */
	public static void save(Context context) {
		Long s = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String date = formatter.format(new Date(Long.valueOf(s)));
		LogUtils.d("当前日期" + date);

		SharedPreferences sharedPreferences = context.getSharedPreferences(Configs.SHARED_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(Configs.SHARED_REMIND_OFF, date);
		editor.commit();
		MyApplication.setRemind(date);
	}

	/**
	 * The user's own votes summed over every player on both teams; it drives the personal progress
	 * bar and the next-gift text.
	 */
	private long uservotecount = 0;

	/**
	 * Sets the next-gift text from the personal grades. Example with points 50 and 150: 80 votes
	 * match j = 1 and show 150 - 80 = 70 likes needed; 200 votes reach the last branch, which says
	 * every gift is collected. An empty grade list leaves the text unchanged.
	 */
	private void surplusZan() {
		for (int j = 0; j < mAlldata.getdata().getPersongrade().size(); j++) {
			if (j == 0 && uservotecount < mAlldata.getdata().getPersongrade().get(0).getGradePoint()) {
				mNextTv.setText("距离下一个礼物还需" + (-(uservotecount - mAlldata.getdata().getPersongrade().get(0).getGradePoint())) + "个赞");
			}
			else if (j > 0 && mAlldata.getdata().getPersongrade().get(j).getGradePoint() > uservotecount && uservotecount >= mAlldata.getdata().getPersongrade().get(j - 1).getGradePoint()) {

				mNextTv.setText("距离下一个礼物还需" + (-(uservotecount - mAlldata.getdata().getPersongrade().get(j).getGradePoint())) + "个赞");

			} else if (uservotecount >= mAlldata.getdata().getPersongrade().get(mAlldata.getdata().getPersongrade().size() - 1).getGradePoint()) {

				mNextTv.setText("已经领取全部的礼物了");

			}
		}
	}

	/********************************** 更新数据 **********************************/
	private void upData() {
		upProgress();
		flameTeam.setData(mAlldata.getdata().getPlayers().get(0).getdata());
		flameTeam.setTime(start);
		flameTeam.setlistener(flamelistener);
		frostTeam.setTeam(FROST_TEAM);
		frostTeam.setData(mAlldata.getdata().getPlayers().get(1).getdata());
		frostTeam.setTime(start);
		frostTeam.setlistener(frostlistener);
		uservotecount = 0;
		firevote = 0;
		frostvote = 0;

		for (int j = 0; j < mAlldata.getdata().getPlayers().size(); j++) {
			for (int i = 0; i < mAlldata.getdata().getPlayers().get(j).getdata().size(); i++) {
				if (j == 0) {
					firevote = firevote + mAlldata.getdata().getPlayers().get(j).getdata().get(i).getVote();
				}
				if (1 == j) {
					frostvote = frostvote + mAlldata.getdata().getPlayers().get(1).getdata().get(i).getVote();
				}

				uservotecount = uservotecount + mAlldata.getdata().getPlayers().get(j).getdata().get(i).getUservote();
			}

		}

		mSkilsAdapter.setvote(firevote, frostvote);
		mSkilsAdapter.setdata(skilsdata);
		mSkilsAdapter.notifyDataSetChanged();
		upZan();
		upFirePross();
		// Highlighting only adds a color, so a level lit earlier stays lit.
		upTextColor(mFirePointLl, getUpItemNum(firevote), mAlldata.getdata().getGroupgrade().size());
		upFrostPross();
		upTextColor(mFrostPointLl, getUpItemNum(frostvote), mAlldata.getdata().getGroupgrade().size());
		surplusZan();
		mRewardAdapter.setVote(uservotecount);
		mRewardAdapter.notifyDataSetChanged();
		upgress();
	}

	/**
	 * The bar maximum is the top group grade point, and the vote total is cast to int for the
	 * progress value.
	 */
	private void upFirePross() {
		int Totalpoint = mAlldata.getdata().getGroupgrade().get(mAlldata.getdata().getGroupgrade().size() - 1).getGradePoint();
		mFirePragress.setMax(Totalpoint);
		mFirePragress.setProgress((int) firevote);
	}

	private void upFrostPross() {
		int Totalpoint = mAlldata.getdata().getGroupgrade().get(mAlldata.getdata().getGroupgrade().size() - 1).getGradePoint();
		mFrostPragress.setMax(Totalpoint);
		mFrostPragress.setProgress((int) frostvote);
	}

	/**
	 * zanLeft is taken from the server only the first time. After that it changes locally as likes
	 * are spent and refilled. A stock above zero is added in parentheses.
	 */
	private void upProgress() {
		float fen = mAlldata.getdata().getSurplus().getSurplusAppreciate();// 用户赞库积分
		float zanMax = mAlldata.getdata().getSurplus().getAppreciateMax();
		if (first) {
			zanLeft = (int) fen;
			first = false;
		}
		if (zanLeft >= 0) {

			mPopZanTv.setText(zanLeft + "");

			mPopZanCountTv.setText("/" + (int) zanMax);
			// userGrade must be set already; inituser sets it before getData is called.
			if (userGrade.getAppreciateStock() > 0) {
				mPopZanCountTv.setText("/" + (int) zanMax + "(" + zanku + ")");
			}
			// Example: 3 likes left of 10 gives 30 percent on the 0 to 100 popup bar.
			float percent = zanLeft / zanMax * 100;
			mPopProgress.setProgress((int) percent);
		} else {
			// A negative count is reset to 0, and the views are not updated in that call.
			zanLeft = 0;
		}

	}

	/**
	 * Colors and enlarges the label of grade num. addViews puts the highest grade first, so the
	 * child index is size - num - 1. Example: size 3 and num 1 give child 1, the "LV2" row.
	 */
	private void upTextColor(LinearLayout team, int num, int size) {
		if (num != -1) {
			LinearLayout linearLayout = (LinearLayout) team.getChildAt(size - num - 1);
			LogUtils.d("num:" + num + "all:" + size);
			TextView tv = (TextView) linearLayout.getChildAt(0);
			LogUtils.d("已点亮：" + tv.getText());
			tv.setTextColor(0xfffff100);
			tv.setTextSize(14);
		}

	}

	private void upZan() {
		mFireZan.setText(firevote + "");
		mFrostZan.setText(frostvote + "");
	}

	/**
	 * Personal progress is the user's votes as a percentage of the top personal grade point,
	 * truncated. Example: 75 of 150 gives 50.
	 */
	private void upgress() { // 设置领取等级
		int Totalpoint = mAlldata.getdata().getPersongrade().get(mAlldata.getdata().getPersongrade().size() - 1).getGradePoint();
		float percent = ((float) uservotecount / Totalpoint) * 100;
		mPragress.setProgress((int) percent);

	}

	/**
	 * Used as switch cases in addViews and for setTeam; the frost value 1 is also the frost index
	 * in players.
	 */
	private final int FIRE_TEAM = 0;// 火队
	private final int FROST_TEAM = 1;// 冰队

	private Runnable countdownRunnable = new Runnable() {

		public void run() {

			// Counts down one second each loop and posts the new value to countdownHandler. It stops when
			// start is cleared.
			while (start) {
				Message msg = new Message();
				// The value is decremented before it is sent, so the first message is one below
				// the initial countdown. The loop does not stop at zero by itself;
				// countdownHandler clears start when it sees zero or less.
				msg.arg1 = (int) --countdown;
				countdownHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private Runnable runnable = new Runnable() {
		public void run() {

			while (showtime) {
				Message msg = new Message();
				// Each loop decrements times and posts it for display.
				msg.arg1 = (int) --times;
				handler.sendMessage(msg);
				// At zero, one like is added. If the count is still below the maximum, the timer
				// restarts at minute * 60 seconds (5 minutes gives 300). Otherwise showtime is
				// cleared, which ends the loop, and the handler's else branch hides the refill
				// text.
				if (times == 0) {
					zanLeft++;
					if (zanLeft < mAlldata.getdata().getSurplus().getAppreciateMax()) {

						times = minute*60;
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

	/**
	 * Stops and resets the shared player, then prepares only the first argument asynchronously.
	 * With no argument or a null one, the player is left reset and idle.
	 */
	public void playMusic(String... voiceURL) {
		if (player.isPlaying()) {
			player.stop();
		}
		player.reset();
		String url = null;
		if (voiceURL != null && voiceURL.length > 0) {
			url = voiceURL[0];
		}
		if (url != null) {
			try {
				player.setDataSource(url);
				player.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/*************************** Activity M **************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// POINT_IMAGE_SIZE and the extras are set before any network result can reach initDate.
		// inituser starts the async chain while initView builds the views synchronously.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fire_frost);
		POINT_IMAGE_SIZE = ScreenUtils.dip2px(this, 10);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		time = intent.getLongExtra("time", 0L);
		endtime=intent.getLongExtra("endtime", 0L);//结束时间
		inituser();
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Places the win badge again whenever the screen returns, for events that have already
		// ended.
		showWinPopu();
	}

	@Override
	protected void onDestroy() {
		// Both countdown loops end on their own flags; the sound player is let go.
		start = false;
		showtime = false;
		player.release();
		super.onDestroy();
	}

	/*************************** Activity E **************************/

	/***************************** 赞更新s ***************************/

	public void showStoreWindow() {
		// Dims the window to half alpha and shows the store popup centred.
		mStoreWindow = PopupShowUtils.getStorePopup(this, R.layout.activity_fire_frost);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		View storeView = LayoutInflater.from(this).inflate(R.layout.activity_fire_frost, null);
		mStoreWindow.showAtLocation(storeView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows a server message in the hint popup over a dimmed window; its dismiss listener restores
	 * full alpha.
	 */
	public void showWindow(String string) {
		mhintTv.setText(string);
		// 设置popWindow弹出窗体的背景
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		// 加载布局
		View storeView = LayoutInflater.from(this).inflate(R.layout.activity_fire_frost, null);
		mhintWindow.showAtLocation(storeView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Remembers the sid and listener for onClick. It then shows only the amounts the stock covers:
	 * 100 to 499 shows 100, 500 to 999 adds 500, and 1000 or more shows all three. Example: a
	 * stock of 650 shows 100 and 500. Below 100, the visibility is left as it was.
	 */
	public void showthumbPop(String sid, ZanUpListener listener) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		this.sid = sid;
		this.listener = listener;

		if (zanku >= 100 && zanku < 500) {
			thumb100Tv.setVisibility(View.VISIBLE);
			thumb500Tv.setVisibility(View.GONE);
			thumb1000Tv.setVisibility(View.GONE);
		} else if (zanku >= 500 && zanku < 1000) {
			thumb100Tv.setVisibility(View.VISIBLE);
			thumb500Tv.setVisibility(View.VISIBLE);
			thumb1000Tv.setVisibility(View.GONE);
		} else if (zanku >= 1000) {
			thumb100Tv.setVisibility(View.VISIBLE);
			thumb500Tv.setVisibility(View.VISIBLE);
			thumb1000Tv.setVisibility(View.VISIBLE);
		}

		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		View storeView = LayoutInflater.from(this).inflate(R.layout.activity_fire_frost, null);
		thumbPop.showAtLocation(storeView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_thumb_pu_100:
			if (remindCb.isChecked()) {
				save(this);
			}
			zan(sid, 1, "100", listener);

			thumbPop.dismiss();
			break;
		case R.id.tv_thumb_pu_500:
			if (remindCb.isChecked()) {
				save(this);
			}

			zan(sid, 1, "500", listener);

			thumbPop.dismiss();
			break;
		case R.id.tv_thumb_pu_1000:
			if (remindCb.isChecked()) {
				save(this);
			}
			zan(sid, 1, "1000", listener);

			thumbPop.dismiss();
			break;
		case R.id.tv_cancel:
			if (remindCb.isChecked()) {
				save(this);
			}
			zan(sid, 0, "", listener);

			thumbPop.dismiss();
			break;
		default:
			break;
		}

	}
	/**
	 * @param type
	 *            0 或 1，决定请求地址与签名方式
	 * @param num
	 *            点赞数量
	 */
	public void zan(String sid, int type, String num, ZanUpListener listener) {
		String zanUrl = "http://api.idol-event.example/index.php?m=activity&c=api&o=vote";
		switch (type) {
		// Type 0 goes to the activity vote endpoint and type 1 to the point endpoint; any other
		// type keeps the vote endpoint.
		case 0:
			zanUrl = "http://api.idol-event.example/index.php?m=activity&c=api&o=vote";
			break;
		case 1:
			zanUrl = "http://api.idol-event.example/index.php?m=point&c=api&o=ok";
		default:
			break;
		}
		RequestParams params = new RequestParams(zanUrl);
		Long ts = System.currentTimeMillis() / 1000;
		params.addBodyParameter("activityid", id);
		params.addBodyParameter("sid", sid);
		params.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
		params.addBodyParameter("num", num);
		params.addBodyParameter("time", ts + "");
			// The two types build their signatures from different argument lists.
			if (type == 1) {
				params.addBodyParameter("sign", GetSignUtils.getSign(ts, MyApplication.getCurrentUser().getUserid(), sid, "", id));
			} else {
				params.addBodyParameter("sign", GetSignUtils.getSign(ts, id, sid, MyApplication.getCurrentUser().getUserid()));
			}
		HttpEvent.onLoadFinish(params, new HttpCallBack() {

			@Override
			public void success(JSONObject object) {
				// After the screen is closed its player is released and its countdowns have ended.
				if (isFinishing()) return;
				LogUtils.d("点赞成功！");
				// The raw response goes to whichever listener the caller passed, which reads its
				// code.
				listener.upDateCallBack(object);
			}
		});
	}


}
