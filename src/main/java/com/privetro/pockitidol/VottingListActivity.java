/*
 * Shows the candidates of one voting event passed in the intent, lets the user vote for them, and
 * counts down until free votes refill. At start, inituser fetches the user's vote stock and, on
 * success, loadData fetches the candidates and refill state. setTime turns that state into minute,
 * second and refill counters and starts a background thread that ticks each second and posts to
 * the main-thread handler. Taps are decoded from view tags into single or bulk votes by zan. Each
 * successful vote updates counts locally, plays a returned sound and re-fetches the stock.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privetro.pockitidol.adapters.VottingListAdapter;
import com.privetro.pockitidol.bean.CandidateBean;
import com.privetro.pockitidol.bean.ExerciseBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;
import com.privetro.pockitidol.utils.MyCallBack;
import com.privetro.pockitidol.utils.PopupShowUtils;
import com.privetro.pockitidol.utils.SDcardUtils;
import com.privetro.pockitidol.utils.TextColorUtils;
import com.privetro.pockitidol.utils.XUtil;
import com.privetro.pockitidol.views.FireFrostActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class VottingListActivity extends Activity implements View.OnClickListener,
		Animation.AnimationListener {
	private TextView title;
	private TextView time;
	private TextView num;
	private TextView countAll;
	private ImageView back;
	private ListView listView;
	private MediaPlayer player;
	private List<CandidateBean> list;
	private ExerciseBean bean;
	private String activityid;
	private Thread timeThread;
	/**
	 * Length of one refill period in minutes, from the server; each new period restarts the
	 * countdown at this value.
	 */
	private int minute;
	private int surplusAppreciate;
	private int appreciateMax;
	/**
	 * Free votes still to refill, set in setTime as appreciateMax minus surplusAppreciate; the
	 * thread runs one period per missing vote.
	 */
	private int remainNum;
	/**
	 * True while a vote request or the bulk popup is pending, so repeated taps are refused.
	 */
	private boolean isSend = false;
	private VottingListAdapter adapter;
	private ProgressBar pro;
	/**
	 * Bulk amount last picked in the popup; the vote response reads it to add to the candidate and
	 * subtract from stock.
	 */
	private static int cutZanNum;
	private ImageView anim;
	private Animation animation;
	private PopupWindow thumbPop;
	private UserGradeBean userGrade;
	private TextView thumb100Tv, thumb500Tv, thumb1000Tv, cancelTv;
	private CheckBox remindCb;
	/**
	 * The user's vote stock, shown in parentheses; it decides whether the popup and its larger
	 * buttons are offered.
	 */
	private int zanku;
	private int proSecond;
	private int proMinute;

	// time
	private int surplusTime;
	/**
	 * Runs on the main thread; arg1 and arg2 carry the minutes and seconds shown, and what carries
	 * the remainNum seen before that tick.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int m = msg.arg1;
			String mStr = m + "";
			int s = msg.arg2;
			String sStr = s + "";
			if (m < 10) {
				mStr = 0 + mStr;
			}
			if (s < 10) {
				sStr = 0 + sStr;
			}
			// The thread lowers remainNum after sending a 00:00 tick, so a mismatch means a period
			// finished and one free vote came back: with remainNum 3, the tick carries 3, the
			// thread sets 2, and this adds one vote.
			if (msg.what != remainNum) {
				surplusAppreciate++;
				pro.setMax(appreciateMax);
				pro.setProgress(surplusAppreciate);
				String numStr = surplusAppreciate + "/" + appreciateMax;
				num.setText(numStr);
				// Colors only the part before the slash, so in "3/10" only "3" is colored.
				TextColorUtils.setTextColor(VottingListActivity.this, num, 0,
						numStr.indexOf("/"), R.color.bg_first, numStr);
			}
			// Once every refill period has run out (remainNum is 0) and the clock reads 00:00,
			// the timer text is cleared instead of showing zeros.
			if (m == 0 && s == 0 && remainNum == 0) {
				time.setText("");
			} else {
				String timeStr = "回复倒计时   " + mStr + ":" + sStr;
				time.setText(timeStr);
				// Colors from index 5 to the end, which skips the five-character label and colors
				// the spacing and the time.
				TextColorUtils.setTextColor(VottingListActivity.this, time, 5,
						timeStr.length(), R.color.bg_first, timeStr);
			}
		}
	};
	private boolean countdownRunning = true;

	/**
	 * Plays the vote sound: a copy cached in external storage is played, otherwise the file is
	 * downloaded there and the remote path is played at once.
	 */
	private void downMusic(String path) {
		File sounds = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/POCKITIDOL/sound");
		if (!sounds.exists()) {
			sounds.mkdir();
		}
		if (bean == null) {
			return;
		}
		// The file name is the part of the URL from its last slash on.
		String aimPath = sounds.getPath() + "/" + path.substring(path.lastIndexOf("/"));
		if (SDcardUtils.fileIsExists(aimPath)) {
			path=aimPath;
		}else{
			// The download runs alongside playback, so the next vote with the same sound finds the
			// cached copy.
			XUtil.DownLoadFile(path, aimPath, new MyCallBack<File>() {

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					LogUtils.d("下载失败"+ex.getMessage());
				}

				@Override
				public void onSuccess(File result) {
					super.onSuccess(result);
					LogUtils.d("下载成功");
				}

			});
		}
		// The player is stopped and reset to its idle state, because setDataSource is only allowed
		// there.
		if (player.isPlaying()) {
			player.stop();
		}
		player.reset();
		try {
			player.setDataSource(path);
			// Playback starts in the prepared listener set in onCreate.
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取时间显示
	 */
	private void getTimeThread() {
		// Builds the countdown thread without starting it; setTime starts it when refills are
		// pending.
		timeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (countdownRunning) {
					Message message = Message.obtain();
					// setTime writes the same fields on the main thread, so a tick is built and sent
					// under the same lock.
					synchronized (VottingListActivity.this) {
						message.arg1 = proMinute;
						message.arg2 = proSecond;
						message.what = remainNum;
						// Each new period restarts at minute:00.
						if (proMinute == 0 && proSecond == 0) {
							remainNum--;
							if (remainNum == 0) {
								// Ends the loop once no refill remains, leaving a terminated
								// thread that setTime replaces.
								countdownRunning = false;
							} else {
								proMinute = minute;
								proSecond = 0;
							}
						} else if (proSecond == 0) {
							proMinute--;
							proSecond = 59;
						} else {
							proSecond--;
						}
						handler.sendMessage(message);
					}
					try {
						// Sleeping happens outside the lock, so setTime is never held up by the
						// wait.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	/**
	 * 初始化设置赞popu
	 */
	private void initThumbPopup() {
		// Builds the bulk-vote popup with 100, 500 and 1000 options and a cancel button; their
		// tags are set in showthumbPop.
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_thumb_up_all, null);
		thumb100Tv = (TextView) view.findViewById(R.id.tv_thumb_pu_100);// 100
		thumb500Tv = (TextView) view.findViewById(R.id.tv_thumb_pu_500);// 500
		thumb1000Tv = (TextView) view.findViewById(R.id.tv_thumb_pu_1000);// 1000
		remindCb = (CheckBox) view.findViewById(R.id.cb_remind_off);
		cancelTv = (TextView) view.findViewById(R.id.tv_cancel);

		thumb100Tv.setOnClickListener(this);
		thumb500Tv.setOnClickListener(this);
		thumb1000Tv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		thumbPop = PopupShowUtils.getGeneralPopup(this, view);
		// Restores the dimmed window and clears isSend, so closing the popup without a choice lets
		// the user vote again.
		thumbPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams layoutParams = VottingListActivity.this
						.getWindow().getAttributes();
				layoutParams.alpha = 1.0f;
				VottingListActivity.this.getWindow().setAttributes(
						layoutParams);
				isSend = false;
			}
		});
	}

	/**
	 * 初始化用户信息
	 */
	private void inituser() {
		// Fetches the user's vote stock and free-vote counts, then loads the candidate list. So
		// the list loads only after the point request succeeds with code "1". Called again after
		// each vote, it shows the server's stock and leaves the loaded list as it is.
		String sid = MyApplication.getCurrentUser().getUserid();
		// The same user id is sent as both userid and sid, and the sign is built from the time and
		// that id twice.
		RequestParams params = new RequestParams(
				"http://server.example/index.php?m=point&c=api&o=get");
		params.addBodyParameter("userid", sid);
		params.addBodyParameter("sid", sid);
		// Request time in seconds, also used in the sign.
		long time = System.currentTimeMillis() / 1000;
		params.addBodyParameter("time", time + "");
		String sign = GetSignUtils.getSign(time, sid, sid);
		params.addBodyParameter("sign", sign);

		HttpEvent.onLoadFinish(params, new HttpCallBack() {
			@Override
			public void success(JSONObject json) {
				try {
					if ("1".equals(json.getString("code"))) {
						JSONObject data = json.getJSONObject("data");
						Gson gson = new Gson();
						userGrade = gson.fromJson(data.toString(),
								UserGradeBean.class);
						if (userGrade != null) {
							zanku = userGrade.getAppreciateStock();
							appreciateMax = userGrade.getAppreciateMax();
							surplusAppreciate = userGrade
									.getSurplusAppreciate();
							// Shows or hides the larger bulk buttons for the new stock.
							setIsHideAllSend(zanku);
							countAll.setText("(" + zanku + ")");
						}
						if (list.isEmpty()) {
							loadData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads the first page of candidates, appends each to the adapter's list, then starts the
	 * countdown from the surplus block.
	 */
	private void loadData() {
		RequestParams params = new RequestParams(
				"http://server.example/index.php?m=activity&c=api&o=enrlist");
		params.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
		params.addBodyParameter("activityid", activityid);
		params.addBodyParameter("page", "1");
		long time = System.currentTimeMillis() / 1000;
		params.addBodyParameter("time", time + "");
		// Signed over the time, the event id and the page number.
		params.addBodyParameter("sign", GetSignUtils.getSign(time, activityid,
				"1"));
		HttpEvent.onLoadFinish(params, new HttpCallBack() {
			@Override
			public void success(JSONObject json) {
				LogUtils.d(activityid + "获取报名列表success" + json.toString());
				try {
					if ("1".equals(json.getString("code"))) {
						JSONObject data = json.getJSONObject("data");
						JSONArray array = data.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							list.add(new Gson().fromJson(
									object.toString(), CandidateBean.class));
						}
						// 剩余点赞信息
						JSONObject object = data.getJSONObject("surplus");
						surplusTime = object.getInt("surplusTime");
						minute = object.getInt("minute");
						surplusAppreciate = object.getInt("surplusAppreciate");
						appreciateMax = object.getInt("appreciateMax");
						// Starts or resets the countdown from the server's refill state.
						setTime(appreciateMax, surplusAppreciate, surplusTime);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 页面进入离开时，停止播放mp3
	 */
	private void reFreshMp3() {
		if (player.isPlaying()) {
			player.stop();
		}
	}

	/**
	 * The 500 button shows for a stock above 500, the 1000 button for 1000 or more; with 600, only
	 * 100 and 500 show.
	 */
	private void setIsHideAllSend(int sumZan) {
		if (sumZan > 500) {
			thumb500Tv.setVisibility(View.VISIBLE);
		} else {
			thumb500Tv.setVisibility(View.GONE);
		}
		if (sumZan > 999) {
			thumb1000Tv.setVisibility(View.VISIBLE);
		} else {
			thumb1000Tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits surplusTime into minutes and seconds, so 130 gives 2:10, and sets the refills to run,
	 * so a maximum of 10 with 7 left gives 3.
	 */
	private void setTime(int appreciateMax, int surplusAppreciate,
			int surplusTime) {
		// Under the countdown thread's lock; ticks still queued carry the old count and are dropped.
		synchronized (this) {
			proMinute = surplusTime / 60;
			proSecond = surplusTime % 60;
			remainNum = appreciateMax - surplusAppreciate;
			// Ticks still queued carry the old count and would otherwise add votes the server has
			// already counted.
			handler.removeCallbacksAndMessages(null);
		}
		pro.setMax(appreciateMax);
		pro.setProgress(surplusAppreciate);
		String numStr = surplusAppreciate + "/" + appreciateMax;
		num.setText(numStr);
		countAll.setText("(" + zanku + ")");
		TextColorUtils.setTextColor(VottingListActivity.this, num, 0,
				numStr.indexOf("/"), R.color.bg_first, numStr);
		LogUtils.d(remainNum + "");
		// A thread that was never started is not alive either, so the first call starts the one
		// built in onCreate.
		if (remainNum != 0 && !timeThread.isAlive()) {
			// a finished countdown thread cannot be restarted, so build a new one
			if (timeThread.getState() == Thread.State.TERMINATED) {
				countdownRunning = true;
				getTimeThread();
			}
			timeThread.start();
		}

	}

	/**
	 * Type 0 casts one vote on the vote endpoint; any other type is a bulk amount spent from stock
	 * on the point endpoint.
	 */
	private void zan(int pos, int type) {
		String url= "http://server.example/index.php?m=point&c=api&o=ok";
		switch (type) {
		case 0:
			url= "http://server.example/index.php?m=activity&c=api&o=vote";
			break;
		default:
			break;
		}
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("activityid", activityid);
		String userid = list.get(pos).getUserid();
		params.addBodyParameter("sid", userid);
		if (type == 0) {
			// A single vote sends an empty amount.
			params.addBodyParameter("num", "");
		} else {
			params.addBodyParameter("num", type + "");
		}
		String touristID = MyApplication.getCurrentUser().getUserid();
		params.addBodyParameter("userid", touristID);
		long time = System.currentTimeMillis() / 1000;
		params.addBodyParameter("time", time + "");

		// Each endpoint is signed over different values.
		if (type == 0) {
			params.addBodyParameter("sign", GetSignUtils.getSign(time,
					activityid, userid, touristID));
		} else {
			params.addBodyParameter(
					"sign",
					GetSignUtils.getSign(time, MyApplication.getCurrentUser()
							.getUserid(), userid, "", activityid));

		}
		HttpEvent.onLoadFinish(params, new HttpCallBack() {
			@Override
			public void success(JSONObject json) {
				try {
					// Cleared on any reply, so the user may vote again even after an error code.
					isSend = false;
					LogUtils.d("投票返回值"+json.toString());
					if ("1".equals(json.getString("code"))) {
						anim.setVisibility(View.VISIBLE);
						anim.startAnimation(animation);
						JSONObject data = json.getJSONObject("data");
						CandidateBean bean = list.get(pos);
						if (type == 0) {
							bean.setUservote(bean.getUservote() + 1);
							bean.setVote(bean.getVote() + 1);
							// A single vote with no free votes left is counted against stock.
							if (surplusAppreciate == 0) {
								zanku--;
							}
						} else {
							bean.setUservote(bean.getUservote() + cutZanNum);
							bean.setVote(bean.getVote() + cutZanNum);
							// Subtracts only when the stock covers the amount, so zanku never goes
							// below zero.
							if (zanku >= cutZanNum) {
								zanku -= cutZanNum;
							}
						}
						if (type == 0) {
							// A single-vote reply carries fresh refill state, which restarts the
							// countdown.
							surplusAppreciate = data
									.optInt("surplusAppreciate");
							minute = data.optInt("minute");
							appreciateMax = data.optInt("appreciateMax");
							surplusTime = data.optInt("surplusTime");
							setTime(appreciateMax, surplusAppreciate,
									surplusTime);

						} else {
							// A stock of zero clears the count instead of showing "(0)".
							if (zanku != 0) {
								countAll.setText("(" + zanku + ")");
							} else {
								countAll.setText("");
							}

						}
						adapter.notifyDataSetChanged();
						setIsHideAllSend(zanku);
						downMusic(data.optString("sound"));
						// Re-fetches the stock from the server; the list is not empty, so it is
						// not reloaded.
						inituser();

					}else if(json.optString("code").equals("1510")){
                       PopupWindow popup=PopupShowUtils.getStorePopup(VottingListActivity.this,R.layout.activity_votting_list);
                        WindowManager.LayoutParams layoutParams = VottingListActivity.this.getWindow().getAttributes();
                        layoutParams.alpha=0.5f;
                        VottingListActivity.this.getWindow().setAttributes(layoutParams);
                        View gravityView = getWindow().getDecorView();
                        popup.showAtLocation(gravityView, Gravity.CENTER, 0, 0);
                    }
					else {
						// Any other code shows the server's message.
						Toast.makeText(VottingListActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		anim.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		anim.setVisibility(View.VISIBLE);
	}

	/**
	 * Tagged views carry "button:pos", "thumb:pos:amount" or "cancel:pos"; untagged views are
	 * matched by id.
	 */
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null) {
			if (tag instanceof String) {
				// 点击获取赞信息
				String tagStr = (String) tag;
				String[] split = tagStr.split(":");
				// The second field is always the candidate's position in the list.
				int pos = Integer.parseInt(split[1]);
				if ("button".equals(split[0])) {
					// Voting for the user's own entry is refused.
					if (MyApplication.getCurrentUser().getUserid()
							.equals(list.get(pos).getUserid())) {
						Toast.makeText(this, "不能给自己投票", Toast.LENGTH_SHORT)
								.show();
					} else if (!isSend) {
						isSend = true;
						Long now = System.currentTimeMillis();
						SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
						String today = sf.format(new Date(now));
						// With a stock of 100 or more, the bulk popup is offered unless the stored
						// remind value equals today's date; otherwise one vote is cast at once.
						if (zanku >= 100 && !MyApplication.getRemind().equals(today)) {
							showthumbPop(pos);
						} else {
							zan(pos, 0);
						}
					} else {
						Toast.makeText(this, "操作频繁，请稍后", Toast.LENGTH_SHORT)
								.show();
					}

				} else if ("thumb".equals(split[0])) {
					isSend = true;
					if (remindCb.isChecked()) {
						FireFrostActivity.save(this);
					}
					// The amount is kept for the reply handler, which adds it to the candidate's
					// counts.
					cutZanNum = Integer.parseInt(split[2]);
					zan(pos, cutZanNum);
					thumbPop.dismiss();
				} else if ("cancel".equals(split[0])) {
					isSend = true;
					if (remindCb.isChecked()) {
						FireFrostActivity.save(this);
					}
					// Cancel still casts one ordinary vote.
					zan(pos, 0);
					thumbPop.dismiss();
				}
			}
		} else {
			switch (v.getId()) {
			case R.id.vot_list_list_back:
				MusicUtils.play(2);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_votting_list);
		player = new MediaPlayer();
		// Starts playback once the asynchronous prepare in downMusic is done.
		player.setOnPreparedListener( new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				player.start();
			}
		});
		// findViewById
		title = (TextView) findViewById(R.id.vot_list_list_title);
		back = (ImageView) findViewById(R.id.vot_list_list_back);
		time = (TextView) findViewById(R.id.vot_list_list_time);
		num = (TextView) findViewById(R.id.vot_list_list_num);
		pro = (ProgressBar) findViewById(R.id.vot_list_list_pro);
		anim = (ImageView) findViewById(R.id.vot_list_list_anim);
		countAll = (TextView) findViewById(R.id.vot_list_list_ku);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.vot_list_list_view);
		list = new ArrayList<CandidateBean>();
		// The event passed in the intent is required; its title and id drive the page and every
		// request.
		bean = (ExerciseBean) getIntent().getSerializableExtra("bean");
		title.setText(bean.getTitle());
		activityid = bean.getActivityid();
		adapter = new VottingListAdapter(this, list);
		listView.setAdapter(adapter);
		animation = AnimationUtils.loadAnimation(this, R.anim.my_anim);
		animation.setAnimationListener(this);
		// The thread must exist before any reply reaches setTime, which reads it.
		getTimeThread();
		inituser();
		initThumbPopup();
	}

	@Override
	protected void onDestroy() {
		reFreshMp3();
		// Releases the player's resources; it is not used after this.
		player.release();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Stops any vote sound when the page leaves the screen.
		reFreshMp3();
		super.onStop();
	}

	/**
	 * Tags each popup button with the candidate's position and amount for onClick, then dims the
	 * window behind the popup.
	 */
	public void showthumbPop(int pos) {
		thumb100Tv.setTag("thumb:" + pos + ":100");
		thumb500Tv.setTag("thumb:" + pos + ":500");
		thumb1000Tv.setTag("thumb:" + pos + ":1000");
		cancelTv.setTag("cancel:" + pos);
		WindowManager.LayoutParams layoutParams = VottingListActivity.this
				.getWindow().getAttributes();
		layoutParams.alpha = 0.5f;
		VottingListActivity.this.getWindow().setAttributes(layoutParams);
		// anchored on this activity's window
		View gravityView = getWindow().getDecorView();
		thumbPop.showAtLocation(gravityView, Gravity.CENTER, 0, 0);
	}
}
