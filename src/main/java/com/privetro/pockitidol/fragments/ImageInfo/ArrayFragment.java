/*
 * Shows one uploaded photo's detail page inside ImageInfoActivity: the picture with its
 * description, tags and optional video link, the idol's grade panel, a like counter with a
 * countdown for regaining likes, share buttons, audio replay and a comment thread. onCreateView
 * reads the bean, position and isShow arguments stored by newInstance, and init binds the views
 * and loads the first page of comments. onResume fetches the viewer's like allowance, and that
 * result feeds setTime, which starts a background thread that posts one tick per second to
 * handler. Likes and comments go to the server as signed HTTP posts, and their results are posted
 * on EventBus as FirstEvent and MusicEvent; onEvent applies incoming MusicEvent posts to this
 * page. Users whose group id is not 1 or 2 get a registration chooser instead of most actions.
 */
package com.privetro.pockitidol.fragments.ImageInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.privetro.pockitidol.DownImageActivity;
import com.privetro.pockitidol.Event.FirstEvent;
import com.privetro.pockitidol.Event.MusicEvent;
import com.privetro.pockitidol.IdolInfoActivity;
import com.privetro.pockitidol.ImageInfoActivity;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.NewGuiZeActivity;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.RegiestBrokerActivity;
import com.privetro.pockitidol.RegiestIdolActivity;
import com.privetro.pockitidol.SinaActivity;
import com.privetro.pockitidol.adapters.CommentsAdapter;
import com.privetro.pockitidol.bean.CommentBean;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.InputUtils;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;
import com.privetro.pockitidol.utils.MyCallBack;
import com.privetro.pockitidol.utils.PopupShowUtils;
import com.privetro.pockitidol.utils.SDcardUtils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.ShareUtils;
import com.privetro.pockitidol.utils.TextColorUtils;
import com.privetro.pockitidol.utils.XUtil;
import com.privetro.pockitidol.views.FireFrostActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One instance handles every click on its own views and on the bulk-like popup, touches on the
 * scroll view, the like animation's callbacks and comment-row taps, so all input routes through
 * onClick, onTouch and onItemClick.
 */
