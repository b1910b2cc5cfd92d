/*
 * Shows one idol's profile: a header filled from a grade record, and a two-column staggered grid
 * of that idol's photos loaded page by page. The target comes from the extras of the launching or
 * newer intent; setMessage reads them, then requests the grade record when none was passed, the
 * first photo page and the owner's user record, each as a signed HTTP request whose callback
 * writes fields. The photo list is one ArrayList shared with the grid adapter, so each change to
 * it is followed by notifyDataSetChanged. The label of the contract button doubles as a mode
 * switch between selecting photos, deleting them and signing.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privetro.pockitidol.Event.ContactEvent;
import com.privetro.pockitidol.Event.FirstEvent;
import com.privetro.pockitidol.Event.PhotoEvent;
import com.privetro.pockitidol.Event.StatusEvent;
import com.privetro.pockitidol.adapters.MainGridAdapter;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.SpacesItemDecoration;
import com.privetro.pockitidol.views.IdolContentActivity;
import com.privetro.pockitidol.views.IdolFriendActivity;
import com.privetro.pockitidol.views.IdolRankingActivity;
import com.privetro.pockitidol.views.TeamMessageActivity;
import com.privetro.pockitidol.widget.MyXRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles clicks both by tag, for views tagged "image:N", and by view id for the header and tab
 * views; checkbox changes arrive with the list position stored in the checkbox tag.
 */
