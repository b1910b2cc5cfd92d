/*
 * Shows a user's popularity page: their avatar, nickname and level from a UserGradeBean passed in
 * the intent, plus the top three of a day and a month broker ranking fetched over HTTP. onCreate
 * inflates the layout, lets ButterKnife fill the package-private view fields and reads the bean.
 * It then calls init to find the remaining views and wire clicks, and loadDate to post a signed
 * request. The callback parses the "today" and "month" arrays into day and month and calls
 * setRanking, which fills three slots per list and hides empty ones. Tapping a list or its "more"
 * button opens a detail screen, unless that list's first slot is empty.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privetro.pockitidol.bean.BrokerRankingBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RankingActivity extends Activity implements View.OnClickListener {
	/**
	 * Index i holds rank i + 1, so the parse loops in loadDate rely on each list having at most
	 * three entries.
	 */
	private BrokerRankingBean[] month = new BrokerRankingBean[3];
	private BrokerRankingBean[] day = new BrokerRankingBean[3];
	private LinearLayout dayLayout, monthLayout;

	/**
	 * Type 1 checks the day list, type 2 the month list, and any other value gives false. Only
	 * slot 0 is tested, because parsing fills from index 0, so an empty slot 0 means an empty
	 * list; before the response arrives both lists read as empty.
	 */
	private boolean hasNumber(int type) {
		switch (type) {
		case 1:
			return day[0] != null;
		case 2:
			return month[0] != null;
		}
		return false;
	}

	/**
	 * Must run after ButterKnife.bind and after userGradeBean is read from the intent, because it
	 * dereferences the injected FrameLayouts and the bean.
	 */
	private void init() {
		x.image().bind(popularImage,
				LoadImageUtil.getRealURL(userGradeBean.getSid() + "", userGradeBean.getObjavatar()));
		dayLayout = (LinearLayout) findViewById(R.id.popular_broker_day);
		monthLayout = (LinearLayout) findViewById(R.id.popular_broker_month);
		popularName.setText(userGradeBean.getNickname());
		popularType.setText(userGradeBean.getLvname());

		// All three day frames contain the same child ids, so each lookup is scoped to its own
		// frame rather than done from the activity root.
		pm1 = (ImageView) popularBrokerDay1.findViewById(R.id.head_image_layout_num);
		pm2 = (ImageView) popularBrokerDay2.findViewById(R.id.head_image_layout_num);
		pm3 = (ImageView) popularBrokerDay3.findViewById(R.id.head_image_layout_num);

		img_day_1 = (ImageView) popularBrokerDay1.findViewById(R.id.head_image_layout_img);
		img_day_2 = (ImageView) popularBrokerDay2.findViewById(R.id.head_image_layout_img);
		img_day_3 = (ImageView) popularBrokerDay3.findViewById(R.id.head_image_layout_img);
		img_day_more = (ImageView) findViewById(R.id.popular_broker_day_more);

		// Slots 0-2 hold the avatars and 3-5 the rank badges of the same ranks, so setRanking
		// reaches rank i's badge at i + 3.
		dayViews[0] = img_day_1;
		dayViews[1] = img_day_2;
		dayViews[2] = img_day_3;
		dayViews[3] = pm1;
		dayViews[4] = pm2;
		dayViews[5] = pm3;

		img_month_1 = (ImageView) popularBrokerMonth1.findViewById(R.id.head_image_layout_img);
		img_month_2 = (ImageView) popularBrokerMonth2.findViewById(R.id.head_image_layout_img);
		img_month_3 = (ImageView) popularBrokerMonth3.findViewById(R.id.head_image_layout_img);
		img_month_more = (ImageView) findViewById(R.id.popular_broker_month_more);
		pm4 = (ImageView) popularBrokerMonth1.findViewById(R.id.head_image_layout_num);
		pm5 = (ImageView) popularBrokerMonth2.findViewById(R.id.head_image_layout_num);
		pm6 = (ImageView) popularBrokerMonth3.findViewById(R.id.head_image_layout_num);

		mounthViews[0] = img_month_1;
		mounthViews[1] = img_month_2;
		mounthViews[2] = img_month_3;
		mounthViews[3] = pm4;
		mounthViews[4] = pm5;
		mounthViews[5] = pm6;
		// These name ids are unique in the layout, so they are found from the activity root.
		// textViews holds the day names at 0-2 and the month names at 3-5, matching setRanking's i
		// and i + 3.
		name1=(TextView)findViewById(R.id.popular_broker_day_1_name);
		name2=(TextView)findViewById(R.id.popular_broker_day_2_name);
		name3=(TextView)findViewById(R.id.popular_broker_day_3_name);
		name4=(TextView)findViewById(R.id.popular_broker_month_1_name);
		name5=(TextView)findViewById(R.id.popular_broker_month_2_name);
		name6=(TextView)findViewById(R.id.popular_broker_month_3_name);
		textViews=new TextView[6];
		textViews[0]=name1;
		textViews[1]=name2;
		textViews[2]=name3;
		textViews[3]=name4;
		textViews[4]=name5;
		textViews[5]=name6;
		// These five views are the ids that onClick switches on.
		EventUtils.setOnclick(this, headBack, dayLayout, monthLayout, img_day_more, img_month_more);
	}

	/**
	 * The request carries sid, type "1" and the current time in seconds, and the same three values
	 * feed the sign, so a change to any field must be made in both places.
	 */
	private void loadDate() {
		RequestParams params = new RequestParams("http://rank.example/index.php?m=point&c=api&o=rankbroker");
		int sid = userGradeBean.getSid();
		params.addBodyParameter("sid", sid + "");
		params.addBodyParameter("type", "1");
		long currentTimeSeconds = System.currentTimeMillis() / 1000;
		params.addBodyParameter("time", currentTimeSeconds + "");
		String sign = GetSignUtils.getSign(currentTimeSeconds, sid + "", "1");
		params.addBodyParameter("sign", sign);
		HttpEvent.onLoadFinish(params, new HttpCallBack() {

			@Override
			public void success(JSONObject result) {
				try {
					String code = result.getString("code");
					// Only code "1" counts as success. On any other code the arrays stay empty and
					// the slots keep their layout defaults.
					if ("1".equals(code)) {
						LogUtils.d(result.toString());
						JSONObject data = result.getJSONObject("data");
						JSONArray monthArray = data.getJSONArray("month");
						for (int i = 0; i < monthArray.length(); i++) {
							String monthRank = monthArray.getJSONObject(i).toString();
							month[i] = new Gson().fromJson(monthRank, BrokerRankingBean.class);
						}
						// If this key is missing, month has already been filled but setRanking is
						// skipped, because the JSONException jumps to the catch.
						JSONArray todayArray = data.getJSONArray("today");
						for (int i = 0; i < todayArray.length(); i++) {
							String dayRank = todayArray.getJSONObject(i).toString();
							day[i] = new Gson().fromJson(dayRank, BrokerRankingBean.class);
						}
						setRanking();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Field initializers run before onCreate, so these arrays exist when init fills them.
	 */
	private ImageView[] dayViews = new ImageView[6];
	private ImageView[] mounthViews = new ImageView[6];
	private TextView name1, name2, name3, name4, name5, name6;
	private TextView[] textViews;
	/**
	 * Package-private so the generated binder can assign them; they are null until
	 * ButterKnife.bind runs.
	 */
	TextView headName;
	ImageView headBack;

	ImageView popularImage;
	TextView popularName;
	TextView popularType;
	// 日
	FrameLayout popularBrokerDay1;
	private ImageView pm1, img_day_1;
	FrameLayout popularBrokerDay2;
	private ImageView pm2, img_day_2;
	FrameLayout popularBrokerDay3;
	private ImageView pm3, img_day_3, img_day_more;
	// 月
	FrameLayout popularBrokerMonth1;
	private ImageView pm4, img_month_1;
	FrameLayout popularBrokerMonth2;
	private ImageView pm5, img_month_2;
	FrameLayout popularBrokerMonth3;
	private ImageView pm6, img_month_3, img_month_more;

	/**
	 * Runs inside the HTTP callback; it uses this activity for Glide, so it draws nothing once the
	 * activity is finishing.
	 */
	private void setRanking() {
		if (isFinishing()) return;
		// Each pass handles rank i + 1 in both the day and the month list.
		for (int i = 0; i < 3; i++) {
			if (day[i] != null) {
				LogUtils.d("日 " + LoadImageUtil.getRealURL(day[i].getUserid(), day[i].getAvatar()));
				Glide.with(this)
						.load(LoadImageUtil.getRealURL(day[i].getUserid(), day[i].getAvatar()))
						.into(dayViews[i]);
				// The badge follows the rank: i = 0 gives icon_award01, 1 gives icon_award02 and 2
				// gives icon_award03. The loop never reaches a value that would leave num at 0.
				int num = 0;
				if (i == 0) {
					num = R.mipmap.icon_award01;
				} else if (i == 1) {
					num = R.mipmap.icon_award02;
				} else if (i == 2) {
					num = R.mipmap.icon_award03;
				}
				dayViews[i + 3].setImageResource(num);
				textViews[i].setText(day[i].getNickname());
			} else {
				// A rank with no entry hides its avatar, badge and name. GONE also frees their
				// space, and nothing in this class makes them visible again.
				dayViews[i].setVisibility(View.GONE);
				dayViews[i + 3].setVisibility(View.GONE);
				textViews[i].setVisibility(View.GONE);
			}
			if (month[i] != null) {
				LogUtils.d("月" + LoadImageUtil.getRealURL(month[i].getUserid(), month[i].getAvatar()));
				Glide.with(this)
						.load(LoadImageUtil.getRealURL(month[i].getUserid(), month[i].getAvatar()))
						.into(mounthViews[i]);
				int num = 0;
				if (i == 0) {
					num = R.mipmap.icon_award01;
				} else if (i == 1) {
					num = R.mipmap.icon_award02;
				} else if (i == 2) {
					num = R.mipmap.icon_award03;
				}
				mounthViews[i + 3].setImageResource(num);
				textViews[i + 3].setText(month[i].getNickname());
			} else {
				mounthViews[i].setVisibility(View.GONE);
				mounthViews[i + 3].setVisibility(View.GONE);
				textViews[i + 3].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.head_back:
			MusicUtils.play(2);
			finish();
			break;
		case R.id.popular_broker_day_more:
			// The day list and its "more" button act alike. Without a day entry only the toast
			// appears, and no screen opens.
			if (!hasNumber(1)) {
				Toast.makeText(this, "没有经纪人点赞", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(RankingActivity.this, BrokerRankingActivity.class);
				// The extra "type" is "2" for the day list and "3" for the month list. The same
				// bean goes on as "user".
				intent.putExtra("type", "2");
				intent.putExtra("user", userGradeBean);
				startActivity(intent);
			}
			break;
		case R.id.popular_broker_day:
			if (!hasNumber(1)) {
				Toast.makeText(this, "没有经纪人点赞", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(RankingActivity.this, BrokerRankingActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("user", userGradeBean);
				startActivity(intent);
			}
			break;
		case R.id.popular_broker_month_more:
			if (!hasNumber(2)) {
				Toast.makeText(this, "没有经纪人点赞", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(RankingActivity.this, BrokerRankingActivity.class);
				intent.putExtra("type", "3");
				intent.putExtra("user", userGradeBean);
				startActivity(intent);
			}
			break;
		case R.id.popular_broker_month:
			if (!hasNumber(2)) {
				Toast.makeText(this, "没有经纪人点赞", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(RankingActivity.this, BrokerRankingActivity.class);
				intent.putExtra("type", "3");
				intent.putExtra("user", userGradeBean);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private UserInfo user;

	/**
	 * setContentView must come before bind, and bind and reading the bean must come before init
	 * and loadDate, which both dereference them. If the "idoltype" extra is missing, the bean is
	 * null and init throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		ButterKnife.bind(this);
		user = MyApplication.getCurrentUser();
		userGradeBean = (UserGradeBean) getIntent().getSerializableExtra("idoltype");
		headBack.setVisibility(View.VISIBLE);
		init();
		loadDate();
	}

	/**
	 * Read from the "idoltype" intent extra and passed on as the "user" extra.
	 */
	private UserGradeBean userGradeBean;
}