public class ArrayFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        Animation.AnimationListener, AdapterView.OnItemClickListener {
    private ImageView share, loves_layout, allSend, icon_l, icon_s, idolOne,anim,rePlay;
    private ListView listView;
    private MainImageBean bean;
    /**
     * isSendComment is true while a comment post is in flight and blocks a second send.
     * isGetComments and isGetUser are set when the comment load and the grade load return; only
     * isShowLayout reads them.
     */
    private boolean isSendComment, isGetComments, isGetUser;
    private TextView countDown, timeCount, name, type, loves, sendS, sendM, sendL,myGold;
    private EditText commentTxt;
    private Animation animation;
    private String userid,nickname;
    /**
     * myLikes is this viewer's own like count, shown in brackets after the total. currentPosition
     * is the page index from the arguments; it tags outgoing events and filters incoming ones in
     * onEvent.
     */
    private int myLikes,currentPosition;
    private View bg_layout;
    private CommentsAdapter adapter;
    private List<CommentBean> list;
    private TagFlowLayout mFlowLayout;
    private Thread timeThread;
    /**
     * minute and second hold the time left in the current regeneration round, and remainNum is the
     * number of rounds still to run (appreciateMax minus surplusAppreciate). setTime writes these
     * fields on the main thread, and the countdown thread reads and decrements them.
     */
    private int minute, second, appreciateMax, surplusAppreciate, remainNum;
    private ProgressBar progressBar;
    /**
     * Loop flag for the countdown thread. The thread sets it true at start and clears it when the
     * rounds run out; onDestroy also clears it to end the loop.
     */
    private boolean counting;
    private FrameLayout frameLayout;
    private LinearLayout shareLayout;
    /**
     * uploadid is the photo id as a string and sid is the idol's id; most requests send both.
     */
    private String uploadid, sid;
    private UserGradeBean userGradeBean;
    private PopupWindow popWindow;
    private ScrollView scrollView;
    private CheckBox noDisplay;
    /**
     * -1 means the next comment is top-level. Otherwise it holds the index in list of the comment
     * being replied to. onItemClick sets it, and it is reset after a successful post or a rejected
     * self-reply.
     */
    private int currentComment=-1;
    /**
     * Becomes true once the first comment page has made the list visible. sendComment checks it so
     * the list also appears when the first comment is posted on a page that had none.
     */
    private boolean listIsshow=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bg_layout = null;
        // bg_layout is the root for every findViewById in init and is what this method returns.
        bg_layout = inflater.inflate(R.layout.fragment_array, container, false);
        if (!EventBus.getDefault().isRegistered(true)) {
            // Registers this fragment with the default EventBus so the @Subscribe onEvent method
            // receives MusicEvent posts; onDestroyView unregisters it.
            EventBus.getDefault().register(this);
        }
        // Reads the current user's id and nickname once; later requests and the self-like and
        // self-reply checks use these copies.
        userid = MyApplication.getCurrentUser().getUserid();
        nickname=MyApplication.getCurrentUser().getNickname();
        boolean isShow = getArguments().getBoolean("isShow", false);
        Long tsLong = System.currentTimeMillis();
        // Today's date is formatted as yyyy-MM-dd and compared with the stored reminder date. The
        // activity popup opens only when the two differ, and today's date is saved first, so the
        // popup appears at most once per day across all pages that pass isShow.
        String ts = new SimpleDateFormat("yyyy-MM-dd").format(new Date(tsLong));
        if (isShow&&!ts.equals(MyApplication.getReminbk())) {
            ImageInfoActivity activity = (ImageInfoActivity) getActivity();
            MyApplication.setReminbk(ts);
            activity.showPopup();
        }
        // The animation is loaded once and reused for every like. init later sets this fragment as
        // its listener, which shows and hides the anim view around each run.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.my_anim);
        bean = (MainImageBean) getArguments().getSerializable("bean");
        LogUtils.d("服务器传来的bean" + bean.getDescribe());
        currentPosition = getArguments().getInt("position");
        sid = bean.getSid();
        // The photo id is turned into a string here because it is sent as a body parameter and
        // used as signature input in several requests.
        uploadid = "" + bean.getPhotoid();
        // init must run before showCountdown. showCountdown only builds an unstarted thread, so
        // that setTime's isAlive check always has an object to test.
        init();
        showCountdown();
        Glide.with(getContext()).load(new File("","")).asGif().into(anim);
        return bg_layout;
    }

    private void init() {
        idolOne = (ImageView) bg_layout.findViewById(R.id.image_info_hg);
        myGold=(TextView)bg_layout.findViewById(R.id.image_info_my_likes);
        Button cancleShare = (Button) bg_layout.findViewById(R.id.image_info_share_cancel);
        rePlay=(ImageView)bg_layout.findViewById(R.id.image_info_replay);
        shareLayout = (LinearLayout) bg_layout.findViewById(R.id.image_info_share_layout);
        ImageView qqShare = (ImageView) bg_layout.findViewById(R.id.image_info_qq);
        ImageView sinaShare = (ImageView) bg_layout.findViewById(R.id.image_info_sina);
        ImageView wechatShare = (ImageView) bg_layout.findViewById(R.id.image_info_wechat);
        ImageView wechatrootShare = (ImageView) bg_layout.findViewById(R.id.image_info_wechatroot);
        share = (ImageView) bg_layout.findViewById(R.id.imge_info_share);
        LinearLayout grade = (LinearLayout) bg_layout.findViewById(R.id.image_info_grade_layout);
        ImageView back = (ImageView) bg_layout.findViewById(R.id.image_info_back);
        TextView read = (TextView) bg_layout.findViewById(R.id.play);
        progressBar = (ProgressBar) bg_layout.findViewById(R.id.image_info_pro);
        String videourl = bean.getVideourl();
        LinearLayout videolayout = (LinearLayout) bg_layout.findViewById(R.id.image_info_video_layout);
        // The video row is shown only for a non-empty URL. Its text is underlined to look like a
        // link, and tapping it opens SinaActivity with the URL.
        if (videourl == null || videourl.length() == 0) {
            videolayout.setVisibility(View.GONE);
        } else {
            videolayout.setVisibility(View.VISIBLE);
            read.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            read.setText(bean.getVideodesc());
        }
        icon_l = (ImageView) bg_layout.findViewById(R.id.image_info_l);
        setImageParms(bean.getWidth(), bean.getHeight());
        icon_s = (ImageView) bg_layout.findViewById(R.id.image_info_s);
        name = (TextView) bg_layout.findViewById(R.id.image_info_name);
        type = (TextView) bg_layout.findViewById(R.id.image_info_type);
        countDown = (TextView) bg_layout.findViewById(R.id.image_info_countdown);
        timeCount = (TextView) bg_layout.findViewById(R.id.image_info_time_count);
        loves = (TextView) bg_layout.findViewById(R.id.image_info_love);
        // 255 * 0.48 = 122.4, which the int cast truncates to an alpha of 122.
        loves.getBackground().setAlpha((int) (255 * 0.48));
        TextView imageDes = (TextView) bg_layout.findViewById(R.id.image_info_image_des);
        String describe = bean.getDescribe();
        if (describe != null && describe.length() > 0) {
            // starNum is one past the first "[" and endNum is the next "]" after it. For
            // "abc[tag]def", starNum = 4 and endNum = 7, so getClickableSpan colours "tag". When
            // there is no "[", indexOf returns -1 and starNum becomes 0, which selects the
            // plain-text branch.
            int starNum = describe.indexOf("[") + 1;
            int endNum = describe.indexOf("]", starNum);
            if (starNum != 0&&endNum!=-1) {
                imageDes.setText(getClickableSpan(describe, starNum, endNum));
                // Only a ForegroundColorSpan is applied; LinkMovementMethod is still set on the
                // view.
                imageDes.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                imageDes.setText(describe);
            }
        } else {
            imageDes.setVisibility(View.GONE);
        }
        loves_layout = (ImageView) bg_layout.findViewById(R.id.image_info_love_layout);
        TextView send = (TextView) bg_layout.findViewById(R.id.image_info_comment_send);
        commentTxt = (EditText) bg_layout.findViewById(R.id.image_info_comment_edittext);
        scrollView = (ScrollView) bg_layout.findViewById(R.id.image_info_scroll);
        scrollView.setOnTouchListener(this);
        allSend=(ImageView)bg_layout.findViewById(R.id.image_info_all_push);
        // The bulk-like popup is inflated once here with its 100, 500 and 1000 options, a cancel
        // text and a "don't remind" checkbox. The popup's views are registered with onClick below
        // together with the page's own views.
        LinearLayout popLayout= (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_thumb_up_all,null,false);
        sendS=(TextView)popLayout.findViewById(R.id.tv_thumb_pu_100);
        sendM=(TextView)popLayout.findViewById(R.id.tv_thumb_pu_500);
        sendL=(TextView)popLayout.findViewById(R.id.tv_thumb_pu_1000);
        TextView noShow=(TextView)popLayout.findViewById(R.id.tv_cancel);
        noDisplay=(CheckBox)popLayout.findViewById(R.id.cb_remind_off);
        popWindow = PopupShowUtils.getGeneralPopup(getContext(), popLayout);
        // Every view listed here routes its clicks to onClick, which tells them apart by id.
        EventUtils.setOnclick(this, icon_l, name, loves_layout, share, send, read, back, grade, qqShare, wechatShare,
                sinaShare, wechatrootShare, rePlay,cancleShare,allSend,sendS,sendM,sendL,noShow);
        ViewGroup.LayoutParams layoutParams = icon_l.getLayoutParams();
        // The image fills the screen width minus 40dp, and its height keeps the photo's aspect
        // ratio. For example, a 1080px screen at density 3 gives 1080 - 120 = 960px of width, and
        // an 800x600 photo then gets a height of 600 * 960 / 800 = 720px. The multiplication
        // happens before the integer division, and the height is skipped when the photo width is
        // 0.
        layoutParams.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 40);
        if (bean.getWidth() != 0) {
            layoutParams.height = bean.getHeight() * layoutParams.width / bean.getWidth();
        }
        icon_l.setLayoutParams(layoutParams);
        // xUtils loads the photo URL into icon_l asynchronously.
        x.image().bind(icon_l, bean.getPhoto());
        loves.setText("" + bean.getAdmirenum());
        anim = (ImageView) bg_layout.findViewById(R.id.image_info_anim);
        mFlowLayout = (TagFlowLayout) bg_layout.findViewById(R.id.id_flowlayout);
        String lable = bean.getLable();
        if (lable != null && lable.length() > 0) {
            List<String> dataList = new ArrayList<>();
            // Labels are separated by "#", and blank pieces are dropped. For "#cute# #idol" the
            // split gives "", "cute", " " and "idol", so two tags remain. Kept pieces are not
            // trimmed.
            String[] split = lable.split("#");
            for (String s : split) {
                if (s.trim().length() > 0) {
                    dataList.add(s);
                }
            }
            mFlowLayout.setAdapter(new TagAdapter<String>(dataList) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv,
                            mFlowLayout, false);
                    // left is 5dp in pixels, so each tag gets 10dp of horizontal padding and 5dp
                    // of vertical padding, white text and the bq_layout background.
                    int left = ScreenUtils.dip2px(getContext(), 5);
                    tv.setText(o);
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.bq_layout);
                    tv.setPadding(left * 2, left, left * 2, left);
                    return tv;
                }
            });
        } else {
            mFlowLayout.setVisibility(View.GONE);
        }
        listView = (ListView) bg_layout.findViewById(R.id.image_info_list_view);
        listView.setDivider(null);
        list = new ArrayList<>();
        adapter = new CommentsAdapter(list, getContext(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Requests only page 1 of the comments. The sign is computed from the same time, uploadid
        // and page values that go in the body.
        RequestParams getComment = new RequestParams("http://api.idolapp.example/index.php?m=comment&c=api&o=get");
        getComment.addBodyParameter("uploadid", uploadid);
        long sTime = System.currentTimeMillis() / 1000;
        getComment.addBodyParameter("time", sTime + "");
        getComment.addBodyParameter("page", "1");
        String sign = GetSignUtils.getSign(sTime, uploadid, "1");
        getComment.addBodyParameter("sign", sign);
        HttpEvent.onLoadFinish(getComment, new HttpCallBack() {
            @Override
            public void success(JSONObject obj) {
                try {
                    String code = obj.getString("code");
                    Log.d("debug111", "评论返回数据为" + obj.toString());
                    // The list is filled and made visible only when code is "1" and a data array
                    // is present; any other code leaves the list as laid out.
                    if ("1".equals(code)) {
                        JSONArray data = obj.getJSONArray("data");
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                CommentBean commentBean = new CommentBean();
                                Gson gson = new Gson();
                                // Each array element is converted back to JSON text and mapped
                                // onto CommentBean with Gson; the earlier new CommentBean() is
                                // replaced by this result.
                                commentBean = gson.fromJson(jsonObject.toString(), CommentBean.class);
                                list.add(commentBean);
                            }
                            listView.setVisibility(View.VISIBLE);
                            listIsshow=true;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Set whatever the response code is, so a failed response still counts as
                    // returned.
                    isGetComments = true;
                    if (list.size() == 0) {
                    }
                    isShowLayout();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        animation.setAnimationListener(this);
        LinearLayout rapLayout = (LinearLayout) bg_layout.findViewById(R.id.array_layout);
        // The block is visible when the user's group id is null or is anything other than "3". It
        // is invisible for group "3" or when there is no current user.
        if (MyApplication.getCurrentUser() != null && (MyApplication.getCurrentUser().getGroupid() == null ||
                !MyApplication.getCurrentUser().getGroupid().equals("3"))) {
            rapLayout.setVisibility(View.VISIBLE);
        } else {
            rapLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setImageParms(int width, int height) {
    }

    private void showShare() {
        // The panel slides in only from GONE, so repeated taps on the share icon do not restart
        // the animation.
        if (shareLayout.getVisibility() == View.GONE) {
            LogUtils.d("分享visibility");
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_in));
        }
    }

    private void showCountdown() {
        // Builds the countdown worker but does not start it; setTime starts it. Each pass sends
        // one snapshot of the timer to handler and then sleeps one second.
        timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                counting = true;
                while (counting) {
                    // The message captures minute, second and remainNum before they change, so it
                    // carries the value to display for this second. what holds the round count,
                    // which lets handler notice when a round has ended.
                    Message message = Message.obtain();
                    message.arg1 = minute;
                    message.arg2 = second;
                    message.what = remainNum;
                    // At 0:00 one round is complete and one like has been regained. The loop stops
                    // when no rounds remain; otherwise the next round restarts at userGradeBean's
                    // minute value with 0 seconds.
                    if (minute == 0 && second == 0) {
                        remainNum--;
                        if (remainNum==0){
                            counting=false;
                        }else{
                            minute = userGradeBean.getMinute();
                            second = 0;
                        }
                    } else {
                        // Counts down across the minute boundary. For example, 2:00 becomes 1:59,
                        // and 1:59 becomes 1:58.
                        if (second == 0) {
                            minute = minute - 1;
                            second = 59;
                        } else {
                            second = second - 1;
                        }
                    }
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handler() without a Looper binds to the thread that constructs the fragment, so these UI
     * updates run there rather than on the countdown thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Fields are zero-padded to two digits. For example, arg1 = 3 and arg2 = 7 are shown
            // as "03:07".
            int min = msg.arg1;
            String minString = min + "";
            int second = msg.arg2;
            String sSecond = second + "";
            if (min < 10) {
                minString = "0" + min;
            }
            if (second < 10) {
                sSecond = "0" + second;
            }
            if (msg.what != remainNum) {//剩余轮数已变化,说明恢复了一个赞,+1
                surplusAppreciate++;
                // The progress bar's maximum and current value are set again each time a like is
                // regained, so the bar tracks the incremented count.
                progressBar.setMax(appreciateMax);
                progressBar.setProgress(surplusAppreciate);
                setZanNumInText();
            }
            String text = "回复倒计时   " + minString + ":" + sSecond;
            countDown.setText(text);
            // The countdown is shown while likes are below the cap and hidden as soon as
            // surplusAppreciate reaches appreciateMax.
            if (countDown.getVisibility() == View.INVISIBLE && appreciateMax != surplusAppreciate) {
                countDown.setVisibility(View.VISIBLE);
            }
            if (appreciateMax == surplusAppreciate) {
                countDown.setVisibility(View.INVISIBLE);
            }
            // Colours from index 5 to the end. The first five characters are the label, so the
            // spaces and the time take the bg_first colour.
            TextColorUtils.setTextColor(getContext(), countDown, 5, text.length(),
                    R.color.bg_first, text);
        }
    };

    @Override
    public void onClick(View v) {
        // isRegist is true only for group ids "1" and "2". Every other user falls through to the
        // registration branch at the end.
        if (isRegist()) {
            long time = System.currentTimeMillis() / 1000;
            if (v.getId() == R.id.image_info_comment_send) {
                // The guard is cleared in sendComment's success callback or on a rejected
                // self-reply, and until then further taps only show a toast.
                if (!isSendComment) {
                    sendComment();
                } else {
                    Toast.makeText(getContext(), "正在发送评论，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.item_comment_list_delate) {//删除评论
                // The view's tag is cast to an int and used as the index into list, both for the
                // id sent to the server and for the later removal.
                final int tag = (int) v.getTag();
                RequestParams del = new RequestParams("http://api.idolapp.example/index.php?m=comment&c=api&o=del");
                String myuserid = MyApplication.getCurrentUser().getUserid();
                final String id = list.get(tag).getId();
                del.addBodyParameter("id", id);
                del.addBodyParameter("userid", myuserid);
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                del.addBodyParameter("time", "" + currentTimeMillis);
                // The signature covers the same time, comment id and user id that go in the body.
                del.addBodyParameter("sign", GetSignUtils.getSign(currentTimeMillis, id, myuserid));
                LogUtils.d("发起删除请求" + tag);
                HttpEvent.onLoadFinish(del, new HttpCallBack() {
                    @Override
                    public void success(JSONObject obj) throws JSONException {
                        String code = obj.getString("code");
                        if (code.equals("1")) {
                            // Removes the row at the index captured when the delete was tapped,
                            // then refreshes the adapter.
                            list.remove(tag);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getContext(), "已成功删除", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                switch (v.getId()) {
                    case R.id.image_info_back:
                        MusicUtils.play(2);
                        getActivity().finish();
                        break;
                    case R.id.play:
                        Intent intent = new Intent(getContext(), SinaActivity.class);
                        intent.putExtra("url", bean.getVideourl());
                        startActivity(intent);
                        break;
                    // Both the heart and the popup's cancel text fall through to this case, so
                    // dismissing the bulk popup by its cancel text also sends a single like.
                    // FireFrostActivity.save is called first when the popup's checkbox is ticked.
                    case R.id.image_info_love_layout://点赞
                    case R.id.tv_cancel:
                        if (noDisplay.isChecked()){
                            FireFrostActivity.save(getContext());
                        }
                        popWindow.dismiss();
                        // The heart stays unclickable until sendZan's onFinished, which runs after
                        // the like request completes or fails, so taps cannot stack requests.
                        loves_layout.setClickable(false);
                        RequestParams params = new RequestParams("http://api.idolapp.example/index.php?m=point&c=api&o=post");
                        params.addBodyParameter("userid", userid);
                        params.addBodyParameter("sid", sid);
                        params.addBodyParameter("uploadid", uploadid);
                        params.addBodyParameter("time", "" + time);
                        // The single-like signature covers time, userid, sid and uploadid,
                        // matching the body values.
                        params.addBodyParameter("sign", GetSignUtils.getSign(time, userid, sid, uploadid));
                        sendZan(params,1);
                        break;
                    case R.id.image_info_all_push:
                        // A viewer whose user id equals the photo's sid is refused. Anyone else
                        // gets a window dimmed to 0.5 alpha and the centred bulk-like popup.
                        if (MyApplication.getCurrentUser().getUserid().equals(bean.getSid())) {
                            Toast.makeText(getContext(), "不能为自己点赞", Toast.LENGTH_SHORT).show();
                        } else {
                            reduceLight();
                            popWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                        }
                        break;
                    case R.id.imge_info_share:
                        showShare();
                        break;
                    case R.id.image_info_qq:
                        LogUtils.d("QQ分享");
                        ShareUtils.qqShare(bean.getPhoto(), bean.getPhotoid() + "", getContext(),userid);
                        break;
                    case R.id.image_info_wechat:
                        ShareUtils.WeChat(bean.getPhoto(), bean.getPhotoid() + "", name.getText().toString(),
                                getContext(),userid);
                        break;
                    case R.id.image_info_sina:
                        ShareUtils.SinaShare(bean.getPhoto(),bean.getPhotoid()+"",getContext(),userid);
                        break;
                    case R.id.image_info_wechatroot:
                        ShareUtils.WeChatRoom(bean.getPhoto(), bean.getPhotoid() + "", name.getText().toString(),
                                getContext(),userid);
                        break;
                    case R.id.image_info_share_cancel:
                        if (shareLayout.getVisibility() == View.VISIBLE) {
                            shareLayout.setVisibility(View.GONE);
                            LogUtils.d("分享gone");
                            shareLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.
                                    share_out));
                        }
                        break;
                    case R.id.image_info_grade_layout:
                        Intent idolIntent;
                        // Opens IdolInfoActivity when MyApplication.isFouce() is true, and
                        // NewGuiZeActivity with type 3 otherwise. Both receive the sid and
                        // userGradeBean, which stays null until getUserGradBean succeeds.
                        if (MyApplication.isFouce()) {
                            idolIntent = new Intent(getContext(), IdolInfoActivity.class);
                        } else {
                            idolIntent = new Intent(getContext(), NewGuiZeActivity.class);
                            idolIntent.putExtra("type", 3);
                        }
                        idolIntent.putExtra("sid", bean.getSid());
                        idolIntent.putExtra("idoltype", userGradeBean);
                        startActivity(idolIntent);
                        break;
                    case R.id.image_info_replay:
                        String sound = bean.getSound();
                        // Replay starts only while the activity's player is idle and the sound is
                        // null or an .mp3 file. The button is then disabled and shows bf2 until
                        // onEvent receives a MusicEvent for this position.
                        if (!((ImageInfoActivity)getActivity()).player.isPlaying()&&(sound==null||sound.endsWith(".mp3"))) {
                            LogUtils.d("重播音乐");
                            rePlay.setClickable(false);
                            rePlay.setImageResource(R.mipmap.bf2);
                            ((ImageInfoActivity) getActivity()).playMusic(currentPosition);
                        }
                        break;
                    case R.id.image_info_l:
                        Intent downIntent = new Intent(getContext(), DownImageActivity.class);
                        String photo = bean.getPhoto();
                        downIntent.putExtra("url", photo);
                        // The file name is the last path segment of the photo URL; for example,
                        // ".../p/abc.jpg" gives "abc.jpg". The photo's width and height are passed
                        // along with it.
                        downIntent.putExtra("name", photo.substring(photo.lastIndexOf("/") + 1));
                        downIntent.putExtra("width",bean.getWidth());
                        downIntent.putExtra("height",bean.getHeight());
                        startActivity(downIntent);
                        break;
                    case R.id.tv_thumb_pu_100:
                        // The three popup options map to fixed bulk amounts; setIsHideAllSend
                        // controls which of them are visible for the current stock.
                        oneKeySend(100);
                        break;
                    case R.id.tv_thumb_pu_500:
                        oneKeySend(500);
                        break;
                    case R.id.tv_thumb_pu_1000:
                        oneKeySend(1000);
                        break;
                }
            }
        } else {
            // The select_broker and select_idol ids belong to the chooser popup that getPop builds
            // with this fragment as its listener, so those taps arrive here.
            if (v.getId() == R.id.select_broker) {
                startActivity(new Intent(getContext(), RegiestBrokerActivity.class));
            } else if (v.getId() == R.id.select_idol) {
                startActivity(new Intent(getContext(), RegiestIdolActivity.class));
            } else {
                // For unregistered users, back still finishes the activity, and the status check
                // below also runs for that tap.
                if (v.getId() == R.id.image_info_back) {
                    MusicUtils.play(2);
                    getActivity().finish();
                }
                String status = MyApplication.getCurrentUser().getStatus();
                // Status "2" means an idol application is pending, so a toast replaces the
                // chooser.
                if (status != null && status.equals("2")) {
                    Toast.makeText(getContext(), "您已申请成为偶像，请等待审核", Toast.LENGTH_SHORT).show();
                } else {
                    getPop();
                }
            }
        }
    }

    private void downMusic(String url) {
        // Sounds are cached under DCIM/POCKITIDOL/sound on external storage, and the folder is
        // created on first use.
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/POCKITIDOL/sound");
        if (!file.exists()) {
            file.mkdirs();
        }
        if(bean==null){
            return;
        }
        // The substring keeps the leading slash. For example, ".../x/b.mp3" yields "/b.mp3", which
        // is appended after another "/".
        String path = file.getPath() + "/" + url.substring(url.lastIndexOf("/"));
        LogUtils.d("下载路径" + path);
        // If the file is not cached yet, a download to path starts asynchronously and the remote
        // URL is played. If it is cached, url is switched to the local path. playMusic(0, url)
        // runs in both cases.
        if (!SDcardUtils.fileIsExists(path)) {
            LogUtils.d("直接播放网络");
            XUtil.DownLoadFile(url, path, new MyCallBack<File>() {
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
            url=path;
        }
        ((ImageInfoActivity) getActivity()).playMusic(0, url);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the scroll view closes an open share panel with the slide-out animation.
        if (shareLayout.getVisibility() == View.VISIBLE) {
            LogUtils.d("分享visibility" + "   gone");
            shareLayout.setVisibility(View.GONE);
            shareLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_out));
        }
        // Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
        return false;
    }

    private void getUserGradBean() {
        // Fetches the viewer's like allowance and the idol's profile for this photo. onResume
        // calls it, so the counters refresh each time the page returns to the foreground.
        RequestParams params = new RequestParams("http://api.idolapp.example/index.php?m=point&c=api&o=get");
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("sid", sid);
        LogUtils.d(sid + "");
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("uploadid", bean.getPhotoid()+"");
        // The signature covers only time, userid and sid, even though uploadid is also in the
        // body.
        params.addBodyParameter("sign", GetSignUtils.getSign(time, userid, sid));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject obj) {
                Log.d("debug111", "获取偶像等级信息success " + obj.toString());
                try {
                    String code = obj.getString("code");
                    if ("1".equals(code)) {
                        JSONObject data = obj.getJSONObject("data");
                        Gson gson = new Gson();
                        userGradeBean = gson.fromJson(data.toString(), UserGradeBean.class);
                        name.setText(userGradeBean.getNickname());
                        type.setText(userGradeBean.getLvname());
                        // appreciateMax is the like cap, surplusAppreciate the likes available
                        // now, and surplusTime the seconds left in the current round; setTime
                        // turns them into the countdown below.
                        appreciateMax = userGradeBean.getAppreciateMax();
                        surplusAppreciate = userGradeBean.getSurplusAppreciate();
                        int surplusTime = userGradeBean.getSurplusTime();
                        if (userGradeBean.getAppreciateCounts() != null) {
                            String lovesText = loves.getText().toString();
                            // 文本可能已是 "总数(个人数)" 的格式,只取总数部分
                            int bracket = lovesText.indexOf("(");
                            int totalLikes = Integer.parseInt(bracket >= 0 ? lovesText.substring(0, bracket) : lovesText);
                            myLikes=Integer.parseInt(userGradeBean.getAppreciateCounts());
                            // For example, "128(3)" gives a total of 128. With an appreciateCounts
                            // value of "5", the view then shows "128(5)" and myLikes becomes 5.
                            loves.setText(totalLikes + "(" + myLikes + ")");
                        }
                        // When stock is 0, myGold and the bulk-like button keep their layout
                        // state, because setIsHideAllSend is skipped.
                        if (userGradeBean.getAppreciateStock() != 0) {
                            myGold.setText("(" + userGradeBean.getAppreciateStock() + ")");
                            myGold.setVisibility(View.VISIBLE);
                            setIsHideAllSend(userGradeBean.getAppreciateStock());
                        }
                        // isChampion equal to 1 shows the crown icon; any other value hides it.
                        if (userGradeBean.getIsChampion() == 1) {
                            idolOne.setVisibility(View.VISIBLE);
                        } else {
                            idolOne.setVisibility(View.GONE);
                        }
                        Glide.with(getContext()).load(LoadImageUtil.
                                getRealURL(sid, userGradeBean.getObjavatar())).into(icon_s);
                        // setTime runs last so the progress bar and countdown use the appreciate
                        // values assigned above.
                        setTime(surplusTime);
                    }
                    // Set whatever the response code is, mirroring isGetComments in the comment
                    // load.
                    isGetUser = true;
                    isShowLayout();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Below 100 the bulk button is hidden. From 100 up, the 100 option is always available, 500
     * appears above 500, and 1000 appears above 999. For example, a stock of 750 shows the 100 and
     * 500 options but not 1000. The tier checks read userGradeBean rather than the parameter.
     */
    private void setIsHideAllSend(int appreciateStock) {
        if (appreciateStock < 100) {
            allSend.setVisibility(View.GONE);
        }else{
            allSend.setVisibility(View.VISIBLE);
            if (userGradeBean.getAppreciateStock()>500){
                sendM.setVisibility(View.VISIBLE);
            }else{
                sendM.setVisibility(View.GONE);
            }
            if (userGradeBean.getAppreciateStock()>999){
                sendL.setVisibility(View.VISIBLE);
            }else{
                sendL.setVisibility(View.GONE);
            }
        }
    }

    private void setTime(int surplusTime) {
        // Splits the remaining seconds and derives the number of rounds. For example, surplusTime
        // 125 gives 2:05, and appreciateMax 10 with surplusAppreciate 7 gives remainNum 3.
        minute = surplusTime / 60;
        second = surplusTime % 60;
        remainNum = appreciateMax - surplusAppreciate;
        progressBar.setMax(appreciateMax);
        progressBar.setProgress(surplusAppreciate);
        setZanNum();
        // A new thread is created and started only when rounds remain and the current thread is
        // not running. A finished Thread cannot be restarted, so showCountdown builds a fresh one
        // each time.
        if (remainNum != 0 && !timeThread.isAlive()) {
            showCountdown();
            timeThread.start();
        }
    }

    private void setZanNum() {
        // The count before the slash is coloured; for "7/10", only "7" gets bg_first.
        // setZanNumInText does the same and also updates the progress bar.
        String s = surplusAppreciate + "/" + appreciateMax;
        timeCount.setText(s);
        TextColorUtils.setTextColor(getContext(), timeCount, 0, s.indexOf("/"),
                R.color.bg_first, s);
    }

    private void setZanNumInText() {
        String s = surplusAppreciate + "/" + appreciateMax;
        timeCount.setText(s);
        TextColorUtils.setTextColor(getContext(), timeCount, 0, s.indexOf("/"),
                R.color.bg_first, s);
        progressBar.setProgress(surplusAppreciate);
    }

    /**
     * Posts either a single like (num 1) or a bulk like (num > 1) and applies the result. The
     * single-like path takes the new counts from the server, while the bulk path subtracts num
     * from the local stock.
     */
    private void sendZan(RequestParams params, final int num) {
        LogUtils.d("发起点赞请求");
        // A CacheCallback whose onCache returns false, so a cached result does not stop the
        // network request. onFinished re-enables the heart whatever the outcome.
        x.http().post(params, new Callback.CacheCallback<JSONObject>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {}
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                LogUtils.d("点赞失败" + e.getMessage());
            }
            @Override
            public void onFinished() {
                loves_layout.setClickable(true);
            }
            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    LogUtils.d("点赞数值" + obj.toString());
                    // Code "1" is success. It plays the like animation, updates the totals, and
                    // notifies other listeners through FirstEvent and MusicEvent.
                    if ("1".equals(code)) {
                        anim.setVisibility(View.VISIBLE);
                        anim.startAnimation(animation);
                        MusicEvent event=new MusicEvent(currentPosition);
                        if(num==1){
                            myLikes++;
                            // admirenum is stored as a string, so it is parsed, incremented and
                            // written back; for example, "128" becomes "129", or "628" after a
                            // bulk of 500.
                            bean.setAdmirenum(""+(Integer.parseInt(bean.getAdmirenum())+1));
                        }else{
                            myLikes+=num;
                            bean.setAdmirenum(""+(Integer.parseInt(bean.getAdmirenum())+num));
                            // Only bulk likes set num on the event. onEvent uses num to tell
                            // single likes from bulk likes.
                            event.setNum(num);
                        }
                        // Posts the updated bean with this page's position; that FirstEvent
                        // carries the new like total.
                        EventBus.getDefault().post(new FirstEvent(bean,currentPosition));
                        JSONObject data = obj.getJSONObject("data");
                        String soundpath = data.getString("sound");
                        event.setIsReduce(true);
                        // After a single like the server returns fresh timer values, so setTime
                        // restarts the countdown if rounds remain, and the stock is taken from the
                        // server. After a bulk like only the local stock is reduced.
                        if (num==1) {
                            int surplusTime = data.getInt("surplusTime");
                            appreciateMax = data.getInt("appreciateMax");
                            surplusAppreciate = data.getInt("surplusAppreciate");
                            setTime(surplusTime);
                            userGradeBean.setAppreciateStock(data.getInt("appreciateStock"));
                        }else{
                            userGradeBean.setAppreciateStock(userGradeBean.getAppreciateStock()-num);
                        }
                        // The MusicEvent carries this page's position with isReduce set; onEvent
                        // in fragments at the adjacent positions uses it to spend from their
                        // copies of the allowance.
                        EventBus.getDefault().post(event);//刷新数值.
                        // A positive stock is shown in brackets; a stock of 0 or less hides the
                        // counter.
                        if (userGradeBean.getAppreciateStock() > 0) {
                            myGold.setText("(" + userGradeBean.getAppreciateStock() + ")");
                        } else {
                            myGold.setVisibility(View.GONE);
                        }
                        // A non-empty sound path from the like response is cached and played
                        // through downMusic.
                        if (soundpath != null && soundpath.length() > 0) {
                            downMusic(soundpath);
                        }
                        // Shows the new total with the viewer's own count, for example "129(6)",
                        // and recomputes which bulk options fit the new stock.
                        loves.setText(bean.getAdmirenum() + "(" + myLikes + ")");
                        setIsHideAllSend(userGradeBean.getAppreciateStock());
                    } else if ("1510".equals(code)) {
                        PopupWindow storePop = PopupShowUtils.getStorePopup(getActivity(), R.layout.fragment_array);
                        reduceLight();
                        storePop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public boolean onCache(JSONObject result) {
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing counting ends the countdown loop after its current one-second sleep.
        counting = false;
        handler.removeCallbacks(timeThread);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView so a destroyed view no longer receives
        // MusicEvent posts.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The like animation's view is shown only while the animation runs and is hidden when it
        // ends.
        anim.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        anim.setVisibility(View.VISIBLE);
    }

    private void hideSoft(Context context, View view) {
        InputUtils.hideInput(context, view);
    }

    private void sendComment() {
        // Set before the request so onClick refuses a second send until the response arrives.
        isSendComment = true;
        MusicUtils.play(3);
        RequestParams comment = new RequestParams("http://api.idolapp.example/index.php?m=comment&c=api&o=post");
        comment.addBodyParameter("uploadid", uploadid);
        comment.addBodyParameter("userid", userid);
        comment.addBodyParameter("nickname", nickname);
        comment.addBodyParameter("content",commentTxt.getText().toString());
        LogUtils.d("发送的评论为:"+commentTxt.getText().toString());
        String reUserid = "";
        String paranetId = "";
        // In reply mode, the target comment's id and author are sent as parentid, replyuserid and
        // replynickname. A reply to one's own comment is refused before any request goes out, and
        // both reply state and the send guard are reset.
        if(currentComment!=-1) {
            CommentBean commentBean = list.get(currentComment);
            paranetId = commentBean.getId();
            reUserid = commentBean.getUserid();
            comment.addBodyParameter("parentid", paranetId);
            if(userid.equals(reUserid)){
                isSendComment = false;
                currentComment = -1;
                Toast.makeText(getContext(), "不能对自己发送的评论进行回复", Toast.LENGTH_SHORT).show();
                return;
            }
            comment.addBodyParameter("replyuserid", reUserid);
            String replynickname = commentBean.getNickname();
            comment.addBodyParameter("replynickname",replynickname);
        }else{
            // Top-level comments send the three reply fields as empty strings.
            comment.addBodyParameter("parentid", "");
            comment.addBodyParameter("replyuserid","");
            comment.addBodyParameter("replynickname", "");
        }
        long time = System.currentTimeMillis() / 1000;
        comment.addBodyParameter("time", time + "");
        // The signature covers time, uploadid, parent id, userid and reply user id, with empty
        // strings in the parent and reply positions for a top-level comment.
        if(currentComment==-1){
            comment.addBodyParameter("sign", GetSignUtils.getSign(time, uploadid, "", userid, ""));
        }else{
            comment.addBodyParameter("sign", GetSignUtils.getSign(time, uploadid, paranetId, userid, reUserid));
        }
        HttpEvent.onLoadFinish(comment, new HttpCallBack() {
            @Override
            public void success(JSONObject obj) {
                // The send guard is cleared as soon as a response arrives, whatever its code.
                isSendComment = false;
                try {
                    LogUtils.d("评论返回值" + obj.toString());
                    String code = obj.getString("code");
                    if ("1".equals(code)) {
                        currentComment = -1;
                        Toast.makeText(getContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                        JSONObject data = obj.getJSONObject("data");
                        Gson gson = new Gson();
                        CommentBean bean = gson.fromJson(data.toString(), CommentBean.class);
                        // The new comment is appended at the end of the list, and the scroll view
                        // then jumps to the bottom so it is visible.
                        list.add(bean);
                        adapter.notifyDataSetChanged();
                        if (!listIsshow){
                            listView.setVisibility(View.VISIBLE);
                        }
                        // commentnum is a string; it is parsed, incremented by one and stored back
                        // on the page's bean, not the new comment's bean that shadows the name
                        // here.
                        ArrayFragment.this.bean.setCommentnum(Integer.parseInt(ArrayFragment.this.bean.getCommentnum())
                                +1+"");
                        commentTxt.setText("");
                        hideSoft(getContext(), commentTxt);
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        // Posts the updated bean so FirstEvent listeners see the new comment
                        // count.
                        EventBus.getDefault().post(new FirstEvent(ArrayFragment.this.bean,currentPosition));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe
    public void onEvent(MusicEvent event) {
        LogUtils.d("onvent" + event.isReduce()+currentPosition);
        if (event.getUpzan()!=0){
            if (userGradeBean != null) {
                // upzan is added to the stock and the counter is shown; nothing happens before
                // userGradeBean has loaded.
                int appreciateStock = userGradeBean.getAppreciateStock() + event.getUpzan();
                userGradeBean.setAppreciateStock(appreciateStock);
                myGold.setText("(" + userGradeBean.getAppreciateStock() + ")");
                myGold.setVisibility(View.VISIBLE);
            }
        }else if (event.isReduce() && (event.getPosition() == (this.currentPosition-1)||event.getPosition()
                    ==(this.currentPosition+1))) {
            if (userGradeBean != null) {
                if (event.getNum()==1) {
                    LogUtils.d("单点赞");
                    // A single like spends regenerating likes first. Only when surplusAppreciate
                    // is 0 does it take one from the stock, hiding the counter when the stock
                    // reaches 0.
                    if (surplusAppreciate != 0) {//刷新剩余点赞字符.
                        surplusAppreciate--;
                        setZanNumInText();
                    } else {
                        int appreciateStock = userGradeBean.getAppreciateStock() - 1;
                        userGradeBean.setAppreciateStock(appreciateStock);
                        if (appreciateStock != 0) {
                            myGold.setText("(" + appreciateStock + ")");
                        } else {
                            myGold.setVisibility(View.GONE);
                        }
                    }
                } else {
                    LogUtils.d("一键全赞");
                    // A bulk like subtracts its num from the stock. At 0 or below the counter is
                    // hidden.
                    userGradeBean.setAppreciateStock(userGradeBean.getAppreciateStock() - event.getNum());
                    if (userGradeBean.getAppreciateStock() <= 0) {
                        myGold.setVisibility(View.GONE);
                    } else {
                        myGold.setVisibility(View.VISIBLE);
                        myGold.setText("(" + userGradeBean.getAppreciateStock() + ")");
                    }
                    // Above 100 the bulk tiers are recomputed; at 100 or below the bulk button is
                    // hidden directly.
                    if (userGradeBean.getAppreciateStock() > 100) {
                        setIsHideAllSend(userGradeBean.getAppreciateStock());
                    } else {
                        allSend.setVisibility(View.GONE);
                    }
                }
            }
        }else if (event.getPosition() == currentPosition) {
            // The replay button is re-enabled, with the bf icon, only when this page's sound is an
            // .mp3 file.
            String sound = bean.getSound();
            if (sound!=null&&sound.endsWith(".mp3")) {
                rePlay.setClickable(true);
                rePlay.setImageResource(R.mipmap.bf);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isRegist()) {
            // Remembers which comment is being answered, so the next send becomes a reply to it;
            // unregistered users get the chooser instead.
            currentComment=position;
            showEdit("回复" + list.get(position).getNickname());
        } else {
            getPop();
        }
    }
    private void showEdit(String s) {
        // Scrolls the share row's top into view, clears the text and sets a "回复" + nickname hint
        // at 12dip.
        scrollView.scrollTo(0, share.getTop());
        commentTxt.setText("");
        if (s != null) {
            SpannableString ss = new SpannableString(s);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTxt.setHint(new SpannedString(ss));
        }
        commentTxt.requestFocus();
        // The keyboard is requested 300ms later on the Timer's background thread, after focus has
        // moved to the edit text.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(commentTxt, InputMethodManager.SHOW_FORCED);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    /**
     * Packs the photo bean, page position and reminder flag into the arguments that onCreateView
     * reads back under the same keys.
     */
    public static ArrayFragment newInstance(MainImageBean bean, int currentPosition,boolean isShow){
        ArrayFragment fragment=new ArrayFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("bean",bean);
        bundle.putInt("position",currentPosition);
        bundle.putBoolean("isShow",isShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getPop() {
        // The chooser popup gets this fragment as its click listener, so its broker and idol
        // choices come back through onClick.
        PopupWindow selectTypePopupWindow = com.privetro.pockitidol.utils.PopupShowUtils.
                getSelectPop(getContext(), this);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // The activity window is dimmed to 0.2 alpha before the chooser is shown centred on the
        // decor view.
        params.alpha = 0.2f;
        getActivity().getWindow().setAttributes(params);
        View view = getActivity().getWindow().getDecorView();
        selectTypePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private boolean isRegist() {
        String groupid = MyApplication.getCurrentUser().getGroupid();
        // Only group ids "2" and "1" count as registered; null or any other id is not.
        if (groupid != null && ("2".equals(groupid) || "1".equals(groupid))) {
            return true;
        }
        return false;
    }

    private void isShowLayout() {
        if (isGetComments && isGetUser) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground closes the share panel and reloads the grade data, which
        // may restart the countdown through setTime.
        shareLayout.setVisibility(View.GONE);
        getUserGradBean();
    }

    private void oneKeySend(int num) {
        popWindow.dismiss();
        if (noDisplay.isChecked()){
            FireFrostActivity.save(getContext());
        }
        // Posts a bulk like of num. The popup is dismissed first, and FireFrostActivity.save is
        // called when its checkbox is ticked.
        RequestParams params = new RequestParams("http://api.idolapp.example/index.php?m=point&c=api&o=ok");
        String userid = MyApplication.getCurrentUser().getUserid();
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("sid", bean.getSid());
        params.addBodyParameter("uploadid", bean.getPhotoid()+"");
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", currentTimeMillis + "");
        params.addBodyParameter("num", num + "");
        // The signature covers time, userid, sid, photo id and an empty trailing value.
        params.addBodyParameter("sign", GetSignUtils.getSign(currentTimeMillis, userid, bean.getSid(),
                bean.getPhotoid()+"", ""));
        sendZan(params,num);
    }

    private void reduceLight() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity window to 0.5 alpha behind the bulk-like or store popup.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the activity's shared player when the page leaves the screen. The replay button is
        // reset to bf and made clickable whenever the photo has a non-empty sound.
        if (((ImageInfoActivity)getActivity()).player.isPlaying()){
            ((ImageInfoActivity)getActivity()).player.stop();
        }
        String sound = bean.getSound();
        if (sound!=null&&sound.length()>0) {
            rePlay.setImageResource(R.mipmap.bf);
            rePlay.setClickable(true);
        }
    }

    /**
     * 设置字符一颜色
     */
    private SpannableString getClickableSpan(final String text,int start,int end) {
        // Colours the characters from start up to but not including end with tab_press_color; the
        // rest of the text keeps the view's colour.
        SpannableString spanableInfo = new SpannableString(text);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tab_press_color)),
                start, end ,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }
}