public class IdolInfoActivity extends FragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Bound by ButterKnife; initRecle fetches the same view again into listView, and all later
     * calls go through listView.
     */
    MyXRecyclerView idolHomeGrid;
    ImageView idolHeadOne;
    ImageView idolContent;

    private MainGridAdapter adapter;
    private ArrayList<MainImageBean> list;
    private UserGradeBean userGradeBean;
    private String sid;
    private UserInfo user;
    /**
     * Next page number to request: a refreshing load resets it to 1, and each page the server
     * answers with code "1" raises it by one.
     */
    private int currentPage = 1;
    private MyXRecyclerView listView;
    private FrameLayout rank;
    /**
     * Set by loadData when a refresh should replace the list only once the response arrives, so
     * the old photos stay visible until then; the callback reads it.
     */
    private boolean isNeedClear;
    /**
     * Positions in list that were checked in the last delete pass, in ascending order, read later
     * by the delete callback.
     */
    private List<Integer> delList = new ArrayList<>();
    /**
     * Intent whose extras describe the profile; onNewIntent replaces it before reloading.
     */
    private Intent fromIntent;
    /**
     * Frame animations taken from the backgrounds of the two placeholder images in onCreate;
     * showPro starts them and closePro stops them.
     */
    private AnimationDrawable dt_anim;
    private AnimationDrawable pro_anim;
    /**
     * Owner of the profile as returned by the user query; it stays null until that response
     * arrives, and the Sina tab checks for that.
     */
    private UserInfo photoUser;

    ImageView idolAttribute;
    ImageView idolSina;
    ImageView idolImage;
    ImageView back;
    TextView title_name;
    TextView team;
    TextView txtNickname;
    TextView txtType;
    TextView txtMotto;
    TextView txtFansNum;
    TextView txtContactNum; //签约数
    /**
     * Its current text is read back in onClick to pick the action, so the label strings set
     * elsewhere must match the ones compared there.
     */
    Button getContack;
    LinearLayout idolHeadSigncontactNumLayout;
    LinearLayout idolHeadSigncontactFansLayout;
    TextView headCancel;
    FrameLayout idolHomeRanking;
    ImageView idolRink;
    ImageView idolVoice;
    LinearLayout idolLayout;
    ImageView idolInfoDtAnim;
    ImageView idolInfoProAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_idol_info);
        // Fills every view field from the layout; nothing above this line may touch them.
        ButterKnife.bind(this);
        // Needed for the @Subscribe method to receive FirstEvent posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        title_name.setText("IDOL");
        fromIntent = getIntent();
        back.setVisibility(View.VISIBLE);
        // These casts assume the layout gives both images an animation-list background, otherwise
        // a ClassCastException is thrown here.
        dt_anim = (AnimationDrawable) idolInfoDtAnim.getBackground();
        pro_anim = (AnimationDrawable) idolInfoProAnim.getBackground();
        EventUtils.setOnclick(this, idolAttribute, idolRink, idolSina, team, getContack, idolHeadSigncontactFansLayout, idolImage, idolHeadSigncontactNumLayout, headCancel, idolVoice, idolContent);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicUtils.play(2);
                finish();
            }
        });
        // Must run before setMessage, because loadData clears and notifies the list and adapter
        // created there.
        initRecle();
        setMessage();
    }

    @Override
    protected void onDestroy() {
        // Nulls the injected view fields, so the network callbacks that touch views return first
        // once the screen is finishing.
        ButterKnife.unbind(this);
        // Balances the registration in onCreate, so EventBus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The position check keeps list.get from throwing when the event names a position past the
     * current list, for example after a refresh shortened it.
     */
    @Subscribe
    public void onEvent(FirstEvent event) {
        // Replaces the item in place only when that position holds the same photo: the event may
        // come from a photo of another idol's profile.
        if (event.getPosition() < list.size() && list.get(event.getPosition()).getPhotoid() == event.getBean().getPhotoid()) {
            list.set(event.getPosition(), event.getBean());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("进入onNewIntent");
        // This instance is reused, so the new extras must replace the old intent before setMessage
        // rereads them and reloads header and photos.
        fromIntent = intent;
        setMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // userGradeBean is null until it has been passed in or fetched, and then there is no
        // header to refresh yet.
        if (userGradeBean != null) {
            // On the user's own profile the avatar and nickname come from the current user rather
            // than the stored grade record, so changes made while this screen was paused show up.
            if (String.valueOf(userGradeBean.getSid()).equals(MyApplication.getCurrentUser().getUserid())) {
                x.image().bind(idolImage, String.format(LoadImageUtil.getRealURL(userGradeBean.getSid() + "", MyApplication.getCurrentUser().getAvatar())));
                txtNickname.setText(MyApplication.getCurrentUser().getNickname());
            }
        }

    }

    /**
     * 查询照片所属用户的信息
     */
    private void loadPhotpUser() {
        // The signature covers the timestamp and sid; only code "1" sets photoUser, so on any
        // other code the previous value stays.
        RequestParams params = new RequestParams("http://api.server.example/index.php?m=member&c=api&o=queryUser");
        params.addBodyParameter("userid", sid);
        // Seconds since the epoch; the same value is sent and signed, so the two must come from
        // this one variable.
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", time + "");
        String sign = GetSignUtils.getSign(time, sid);
        params.addBodyParameter("sign", sign);
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject dataJsonobj) {

                try {
                    if ("1".equals(dataJsonobj.getString("code"))) {
                        JSONObject jsonObject = dataJsonobj.getJSONObject("data");
                        photoUser = new Gson().fromJson(jsonObject.toString(), UserInfo.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setMessage() {
        // Hides the content behind the loading animation; loadData's callback undoes this when the
        // first page arrives.
        showPro();
        user = MyApplication.getCurrentUser();
        sid = fromIntent.getStringExtra("sid");
        // The "type" extra decides whether the grid is emptied at once instead of when the
        // response arrives.
        boolean clearAtOnce = fromIntent.getBooleanExtra("type", false);
        LogUtils.d("设置数据 sid" + sid);
        userGradeBean = (UserGradeBean) fromIntent.getSerializableExtra("idoltype");
        // Without a passed record the header stays empty until getUserGradBean's callback runs
        // init.
        if (userGradeBean == null) {
            getUserGradBean();
            LogUtils.d("设置数据" + "  gradenull");
        } else {
            LogUtils.d("设置数据" + "  grade非null");
            init();
        }
        // Only on the user's own profile is the voice tab shown, and the background of the ranking
        // tab changes with it.
        if (sid.equals(MyApplication.getCurrentUser().getUserid())) {
            idolVoice.setVisibility(View.VISIBLE);
            idolRink.setBackgroundResource(R.drawable.title_grey_bar_center);
        } else {
            idolVoice.setVisibility(View.GONE);
            idolRink.setBackgroundResource(R.drawable.title_grey_bar_right);
        }
        // With clearAtOnce true, loadData(true, true) empties the grid now; with false the old
        // photos stay until the response replaces them.
        loadData(true, clearAtOnce);
        loadPhotpUser();
    }

    /**
     * 初始化 RecycleView
     */
    private void initRecle() {
        listView = (MyXRecyclerView) findViewById(R.id.idol_home_grid);
        // Two vertical columns whose items may differ in height.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        // 12dp of spacing, converted to pixels for the current screen density.
        SpacesItemDecoration decoration = new SpacesItemDecoration(ScreenUtils
                .dip2px(this, 12));
        listView.addItemDecoration(decoration);
        listView.setLoadingMoreEnabled(true);
        listView.setPullRefreshEnabled(true);
        // Pull-to-refresh reloads from page 1 and replaces the list when the response arrives;
        // load-more requests currentPage and appends.
        listView.setLoadingListener(new MyXRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // The adapter keeps this very instance, so the list is only ever changed in place and
        // never reassigned.
        list = new ArrayList<>();
        adapter = new MainGridAdapter(this, this, list, this);
        listView.setAdapter(adapter);
        rank = (FrameLayout) findViewById(R.id.idol_home_ranking);
        rank.setOnClickListener(this);
    }

    /**
     * 通过Sid获得个人资料
     */
    private void getUserGradBean() {
        // Asks for the grade record of sid as seen by the current user; the signature covers the
        // timestamp, the user id and sid.
        RequestParams params = new RequestParams("http://api.server.example/index.php?m=point&c=api&o=get");
        params.addBodyParameter("userid", user.getUserid());
        params.addBodyParameter("sid", sid);
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", time + "");
        String sign = GetSignUtils.getSign(time, user.getUserid(), sid);
        params.addBodyParameter("sign", sign);
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject dataJsonobj) {
                // Once the screen is finishing its views are no longer filled.
                if (isFinishing()) return;
                try {
                    if ("1".equals(dataJsonobj.getString("code"))) {
                        JSONObject data = dataJsonobj.getJSONObject("data");
                        Gson mapper = new Gson();
                        // Replaces any earlier record, then init redraws the header from it.
                        userGradeBean = mapper.fromJson(data.toString(), UserGradeBean.class);
                        init();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 对个人资料页面进行UI初始化
     */
    private void init() {
        x.image().bind(idolImage, String.format(LoadImageUtil.getRealURL(userGradeBean.getSid() + "", userGradeBean.getObjavatar())));
        txtNickname.setText(userGradeBean.getNickname());
        LogUtils.d("用户的昵称为" + userGradeBean.getNickname());
        txtType.setText(userGradeBean.getLvname());
        // The counts are numbers, so they are turned into strings before setText.
        txtFansNum.setText(userGradeBean.getObjuploadNum() + "");
        txtContactNum.setText(userGradeBean.getObjsignedNum() + "");
        // An empty or null team name hides the team label instead of showing a blank one.
        if (userGradeBean.getTeamname() != null && userGradeBean.getTeamname().length() > 0) {
            team.setText(userGradeBean.getTeamname());
            team.setVisibility(View.VISIBLE);
        } else {
            team.setVisibility(View.GONE);
        }
        // The signed label is set first; for group "1" the next block overrides it, showing the
        // edit label on the user's own profile and hiding the button on any other.
        if (userGradeBean.getIsSign() == 1) {
            getContack.setText("已签约");
        }
        if ("1".equals(user.getGroupid())) {
            if (user.getUserid().equals(userGradeBean.getSid() + "")) {
                getContack.setText("编辑照片");
            } else {
                getContack.setVisibility(View.GONE);
            }
        }
        // The badge shows only when isChampion is exactly 1.
        if (userGradeBean.getIsChampion() == 1) {
            idolHeadOne.setVisibility(View.VISIBLE);
        } else {
            idolHeadOne.setVisibility(View.GONE);
        }
    }

    /**
     * 网络请求部分
     */
    private void loadData(boolean... isClear) {
        // Example: loadData(true) sets page 1 and a deferred clear; loadData(true, true) also
        // empties the list now; loadData(false) keeps the page and appends.
        if (isClear.length > 0 && isClear[0]) {
            currentPage = 1;
        }
        // Reset on every call, so a load-more never inherits the clear flag of an earlier refresh.
        isNeedClear = false;
        if (isClear != null && isClear.length > 0 && isClear[0]) {
            isNeedClear = true;
            if (isClear.length > 1 && isClear[1]) {
                list.clear();
                isNeedClear = false;
                adapter.notifyDataSetChanged();
            }
        }
        RequestParams params = new RequestParams("http://api.server.example/index.php?m=member&c=extend&o=idolinx");
        params.addBodyParameter("sid", sid);
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", time + "");
        // The page number is sent and signed together with sid and time.
        params.addBodyParameter("page", currentPage + "");
        String sign = GetSignUtils.getSign(time, sid, currentPage + "");
        params.addBodyParameter("sign", sign);
        HttpEvent.onLoadFinish(params, new HttpCallBack() {

            @Override
            public void success(JSONObject dataJsonobj) {
                Log.d("debug111", "success" + dataJsonobj.toString());
                if (isFinishing()) return;
                try {
                    if ("1".equals(dataJsonobj.getString("code"))) {
                        JSONArray jsonArray = dataJsonobj.getJSONArray("data");
                        // The deferred clear happens only when the server answers with code "1",
                        // so a failed refresh leaves the old photos.
                        if (isNeedClear) {
                            list.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            MainImageBean bean = gson.fromJson(obj.toString(), MainImageBean.class);
                            list.add(bean);
                        }
                        // Raised only on code "1", so a failed page is requested again by the next
                        // load-more.
                        currentPage++;
                    }
                    // Both spinners are stopped for any parsed reply, whatever its code.
                    listView.refreshComplete();
                    listView.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Log.d("debug111", "错误信息 " + e.getMessage());
                } finally {
                    // Runs even when parsing throws, so the loading animation does not stay up.
                    closePro();
                }
            }
        });

    }

    /**
     * 与点击事件有关的页面跳转和多层功能
     */
    @Override
    public void onClick(View view) {
        // Tagged views are handled only by tag; a non-null tag that does not start with "image"
        // does nothing.
        Object tag = view.getTag();
        if (tag != null) {
            String tagStr = (String) tag;
            // Example: the tag "image:3" splits into "image" and "3", opening the image viewer at
            // position 3.
            String[] split = tagStr.split(":");
            if ("image".equals(split[0])) {//跳转到查看大图页面
                LogUtils.d("点击了图片");
                Intent intent = new Intent(this, ImageInfoActivity.class);
                // The viewer receives the whole loaded list, not only the tapped photo.
                intent.putExtra("list", list);
                intent.putExtra("position", Integer.parseInt(split[1]));
                startActivity(intent);
            }
        } else {
            long time = System.currentTimeMillis() / 1000;
            switch (view.getId()) {
                case R.id.idol_info_tab_voice:
                    startActivity(new Intent(IdolInfoActivity.this, IdolFriendActivity.class));
                    break;
                case R.id.idol_head_team:
                    Intent teamMessage = new Intent(this, TeamMessageActivity.class);
                    teamMessage.putExtra("teamid", userGradeBean.getTeamid());
                    teamMessage.putExtra("teamName", userGradeBean.getTeamname());
                    startActivity(teamMessage);
                    break;
                case R.id.idol_head_image://头像
                    LogUtils.d("进入点击事件");
                    // Only the user's own avatar opens the edit screen; on other profiles the tap
                    // does nothing.
                    if (user.getUserid().equals(userGradeBean.getSid() + "")) {
                        startActivity(new Intent(this, IdolChangeActivity.class));
                    }
                    break;
                case R.id.idol_head_signcontact_num_layout: //查看经济委签约
                    Intent intent = new Intent(this, GetIdolContactActivity.class);
                    // The idol id travels under the key "bean", with type 1.
                    intent.putExtra("bean", sid);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                case R.id.idol_head_get_contact://本人可见:编辑可见为编辑照片,点击进入相片编辑界面
                    // The label picks the action: the edit label enters selection, the delete
                    // label deletes, and any other label signs.
                    String text = getContack.getText().toString();
                    if (text.equals("编辑照片")) {//显示选择框
                        // Entering selection shows every checkbox and clears earlier checks.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsShowCheckbox(true);
                            list.get(i).setIsCheckedBox(false);
                        }
                        adapter.notifyDataSetChanged();
                        getContack.setText("删除照片");
                        headCancel.setVisibility(View.VISIBLE);
                    } else if (text.equals("删除照片")) {//删除照片
                        // Collects the checked photo ids and their positions, and hides the
                        // checkboxes as it goes.
                        String delId = "";
                        delList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            MainImageBean mainImageBean = list.get(i);
                            mainImageBean.setIsShowCheckbox(false);
                            if (mainImageBean.isCheckedBox()) {
                                // Example: checked photos 7 and 9 build "7,9,", and the trailing
                                // comma is cut below to "7,9".
                                delId = delId + mainImageBean.getPhotoid() + ",";
                                delList.add(i);
                            }
                        }
                        // With nothing checked no request is sent; the screen just leaves
                        // selection mode.
                        if (delId.length() > 0) {
                            if (delId.endsWith(",")) {
                                delId = delId.substring(0, delId.length() - 1);
                            }
                            RequestParams requestParams = new RequestParams("http://api.server.example/index.php?m=attachment&c=api&o=del");
                            String userid = MyApplication.getCurrentUser().getUserid();
                            requestParams.addBodyParameter("userid", userid);
                            requestParams.addBodyParameter("uploadid", delId);
                            requestParams.addBodyParameter("time", time + "");
                            String sign = GetSignUtils.getSign(time, userid);
                            requestParams.addBodyParameter("sign", sign);
                            HttpEvent.onLoadFinish(requestParams, new HttpCallBack() {
                                @Override
                                public void success(JSONObject dataJsonobj) throws JSONException {
                                    LogUtils.d("删除" + dataJsonobj.toString());
                                    String code = dataJsonobj.getString("code");
                                    if (code.equals("1")) {
                                        // Removes from the highest recorded position down, so the
                                        // lower positions still point at the right items; for
                                        // positions [1, 3] item 3 goes first.
                                        for (int i = delList.size() - 1; i >= 0; i--) {
                                            int p = delList.get(i);
                                            list.remove(list.get(p));
                                        }
                                        adapter.notifyDataSetChanged();
                                        EventBus.getDefault().post(new PhotoEvent(2));
                                    }
                                }
                            });
                        }
                        // Leaves selection mode at once, before the delete response comes back.
                        adapter.notifyDataSetChanged();
                        getContack.setText("编辑照片");
                        headCancel.setVisibility(View.GONE);
                    } else {//签约
                        // Signing sends the idol id and the current user id, both covered by the
                        // signature.
                        final String userid = user.getUserid();
                        RequestParams params = new RequestParams("http://api.server.example/index.php?m=member&c=extend&o=sign");
                        params.addBodyParameter("sid", sid);
                        params.addBodyParameter("userid", userid);
                        params.addBodyParameter("time", time + "");
                        String sign = GetSignUtils.getSign(time, sid, userid);
                        params.addBodyParameter("sign", sign);
                        HttpEvent.onLoadFinish(params, new HttpCallBack() {
                            @Override
                            public void success(JSONObject dataJsonobj) {
                                if (isFinishing()) return;
                                try {
                                    LogUtils.d(dataJsonobj.toString());
                                    Toast.makeText(IdolInfoActivity.this, dataJsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                                    LogUtils.d("签约 " + dataJsonobj.toString());
                                    // Only response code "1604" updates the counter and label; the
                                    // server message is shown for every code.
                                    if ("1604".equals(dataJsonobj.getString("code"))) {
                                        // Computed from the stored record, not from the text: with
                                        // objsignedNum 5 the label shows "6".
                                        txtContactNum.setText((userGradeBean.getObjsignedNum() + 1) + "");
                                        getContack.setText("已签约");
                                        EventBus.getDefault().post(new StatusEvent(1));
                                        EventBus.getDefault().post(new ContactEvent());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
                case R.id.head_cancel: //返回取消
                    // Clears both the checks and the checkboxes, then returns the button to the
                    // edit label.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsCheckedBox(false);
                        list.get(i).setIsShowCheckbox(false);
                    }
                    delList.clear();
                    adapter.notifyDataSetChanged();
                    getContack.setText("编辑照片");
                    headCancel.setVisibility(View.GONE);
                    break;
                case R.id.idol_info_tab_1:
                    startActivity(new Intent(IdolInfoActivity.this, IdolContentActivity.class).putExtra("sid", sid));
                    break;
                case R.id.idol_info_tab_2://属性信息
                    Intent attributeIntent = new Intent(IdolInfoActivity.this, IdolAttributeActivity.class);
                    attributeIntent.putExtra("bean", userGradeBean);
                    startActivity(attributeIntent);
                    break;
                case R.id.idol_info_tab_3://新浪页面
                    // photoUser is null until loadPhotpUser's response arrives; until then, or
                    // with an empty page, a toast is shown instead.
                    String sinapage = photoUser == null ? null : photoUser.getSinapage();
                    if (sinapage != null && sinapage.length() != 0) {
                        Intent sinaIntent = new Intent(IdolInfoActivity.this, SinaActivity.class);
                        sinaIntent.putExtra("url", sinapage);
                        startActivity(sinaIntent);
                    } else {
                        Toast.makeText(this, "稍后开启", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.idol_info_tab_4://整个个人信息ranking
                    Intent idolRankingIntent = new Intent(IdolInfoActivity.this, IdolRankingActivity.class);
                    idolRankingIntent.putExtra("user", userGradeBean);
                    startActivity(idolRankingIntent);
                    break;
                case R.id.idol_home_ranking: //进入此人的排行榜
                    // A count of zero shows a toast instead of opening the ranking.
                    int appreciateNum = userGradeBean.getObjappreciateNum();
                    if (appreciateNum != 0) {
                        // When MyApplication.isFive() is false the guide screen opens first, with
                        // type 4 and the same extras; otherwise the ranking opens directly.
                        if (!MyApplication.isFive()) {
                            Intent guideIntent = new Intent(this, NewGuiZeActivity.class);
                            guideIntent.putExtra("type", 4);
                            guideIntent.putExtra("bean", sid);
                            guideIntent.putExtra("idoltype", userGradeBean);
                            startActivity(guideIntent);
                        } else {
                            Intent rankingIntent = new Intent(this, RankingActivity.class);
                            rankingIntent.putExtra("bean", sid);
                            rankingIntent.putExtra("idoltype", userGradeBean);
                            startActivity(rankingIntent);
                        }
                    } else {
                        Toast.makeText(this, "未被经纪人赞赏", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox tag must hold an Integer position; the cast unboxes it.
        int position = (int) (buttonView.getTag());
        LogUtils.d("checkbox" + position + isChecked);
        // The state is kept in the bean, where the delete pass reads it, because grid cells are
        // recycled.
        list.get(position).setIsCheckedBox(isChecked);
    }

    /**
     * Reverses showPro: stops both animations, hides their images and reveals the content.
     */
    private void closePro() {
        dt_anim.stop();
        pro_anim.stop();
        idolLayout.setVisibility(View.VISIBLE);
        idolInfoProAnim.setVisibility(View.GONE);
        idolInfoDtAnim.setVisibility(View.GONE);

    }

    /**
     * Starts both animations and hides the content until closePro runs.
     */
    private void showPro() {
        dt_anim.start();
        pro_anim.start();
        idolLayout.setVisibility(View.GONE);
        idolInfoProAnim.setVisibility(View.VISIBLE);
        idolInfoDtAnim.setVisibility(View.VISIBLE);
    }
}
