/*
 * Runs the main screen: a tab strip over four fragment pages, plus a left drawer whose content
 * depends on the signed-in user's group. Each resume fetches the inbox (setTag) and the user's
 * appreciation points (setMenu). The points drive a progress bar and a countdown. A background
 * thread counts the countdown down and posts each tick to handler on the main thread. The thread
 * and setTime share minute, second and remainNum and change them under the activity's monitor.
 * Menu clicks open other activities; double-tapping the title makes GoTopTask scroll the home
 * page's list toward the top.
 */
package com.privetro.pockitidol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.privetro.pockitidol.Event.PageStatusEvent;
import com.privetro.pockitidol.adapters.MainAdapter;
import com.privetro.pockitidol.adapters.MyMenuAdapter;
import com.privetro.pockitidol.bean.MailBean;
import com.privetro.pockitidol.bean.MyMenuItemBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.fragments.BaseFragment;
import com.privetro.pockitidol.fragments.EventFragment;
import com.privetro.pockitidol.fragments.HomeFragment;
import com.privetro.pockitidol.fragments.ImageBaseFragment;
import com.privetro.pockitidol.fragments.MyIdolActivity;
import com.privetro.pockitidol.fragments.RankingFragment;
import com.privetro.pockitidol.fragments.VideoFragment;
import com.privetro.pockitidol.utils.AppUpdateUtils;
import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.DialogUtils;
import com.privetro.pockitidol.utils.DoubleClick;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.OnDoubleClickListener;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.TextColorUtils;
import com.privetro.pockitidol.views.AppUpdateActivity;
import com.privetro.pockitidol.views.IndividualAccountActivity;
import com.privetro.pockitidol.views.StoreActivity;
import com.privetro.pockitidol.widget.MyViewPager;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 首页
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnDoubleClickListener {

    /**
     * Package-private so HomeActivity$$ViewBinder can assign them. They stay null until
     * ButterKnife.bind runs in onCreate.
     */
    ImageView mainGetMenu;
    SlidingTabLayout tabLayout;
    MyViewPager mainViewpager;
    DrawerLayout drawerLayout;
    FrameLayout allMenu;
    LinearLayout mainLayout;
    RelativeLayout testAlpha;
    TextView mainName;
    /**
     * Holds the pages in tab order. OnDoubleClick and GoTopTask index it with the pager's current
     * item, so its order must match the adapter's pages.
     */
    private List<BaseFragment> list;
    private MainAdapter adapter;


    private Button out;
    private Button login;
    private MyMenuAdapter menuAdapter;
    /**
     * Drawer entries. setMenu inserts and removes entries by user group, but three entries always
     * follow the mail entry, so the mail entry is found at size() - 4. Eight entries give index 4
     * and seven give index 3.
     */
    private ArrayList<MyMenuItemBean> itemBeans;
    private TextView sign_out;
    private LinearLayout menu;
    private LinearLayout noLogin;
    private LinearLayout noSel;
    private ListView myList;
    /**
     * Kept so setMenu can put this same entry back at index 1 when the group is "2".
     */
    private MyMenuItemBean zanIdol;

    /**
     * Time left until the next appreciation comes back. setTime and the countdown thread write
     * these fields only inside synchronized blocks on this activity.
     */
    private int minute;
    private int second;
    private int appreciateMax;
    /**
     * Appreciations still to recover: appreciateMax minus surplusAppreciate when setTime runs. It
     * goes down by one at each 0:00 of the countdown.
     */
    private int remainNum;
    private UserGradeBean userGrade;
    /**
     * The current count shown in the menu. handler adds one whenever a tick shows that a countdown
     * period has ended.
     */
    private int surplusAppreciate;

    /**
     * Unread mails in the last inbox response. It is passed to MailListActivity and shown as the
     * mail entry's badge.
     */
    private int notRead;
    /**
     * Cleared in onResume and set once a mail dialog is shown, so each resume shows at most one
     * new-mail dialog.
     */
    private boolean isSet;
    /**
     * 是否打开了左边的菜单
     */
    public boolean isScroll;

    /**
     * Built while the activity is constructed on the main thread, so it handles ticks there and
     * may update views. arg1 is minutes, arg2 is seconds, and what is remainNum as it was when the
     * tick was built.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int minute = msg.arg1;
            // Zero-pads both parts, so minute 3 and second 7 display as "03:07".
            String m = minute + "";
            int second = msg.arg2;
            String s = second + "";
            if (minute < 10) {
                m = "0" + m;
            }
            if (second < 10) {
                s = "0" + s;
            }

            // A tick's what differs from remainNum only after the thread lowered remainNum at
            // 0:00. Example: a tick sent at 0:00 carries what 3 but arrives after remainNum became
            // 2, so the count rises by one. Later ticks carry 2, so there is no second increase.
            if (msg.what != remainNum) {
                surplusAppreciate++;
                mainMenuPro.setMax(appreciateMax);
                mainMenuPro.setProgress(surplusAppreciate);
                String str;
                // The stock is appended in parentheses only when it is positive. For example, 7 of
                // 10 with a stock of 2 reads "7/10(2)".
                if (userGrade.getAppreciateStock() > 0) {
                    str = surplusAppreciate + "/" + appreciateMax + "(" + userGrade.getAppreciateStock() + ")";
                } else {
                    str = surplusAppreciate + "/" + appreciateMax;
                }
                mainMenuNow.setText(str);
                // The range from 0 to the index of "/" covers just the current count, such as "7"
                // in "7/10".
                TextColorUtils.setTextColor(HomeActivity.this, mainMenuNow, 0, str.indexOf("/"), R.color.bg_first, str);
            }
            // At 0:00 with remainNum at 0 the countdown is over, so the label is emptied instead
            // of showing "00:00".
            if (minute == 0 && second == 0 && remainNum <= 0) {
                mainMenuDjs.setText("");
            } else {
                String time = "回复倒计时   " + m + ":" + s;
                mainMenuDjs.setText(time);
                // Index 5 falls just after the five-character label, so the colored range covers
                // the spaces and the mm:ss part.
                TextColorUtils.setTextColor(HomeActivity.this, mainMenuDjs, 5, time.length(), R.color.bg_first, time);
            }
        }
    };
    /**
     * Refilled by setTag from each inbox response. The same list object is put into the mail
     * intents.
     */
    private ArrayList<MailBean> mailBeans = new ArrayList<>();
    /**
     * Index in mailBeans of the mail whose dialog was shown last. It stays -1 until a dialog has
     * been shown.
     */
    private int emailPosition = -1;
    /**
     * Ends the countdown loop. The thread clears it itself when remainNum runs out, onDestroy
     * clears it, and setTime sets it again before building a new thread.
     */
    private boolean countdownRunning = true;
    Thread timeThread;
    private HomeFragment homeFragment;
    private DrawerLayout.DrawerListener listener;


    /**
     * Also bound to the main thread, because appUpdate.showUpdateDialog must run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (appUpdate.isNeedUpdate()) {
                appUpdate.showUpdateDialog();
            }
        }

    };
    /**
     * Created in the field initializer with this activity as its argument, before onCreate runs.
     */
    private AppUpdateUtils appUpdate = new AppUpdateUtils(this);
    private ImageView mainMenuImage;
    private TextView mainMenuNickname;
    private TextView mainMenuGrade;
    private ProgressBar mainMenuPro;
    private TextView mainMenuNow;
    private TextView mainMenuDjs;
    private LinearLayout mainMenuToBroker;
    private LinearLayout mainMenuToIdol;
    private Button mainRegiest;
    private AlertDialog mailDialog;


    /**
     * The order matters. bind must run before anything touches the bound fields. initMenu creates
     * out, login, sign_out and the other menu views, so it must come before EventUtils.setOnclick
     * receives them. getTimeThread must come before onResume, because setTime there calls
     * timeThread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        DoubleClick.registerDoubleClickListener(mainName, this);
        // The overlay starts invisible. onDrawerSlide raises its alpha up to 0.25 as the drawer
        // opens.
        testAlpha.setAlpha(0);
        initMenu();
        // The background thread only sends an empty message. The real work happens in updateHandler on
        // the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    updateHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        EventUtils.setOnclick(this, mainGetMenu, out, login, mainMenuImage, mainMenuToBroker, mainMenuToIdol, mainRegiest, sign_out);
        // The thread is created here. setTime starts it once the server reports a remaining
        // count, and makes a new one after a finished countdown.
        getTimeThread();
        initViewPager();
        initDrawLayout();
        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With four pages, a limit of 4 keeps every page's fragment instead of destroying the
        // off-screen ones.
        mainViewpager.setOffscreenPageLimit(4);
    }


    @Override
    protected void onDestroy() {
        // The countdown loop stops at its next flag check, which may come after one more sleep of
        // up to a second.
        countdownRunning = false;
        timeThread = null;
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any PageStatusEvent whose index is not -1 rebuilds the drawer, which also requests the
     * points again.
     */
    @Subscribe
    public void onEvent(PageStatusEvent event) {
        if (event.getIndex() != -1) {
            setMenu();
        }
    }


    /**
     * 获取时间Thread
     */
    private void getTimeThread() {
        // Counts down one second per loop. At 0:00 one appreciation is used from remainNum and the
        // timer restarts from userGrade.getMinute(). When remainNum reaches 0 the loop stops.
        timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is read once per loop, so clearing it ends the thread within about a
                // second.
                while (countdownRunning) {
                    Message message = Message.obtain();
                    // setTime writes the same fields on the main thread, so a tick is built and
                    // sent under the same lock.
                    synchronized (HomeActivity.this) {
                        // The tick carries the values from before this second's update. Example:
                        // at 0:00 with remainNum 3 it sends what 3, then lowers remainNum to 2.
                        message.arg1 = minute;
                        message.arg2 = second;
                        message.what = remainNum;

                        // Examples: 0:05 becomes 0:04 in the last branch, and 1:00 becomes 0:59 in
                        // the second branch.
                        if (minute == 0 && second == 0) {
                            remainNum--;
                            if (remainNum <= 0) {
                                // Nothing is left to recover, so the loop ends. The thread then
                                // terminates, and a later setTime builds a fresh one.
                                countdownRunning = false;
                            } else {
                                // Restarts a full period at whole minutes. userGrade is already
                                // set, because the thread is started only from setTime, which runs
                                // after userGrade is parsed.
                                minute = userGrade.getMinute();
                                second = 0;
                            }

                        } else if (second == 0) {
                            minute--;
                            second = 59;
                        } else {
                            second--;
                        }
                        // The message is only queued here. handler reads it later on the main
                        // thread.
                        handler.sendMessage(message);
                    }
                    try {
                        // Sets the pace of one tick per second.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * 适配器对象
     */
    private void initViewPager() {
        // Defines the tab order: home, events, video, ranking.
        list = new LinkedList<>();
        homeFragment = new HomeFragment();
        list.add(homeFragment);
        list.add(new EventFragment());
        list.add(new VideoFragment());
        list.add(new RankingFragment());
        adapter = new MainAdapter(getSupportFragmentManager(), list);
        mainViewpager.setAdapter(adapter);
        // Must follow setAdapter, because the tab layout builds its tabs from the pager's adapter.
        tabLayout.setViewPager(mainViewpager);
        tabLayout.setTabSpaceEqual(true);


    }

    private void initDrawLayout() {
        // slideOffset runs from 0 (closed) to 1 (open).
        listener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
//				 动画部分
                View mContent = drawerLayout.getChildAt(0);
                //菜单缩放至 1 - 0.3 * (1 - slideOffset)
                float scale = 1 - 0.3f * (1 - slideOffset);
                // The drawer grows from 0.7 when closed to 1.0 when open. For example, offset 0.5
                // gives 0.85.
                ViewHelper.setScaleX(drawerView, scale);
                ViewHelper.setScaleY(drawerView, scale);
                // Darkens the page up to alpha 0.25. This stands in for the drawer's scrim, which
                // is made transparent below.
                ViewHelper.setAlpha(testAlpha, slideOffset * 0.25F);
                // Sets the pivot at mid-height so the vertical shrink closes in evenly from top
                // and bottom.
                ViewHelper.setPivotY(mainLayout, mainLayout.getMeasuredHeight() / 2);
                mainLayout.invalidate();
                // The main layout's height scale goes from 1.0 when closed to 0.8 when open, so
                // offset 0.5 gives 0.9.
                float scaleRight = 0.8f + 0.2f * (1 - slideOffset);
                ViewHelper.setScaleY(mainLayout, scaleRight);
                // The content moves right by the drawer's open width. For example, offset 0.5 with
                // a 600 px drawer moves it 300 px.
                ViewHelper.setTranslationX(mContent, slideOffset * drawerView.getMeasuredWidth());
                ViewHelper.setPivotX(mContent, 0);
                mContent.invalidate();

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Log.i("drawer", "drawer的状态：" + newState);
            }

            // drawer打开
            @Override
            public void onDrawerOpened(View drawerView) {
                // The public flag mirrors the drawer state, and the pager is told about the same
                // state.
                isScroll = true;
                mainViewpager.setScroll(true);
            }

            // drawer关闭
            @Override
            public void onDrawerClosed(View drawerView) {
                isScroll = false;
                mainViewpager.setScroll(false);
                // 窗口关闭时关闭手势滑动
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }
        };
        drawerLayout.setDrawerListener(listener);
        // The color has zero alpha bits, so the built-in scrim is fully transparent.
        drawerLayout.setScrimColor(0xffffff);
    }


    /**
     * Shared by the menu actions so the drawer is shut after each one launches its screen.
     */
    private void close() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtils.d("进入onClick事件");
        // Without a login, every registered click except registration opens LoginActivity,
        // including the menu button that would open the drawer.
        if (MyApplication.isLoading()) {
            UserInfo user = MyApplication.getCurrentUser();
            switch (id) {
                case R.id.main_login:
                    Intent intent = new Intent(this, LoginActivity.class);
                    close();
                    startActivity(intent);
                    break;


                case R.id.main_menu_sign_out:
                case R.id.main_menu_out:
                    // Sign-out clears the saved login flag and user info, then the in-memory user.
                    // setMenu then rebuilds the drawer from the cleared user.
                    SharedPreferences preferences = getSharedPreferences(Configs.SHARED_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean(Configs.SHARED_ISLOADING, false);
                    edit.putString(Configs.SHARED_USERINFO, "");
                    edit.commit();
                    MyApplication.setUser(null);
                    MyApplication.setIsLoading(false);
                    setMenu();
                    close();

                    break;

                case R.id.main_regiest:
                    startActivity(new Intent(this, RegiestActivity.class));
                    close();
                    break;
                case R.id.main_get_menu:
                    drawerLayout.openDrawer(Gravity.LEFT);
                    break;

                // Opened for result 1001 so that onActivityResult can clear the mail badge. The
                // extras are the current inbox, the shown mail's position and the unread count.
                case R.id.mail_info:
                    Intent mailIntent = new Intent(this, MailListActivity.class);
                    mailIntent.putExtra("list", mailBeans);
                    mailIntent.putExtra("position", emailPosition);
                    mailIntent.putExtra("notread", notRead);
                    startActivityForResult(mailIntent, 1001);
                    mailDialog.dismiss();
                    break;
                case R.id.main_menu_image:
                    // Group "1" opens the idol profile, adding the grade only once it has loaded.
                    // Group "2" opens the broker profile. Any other group does nothing.
                    if (user.getGroupid().equals("1")) {
                        Intent idolIntent = new Intent(this, IdolInfoActivity.class);
                        idolIntent.putExtra("sid", user.getUserid());
                        if (userGrade != null) {
                            idolIntent.putExtra("idoltype", userGrade);
                        }
                        startActivity(idolIntent);
                        close();
                    } else if (user.getGroupid().equals("2")) {
                        startActivity(new Intent(this, BrokerInfoActivity.class));
                        close();
                    }
                    break;
                case R.id.main_menu_to_broker:
                case R.id.main_menu_to_idol:
                    // A status of "2" blocks both applications with a toast. This break leaves the
                    // outer switch.
                    if (user.getStatus() != null && user.getStatus().equals("2")) {
                        Toast.makeText(this, "您已申请成为偶像，请等待审核", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    switch (id) {
                        case R.id.main_menu_to_broker:
                            startActivity(new Intent(this, RegiestBrokerActivity.class));
                            close();
                            break;
                        case R.id.main_menu_to_idol:
                            startActivity(new Intent(this, RegiestIdolActivity.class));
                            close();
                            break;
                    }
                    break;

            }
        } else {

            if (id == R.id.main_regiest) {
                startActivity(new Intent(this, RegiestActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isSet is reset before setTag so this resume may show one new-mail dialog. Both setTag
        // and setMenu then send requests.
        isSet = false;
        setTag();
        setMenu();
    }

    /**
     * 初始化菜单
     */
    private void initMenu() {
        // The three drawer layouts are inflated once with no parent, so setMenu can swap them in
        // and out of allMenu.
        noLogin = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.menu_no_login, null, false);
        login = (Button) noLogin.findViewById(R.id.main_login);
        mainRegiest = (Button) noLogin.findViewById(R.id.main_regiest);
        noSel = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.menu_no_sel, null, false);
        mainMenuToBroker = (LinearLayout) noSel.findViewById(R.id.main_menu_to_broker);
        mainMenuToIdol = (LinearLayout) noSel.findViewById(R.id.main_menu_to_idol);
        sign_out = (TextView) noSel.findViewById(R.id.main_menu_sign_out);

        menu = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.menu, null, false);
        mainMenuImage = (ImageView) menu.findViewById(R.id.main_menu_image);
        mainMenuNickname = (TextView) menu.findViewById(R.id.main_menu_nickname);
        mainMenuGrade = (TextView) menu.findViewById(R.id.main_menu_grade);
        mainMenuPro = (ProgressBar) menu.findViewById(R.id.main_menu_pro);
        mainMenuNow = (TextView) menu.findViewById(R.id.main_menu_now);
        mainMenuDjs = (TextView) menu.findViewById(R.id.main_menu_djs);
        out = (Button) menu.findViewById(R.id.main_menu_out);
        myList = (ListView) menu.findViewById(R.id.main_test_my);
        itemBeans = new ArrayList<>();
        // Starts with eight entries in a fixed order. The mail entry sits at index 4, which is
        // size() - 4.
        MyMenuItemBean loveItem = new MyMenuItemBean(R.mipmap.cehua_love, "赞赏的照片", 0);
        loveItem.setIntent(new Intent(this, HasLovedActivity.class));
        itemBeans.add(loveItem);
        zanIdol = new MyMenuItemBean(R.mipmap.cehua_love, "签约偶像照片", 0);
        zanIdol.setIntent(new Intent(this, MyIdolActivity.class));
        itemBeans.add(zanIdol);
        MyMenuItemBean listItem = new MyMenuItemBean(R.mipmap.cehua_list, "签约经纪人列表", 0);
        Intent listIntent = new Intent(this, GetIdolContactActivity.class);
        // The extra starts at 1. setMenu rewrites it to 2 for group "2" on the same Intent object.
        listIntent.putExtra("type", 1);
        listItem.setIntent(listIntent);
        itemBeans.add(listItem);

        MyMenuItemBean photoItem = new MyMenuItemBean(R.mipmap.cehua_photo, "拍照/上传", 0);
        photoItem.setIntent(new Intent(this, PhotoActivity.class));
        itemBeans.add(photoItem);

        MyMenuItemBean mailItem = new MyMenuItemBean(R.mipmap.cehua_youijan, "邮箱", 0);
        // Starts with an empty list. setTag later puts in the real inbox.
        mailItem.setIntent(new Intent(this, MailListActivity.class).putExtra("list", new ArrayList<MailBean>()));
        itemBeans.add(mailItem);

        MyMenuItemBean storeItem = new MyMenuItemBean(R.mipmap.cehua_store, "商城", 0);
        storeItem.setIntent(new Intent(this, StoreActivity.class));
        itemBeans.add(storeItem);
        MyMenuItemBean userItem = new MyMenuItemBean(R.mipmap.cehua_person, "个人账户", 0);
        userItem.setIntent(new Intent(this, IndividualAccountActivity.class));
        itemBeans.add(userItem);
        MyMenuItemBean versionItem = new MyMenuItemBean(R.mipmap.cehua_update, "版本更新", 0);
        versionItem.setIntent(new Intent(this, AppUpdateActivity.class));
        itemBeans.add(versionItem);
        menuAdapter = new MyMenuAdapter(itemBeans, this);
        myList.setAdapter(menuAdapter);
        myList.setOnItemClickListener(this);
    }

    /**
     * 设置菜单
     */
    private void setMenu() {
        // Clearing first ensures only one of the three layouts is shown.
        allMenu.removeAllViews();
        UserInfo user = MyApplication.getCurrentUser();
        // A null user or group shows the login prompt, and group "3" shows the apply-to-join
        // layout. Any other group gets the full menu.
        if (user == null || user.getGroupid() == null) {
            allMenu.addView(noLogin);
        } else if (user.getGroupid().equals("3")) {
            allMenu.addView(noSel);
        } else {
            allMenu.addView(menu);
            String gid = user.getGroupid();
            String uid = user.getUserid();
            mainMenuNickname.setText(user.getNickname());
            // Group "2" yields: loved photos, signed-idol photos, list (type 2), mail, store,
            // account, update. Other groups yield: loved photos, list (type 1), photo upload,
            // mail, store, account, update. The title checks make repeated calls, and switches
            // between groups, always end with seven entries and mail at index 3.
            if (gid.equals("2")) {
                if (!itemBeans.get(1).getTitle().equals("签约偶像照片")) {
                    itemBeans.add(1, zanIdol);
                }
                itemBeans.get(2).setTitle("签约偶像列表");
                itemBeans.get(2).getIntent().putExtra("type", 2);
                if (!itemBeans.get(3).getTitle().equals("邮箱")) {
                    itemBeans.remove(3);
                }
            } else {
                if (itemBeans.get(1).getTitle().equals("签约偶像照片")) {
                    itemBeans.remove(1);
                }
                itemBeans.get(1).setTitle("签约经纪人列表");
                itemBeans.get(1).getIntent().putExtra("type", 1);
                if (itemBeans.get(2).getTitle().equals("邮箱")) {
                    MyMenuItemBean photoItem = new MyMenuItemBean(R.mipmap.cehua_photo, "拍照/上传", 0);
                    photoItem.setIntent(new Intent(this, PhotoActivity.class));
                    itemBeans.add(2, photoItem);
                }
            }
            menuAdapter.notifyDataSetChanged();
            LogUtils.d("设置头像" + LoadImageUtil.getRealURL(uid, user.getAvatar()));
            Glide.with(this).load(LoadImageUtil.getRealURL(uid, user.getAvatar())).into(mainMenuImage);
            // userid and sid both carry the user's own id. The sign is built from the same
            // timestamp and ids.
            RequestParams params = new RequestParams("http://server.example/index.php?m=point&c=api&o=get");
            params.addBodyParameter("userid", uid);
            params.addBodyParameter("sid", uid);
            // Seconds since the epoch, matching the value passed to getSign.
            long timestamp = System.currentTimeMillis() / 1000;
            params.addBodyParameter("time", timestamp + "");
            params.addBodyParameter("sign", GetSignUtils.getSign(timestamp, uid, uid));
            HttpEvent.onLoadFinish(params, new HttpCallBack() {

                @Override
                public void success(JSONObject jsonObject) {
                    try {
                        // Only code "1" is parsed. Any other code leaves the grade and counters
                        // unchanged.
                        if ("1".equals(jsonObject.getString("code"))) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson mapper = new Gson();
                            userGrade = mapper.fromJson(data.toString(), UserGradeBean.class);
                            if (userGrade != null) {
                                mainMenuGrade.setText(userGrade.getLvname());
                                appreciateMax = userGrade.getAppreciateMax();
                                surplusAppreciate = userGrade.getSurplusAppreciate();
                                // The third argument is treated as seconds; setTime splits it into
                                // minutes and seconds.
                                setTime(appreciateMax, surplusAppreciate, userGrade.getSurplusTime());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The mail entry is at size() - 4 and is opened for result 1001 so a RESULT_OK return
        // clears its badge. With seven entries that is position 3.
        if (position != itemBeans.size() - 4) {
            startActivity(itemBeans.get(position).getIntent());
        } else {
            startActivityForResult(itemBeans.get(position).getIntent(), 1001);
        }
        close();
    }


    /**
     * 设置阅读倒计时
     *
     * @param all   总共的个数
     * @param now   当前的个数
     * @param total 剩余的时间
     */
    private void setTime(int all, int now, int total) {
        // Example: a total of 125 seconds gives 2:05, and all 10 with now 7 gives remainNum 3.
        // Under the countdown thread's lock; ticks still queued carry the old count and are
        // dropped.
        synchronized (this) {
            minute = total / 60;
            second = total % 60;
            remainNum = all - now;
            handler.removeCallbacksAndMessages(null);
        }
        // all becomes the bar's maximum and now its progress, so a count of 7 of 10 fills 70%.
        mainMenuPro.setMax(all);
        mainMenuPro.setProgress(now);
        String str;
        // userGrade is non-null here, because the only caller checks it first.
        if (userGrade.getAppreciateStock() > 0) {
            str = now + "/" + all + "(" + userGrade.getAppreciateStock() + ")";
        } else {
            str = now + "/" + all;
        }
        mainMenuNow.setText(str);
        TextColorUtils.setTextColor(this, mainMenuNow, 0, str.indexOf("/"), R.color.bg_first, str);

        LogUtils.d(remainNum + "");
        //如果存在倒计时
        if (remainNum != 0 && !timeThread.isAlive()) {
            // A Thread can be started only once, so a finished one is replaced before start. A
            // thread that never ran is still NEW and is started directly. A negative remainNum
            // also starts it, and the loop ends at the first 0:00.
            if (timeThread.getState() == Thread.State.TERMINATED) {
                countdownRunning = true;
                getTimeThread();
            }
            timeThread.start();
        }
    }

    private void setTag() {
        final UserInfo user = MyApplication.getCurrentUser();
        if (user != null) {
            Log.d("debug111", "groupidid=" + user.getGroupid());
            // Requests page 1 of the user's inbox. The sign covers the timestamp, the user id and
            // the page "1".
            RequestParams requestParams = new RequestParams("http://server.example/index.php?m=message&c=api&o=inbox");
            requestParams.addBodyParameter("userid", user.getUserid());
            requestParams.addBodyParameter("page", "1");
            long timestamp = System.currentTimeMillis() / 1000;
            requestParams.addBodyParameter("time", timestamp + "");
            String sign = GetSignUtils.getSign(timestamp, user.getUserid(), "1");
            requestParams.addBodyParameter("sign", sign);
            HttpEvent.onLoadFinish(requestParams, new HttpCallBack() {
                @Override
                public void success(JSONObject jsonObject) {
                    Log.d("debug111", "success  邮件" + jsonObject.toString());
                    try {
                        // The list is cleared before the code check, so a response with any other
                        // code leaves it empty.
                        mailBeans.clear();
                        if ("1".equals(jsonObject.getString("code"))) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            notRead = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mailJson = jsonArray.getJSONObject(i);
                                Gson mapper = new Gson();

                                MailBean mailBean = mapper.fromJson(mailJson.toString(), MailBean.class);
                                mailBeans.add(mailBean);
                                // loadUserInfo is called once per matching mail. A response with
                                // several idol-flagged or coin-purchase mails calls it several
                                // times.
                                if (mailBean.getIsidol().equals("1")) {
                                    MyApplication.loadUserInfo(getSharedPreferences(Configs.SHARED_NAME, MODE_PRIVATE), user
                                            .getUserid());
                                }
                                // Status "1" marks a mail as unread.
                                if ("1".equals(mailBean.getStatus())) {
                                    notRead++;
                                    if (mailBean.getSubject().equals("购买金币")) {
                                        MyApplication.loadUserInfo(getSharedPreferences(Configs.SHARED_NAME, MODE_PRIVATE), MyApplication.getCurrentUser()
                                                .getUserid());
                                    }
                                    if (!isSet) {
                                        // The dialog is built from this response's first unread
                                        // mail; one still shown from an earlier response is closed.
                                        if (mailDialog != null) {
                                            mailDialog.dismiss();
                                        }
                                        mailDialog = DialogUtils.getMailDialog(HomeActivity.this,
                                                mailBean);
                                        // Records which mail the dialog shows, so a later launch
                                        // of the mail list can be opened at it.
                                        emailPosition = i;
                                        mailDialog.show();
                                        //通过获取dialog的window对象进而获取其属性
                                        WindowManager.LayoutParams params = mailDialog.getWindow().getAttributes();
                                        //设置需要修改的属性
                                        params.width = ScreenUtils.dip2px(HomeActivity.this, 300.0f);
                                        mailDialog.getWindow().setAttributes(params);
                                        isSet = true;
                                    }
                                }

                            }
                            // The mail entry's intent gets the position, the same mailBeans list
                            // and the unread count. Extras put earlier are overwritten.
                            itemBeans.get(itemBeans.size() - 4).getIntent().putExtra("position",
                                    emailPosition).putExtra("list", mailBeans).putExtra("notread", notRead);
                            if (notRead != 0) {
                                itemBeans.get(itemBeans.size() - 4).setBadgeCount(notRead);
                                menuAdapter.notifyDataSetChanged();
                            } else {
                                itemBeans.get(itemBeans.size() - 4).setBadgeCount(0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public void OnDoubleClick(View v) {
        // Only the home page reacts. The cast requires HomeFragment to be an ImageBaseFragment.
        BaseFragment fragment = list.get(mainViewpager.getCurrentItem());
        if (fragment instanceof HomeFragment) {
            int position = ((ImageBaseFragment) fragment).getPosition();
            new GoTopTask().execute(position);
        }
    }

    @Override
    public void OnSingleClick(View v) {

    }

    /**
     * Publishes indices from the start position down, 5 ms apart. After 16 steps it jumps to 0.
     * Example: starting at 40 it publishes 40 down to 25, then 0. Starting at 10 it publishes 10
     * down to 0.
     */
    private class GoTopTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            for (int i = params[0]; i >= 0; i--) {
                publishProgress(i);
                // time lives in the activity and is reset in onPreExecute before each run.
                time++;
                if (time > 15) {
                    publishProgress(0);
                    break;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            time = 0;
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // Each index scrolls the list of whichever page is current when the update arrives.
            int position = values[0];
            ((ImageBaseFragment) list.get(mainViewpager.getCurrentItem())).getListView().
                    smoothScrollToPosition(position);
            super.onProgressUpdate(values);
        }

    }

    /**
     * Steps taken by the current GoTopTask.
     */
    private int time = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Two back presses within 1000 ms exit the process. Since firstTime starts at 0,
                // the first press always shows the toast. Returning true means back never finishes
                // the activity the usual way.
                if (secondTime - firstTime > 1000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    System.exit(0);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the toast.
     */
    private long firstTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both ways of opening the mail list use 1001, so either return with RESULT_OK clears
            // the badge at size() - 4.
            if (requestCode == 1001) {
                itemBeans.get(itemBeans.size() - 4).setBadgeCount(0);
                menuAdapter.notifyDataSetChanged();
            }

        }
    }
}
