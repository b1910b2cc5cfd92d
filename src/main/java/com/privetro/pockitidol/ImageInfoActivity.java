/*
 * Shows a swipeable page for each MainImageBean passed in the "list" extra. Whenever a page is
 * selected, it plays that page's sound through one shared MediaPlayer. Each page is an
 * ArrayFragment that MyAdapter builds from the same list field, so onEvent can replace the
 * contents in place and force every page to rebuild. When a track finishes, a MusicEvent carrying
 * the current page index is posted on EventBus. showPopup displays the first-broker ranking from
 * the "firstbroker" extra at most once per activity instance and stores today's date in
 * SharedPreferences.
 */
package com.privetro.pockitidol;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privetro.pockitidol.Event.MainListEvent;
import com.privetro.pockitidol.Event.MusicEvent;
import com.privetro.pockitidol.adapters.FirstBrokerAdapter;
import com.privetro.pockitidol.bean.FirstbrokerBean;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.fragments.ImageInfo.ArrayFragment;
import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.PopupShowUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageInfoActivity extends FragmentActivity {
    private ViewPager viewPager;
    private ArrayList<MainImageBean> list;
    private ArrayList<FirstbrokerBean> firstData;
    /**
     * True when the "firstbroker" extra was present. MyAdapter hands it to each page it builds,
     * and showPopup clears it, so only pages created after the popup see false.
     */
    private boolean isShow; //判断帅弟弟榜
    private MyAdapter adapter;
    public MediaPlayer player;
    /**
     * Gate for showPopup: it starts true and is set false after the first display, so any later
     * call returns early.
     */
    boolean isSet=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_info);
        // Registered here and unregistered in onDestroy, so MainListEvent reaches this activity
        // only while it is alive.
        EventBus.getDefault().register(this);
        viewPager=(ViewPager)findViewById(R.id.image_info_viewpager);
        list=new ArrayList<>();
        list=(ArrayList<MainImageBean>) getIntent().getSerializableExtra("list");

        //帅弟弟榜的信息
        firstData = (ArrayList<FirstbrokerBean>) getIntent().getSerializableExtra("firstbroker");
        if(firstData!=null){
            isShow=true;
        }

        int position=getIntent().getIntExtra("position",0);
        adapter=new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A single player serves every page, and playMusic resets it before each new source.
        player=new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtils.d("准备完毕");
                // The prepareAsync call in playMusic ends up here, so playback starts only after
                // preparation has finished.
                player.start();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d("滑到了"+position);
                playMusic(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page listener is attached before this call, so jumping to a nonzero position fires
        // onPageSelected and plays that page's sound.
        viewPager.setCurrentItem(position);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reports the page whose sound just ended; the player is not restarted here.
                EventBus.getDefault().post(new MusicEvent(viewPager.getCurrentItem()));
            }
        });
        // ViewPager does not report selecting the page it already shows, so position 0 starts its
        // sound directly. For example, position 3 plays through onPageSelected(3), while position
        // 0 plays only through this line.
        if(position==0)playMusic(0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the native player, which must not be used after this point.
        player.release();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MainListEvent event){
        LogUtils.d("收到了main发送的event");
        // The list is emptied and refilled rather than replaced, because MyAdapter reads this same
        // field.
        list.clear();
        list.addAll(event.getList());
        adapter.notifyDataSetChanged();
    }

    /**
     * 播放指定页的声音；传入 which 时播放 which[0] 的地址
     */
    public void playMusic(int position,String ...which){
        // Stopping only while playing and then resetting returns the player to its idle state from
        // any prior state, so setDataSource is allowed again.
        if(player.isPlaying()){
            player.stop();
        }
        player.reset();
        String sound;
            // An explicit address takes priority over the page's own sound: playMusic(2, url)
            // plays url, while playMusic(2) plays the sound of list item 2.
            if(which!=null&&which.length>0){
                sound=which[0];
                LogUtils.d("sound "+sound);
            }else{
                sound=list.get(position).getSound();
                LogUtils.d("sound list "+sound);
            }
        LogUtils.d("播放音乐"+sound);
        // With a null sound the player stays reset and silent, and an IOException from
        // setDataSource is only printed.
        if(sound!=null){
            try {
                player.setDataSource(sound);
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 显示帅弟榜
     */
    public void showPopup() {

        // Returns without showing anything after the first display or when the ranking is empty.
        if (!isSet||firstData.size()<=0){
            return;
        }

        View popup= LayoutInflater.from(this).inflate(R.layout.popupwindow_first_broker,null);
        PopupWindow popupWindow=PopupShowUtils.getGeneralPopup(this,popup);

        TextView titleName= (TextView) popup.findViewById(R.id.tv_popup_first_broker_name);
        titleName.setText( MyApplication.getCurrentUser().getNickname());

        ImageView headImg= (ImageView) popup.findViewById(R.id.iv_popup_first_broker_head);

        String headImgUrl= LoadImageUtil.getRealURL(MyApplication.getCurrentUser().getUserid(),MyApplication.getCurrentUser().getAvatar());
        Glide.with(this)
                .load(headImgUrl)
                .into(headImg);

        GridView gv= (GridView) popup.findViewById(R.id.gv_popup_first_broker);
        // Fewer than four entries get one column each, so 2 entries make 2 columns; four or more
        // entries keep the layout's column count.
        if(firstData.size()<4){
            gv.setNumColumns(firstData.size());
        }
        FirstBrokerAdapter adapter=new FirstBrokerAdapter(this);
        gv.setAdapter(adapter);
        adapter.setMdata(firstData);
        adapter.notifyDataSetChanged();

        TextView jiangli= (TextView) popup.findViewById(R.id.tv_popup_first_broker_jiangli);
        // The reward is the entry count times the "brokerRankNum" extra, which defaults to 0; for
        // example, 3 entries and a value of 10 give 30.
        jiangli.setText("奖励："+firstData.size()*getIntent().getIntExtra("brokerRankNum",0));

        //设置蒙板
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the activity window behind the popup to half opacity.
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);
        View rootView= getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.CENTER,0,0);
        isShow=false;
        isSet=false;
        // Persists today's date to record that the popup was shown today.
        save();
    }
    private void save(){
        Long now = System.currentTimeMillis();
        // Only the calendar day is kept, in yyyy-MM-dd form and in the default time zone.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        String today=simpleDateFormat.format(new Date(now));
        LogUtils.d("当前日期"+today);
        SharedPreferences preferences=getSharedPreferences(Configs.SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(Configs.SHARED_REMIND_FIRST,today);
        // commit writes synchronously, and then the same date is also cached in MyApplication.
        editor.commit();
        MyApplication.setReminbk(today);
    }
    class MyAdapter extends FragmentStatePagerAdapter{
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its index and whatever value isShow holds at the moment the page
            // is created.
            return ArrayFragment.newInstance(list.get(position),position,isShow);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page,
            // so the new list from onEvent appears even at unchanged positions.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
