package com.privetro.pockitidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.views.IdolContentActivity;
import com.privetro.pockitidol.views.IdolRankingActivity;
import com.privetro.pockitidol.views.TeamMessageActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The idol profile, photo upload, save, liked photos and team jobs (issue 10), through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class IdolJobsTest {
    @Rule
    public TestServer server = new TestServer();

    /** What the app keeps after a login, for a seeded user. */
    static void login(TestServer server, String userid) {
        Gson gson = new Gson();
        MyApplication.setUser(gson.fromJson(gson.toJson(server.backend.state.user(userid)), UserInfo.class));
        MyApplication.setIsLoading(true);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** n more photos of idol sid, as copies of seeded photo 2. */
    private void addPhotos(String sid, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject photo = server.backend.state.photo("2").deepCopy();
            photo.addProperty("photoid", 100 + i);
            photo.addProperty("sid", sid);
            server.backend.state.photos.add(photo);
        }
    }

    static IdolInfoActivity profile(TestServer server, String sid) throws Exception {
        IdolInfoActivity profile = open(IdolInfoActivity.class, new Intent().putExtra("sid", sid));
        // the header and the first page of photos
        server.idleUntil(() -> !text(profile, R.id.idol_head_name).isEmpty()
                && profile.findViewById(R.id.idol_layout).getVisibility() == View.VISIBLE);
        return profile;
    }

    @Test
    public void profileShowsTheIdolPagesItsPhotosAndOpensItsScreens() throws Exception {
        login(server, "2");
        server.backend.state.user("3").put("sinapage", "http://weibo.example/xiaoying");
        addPhotos("3", 9);
        IdolInfoActivity profile = profile(server, "3");
        assertEquals("小樱", text(profile, R.id.idol_head_name));
        assertEquals("12", text(profile, R.id.idol_head_fans_num));
        assertEquals("春组", text(profile, R.id.idol_head_team));
        RecyclerView grid = profile.findViewById(R.id.idol_home_grid);
        assertEquals(10, grid.getAdapter().getItemCount());
        // scrolled to the end: the next page
        grid.scrollBy(0, 100000);
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        server.idleUntil(() -> grid.getAdapter().getItemCount() == 12);
        // pulled down at the top: page 1 again
        grid.scrollBy(0, -100000);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300, 0));
        server.idleUntil(() -> grid.getAdapter().getItemCount() == 10);

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = next(profile, ImageInfoActivity.class);
        assertEquals(1, viewer.getIntExtra("position", -1));
        profile.findViewById(R.id.idol_head_team).performClick();
        assertEquals("1", next(profile, TeamMessageActivity.class).getStringExtra("teamid"));
        profile.findViewById(R.id.idol_info_tab_3).performClick();
        assertEquals("http://weibo.example/xiaoying", next(profile, SinaActivity.class).getStringExtra("url"));

        profile.findViewById(R.id.idol_info_tab_2).performClick();
        IdolAttributeActivity attribute = open(IdolAttributeActivity.class, next(profile, IdolAttributeActivity.class));
        assertEquals("小樱", text(attribute, R.id.attr_name));
        // all the likes went to her: five stars
        assertEquals(5, ((LinearLayout) attribute.findViewById(R.id.idol_attribute_popularity)).getChildCount());
        profile.findViewById(R.id.idol_info_tab_1).performClick();
        IdolContentActivity content = open(IdolContentActivity.class, next(profile, IdolContentActivity.class));
        server.idleUntil(() -> text(content, R.id.idol_content_intro).equals("爱唱歌"));
        profile.findViewById(R.id.idol_info_tab_4).performClick();
        IdolRankingActivity ranking = open(IdolRankingActivity.class, next(profile, IdolRankingActivity.class));
        ListView months = ranking.findViewById(R.id.idol_ranking_list);
        server.idleUntil(() -> months.getAdapter().getCount() > 0);
    }

    @Test
    public void anIdolDeletesTickedPhotosFromProfileAndHomeFeed() throws Exception {
        login(server, "3");
        HomeActivity home = open(HomeActivity.class, new Intent());
        RecyclerView feed = home.findViewById(R.id.home_recle);
        server.idleUntil(() -> feed.getAdapter().getItemCount() > 3);
        int shown = feed.getAdapter().getItemCount();
        IdolInfoActivity profile = profile(server, "3");
        TextView edit = profile.findViewById(R.id.idol_head_get_contact);
        assertEquals("编辑照片", edit.getText().toString());
        edit.performClick();
        RecyclerView grid = profile.findViewById(R.id.idol_home_grid);
        server.idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        for (int i = 0; i < 2; i++) {
            ((CheckBox) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.main_grid_item_del)).setChecked(true);
        }
        edit.performClick();
        server.idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(1, server.backend.state.photos.size());
        server.idleUntil(() -> feed.getAdapter().getItemCount() == shown - 2);
    }

    @Test
    public void aBrokerSignsTheIdolAndTheContractListReloads() throws Exception {
        login(server, "2");
        GetIdolContactActivity contracts = open(GetIdolContactActivity.class, new Intent().putExtra("bean", "4").putExtra("type", 1));
        IdolInfoActivity profile = profile(server, "4");
        ListView brokers = contracts.findViewById(R.id.get_idol_listview);
        assertEquals(0, brokers.getAdapter().getCount());
        assertEquals("0", text(profile, R.id.idol_head_signcontact_num));
        profile.findViewById(R.id.idol_head_get_contact).performClick();
        server.idleUntil(() -> "已签约".equals(text(profile, R.id.idol_head_get_contact)));
        assertEquals("签约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(profile, R.id.idol_head_signcontact_num));
        server.idleUntil(() -> brokers.getAdapter().getCount() == 1);
    }

    /** A picture in the device's storage, as the gallery gives it to the app. */
    private Intent picked() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "p.png");
        Files.write(file.toPath(), server.backend.files.get("uploadfile/photo/3/1.jpg"));
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Picks a picture on the photo screen and goes on to the send screen. */
    private IdolSendImageActivity pick(PhotoActivity photo) throws Exception {
        photo.findViewById(R.id.photo_xc).performClick();
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK, picked());
        photo.findViewById(R.id.photo_next).performClick();
        return open(IdolSendImageActivity.class, next(photo, IdolSendImageActivity.class));
    }

    /** Presses the record button and lets it go. */
    private static void record(Activity send) {
        View button = send.findViewById(R.id.test_luzhi);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private JsonObject newest() {
        return server.backend.state.photos.get(server.backend.state.photos.size() - 1);
    }

    @Test
    public void anIdolUploadsAPhotoWithVideoLinkAndVoiceAndItShowsOnTheProfile() throws Exception {
        login(server, "3");
        PhotoActivity photo = open(PhotoActivity.class, new Intent());
        IdolSendImageActivity send = pick(photo);
        ((EditText) send.findViewById(R.id.send_image_intro)).setText("樱花开了#春天");
        send.findViewById(R.id.send_image_hide_url1_layout).performClick();
        ((EditText) send.findViewById(R.id.send_image_vidio_web)).setText("http://v.example/1");
        // the free link hides the site ids
        assertEquals(View.GONE, send.findViewById(R.id.send_image_acfun_layout).getVisibility());
        assertEquals(View.VISIBLE, send.findViewById(R.id.send_image_vidio_web).getVisibility());
        record(send);
        send.findViewById(R.id.send_image_ok).performClick();
        server.idleUntil(send::isFinishing);
        shadowOf(photo).receiveResult(next(photo, IdolSendImageActivity.class), Activity.RESULT_OK, shadowOf(send).getResultIntent());
        assertTrue(photo.isFinishing());
        JsonObject sent = newest();
        assertEquals("樱花开了", sent.get("describe").getAsString());
        assertEquals("春天", sent.get("lable").getAsString());
        assertEquals("http://v.example/1", sent.get("videourl").getAsString());
        assertTrue(sent.has("sound"));
        RecyclerView grid = profile(server, "3").findViewById(R.id.idol_home_grid);
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void anOrderReplyCarriesTheOrderAndNeedsAVoice() throws Exception {
        login(server, "3");
        IdolSendImageActivity send = pick(open(PhotoActivity.class, new Intent().putExtra("type", 1).putExtra("id", 1)
                .putExtra("nickname", "王经纪").putExtra("content", "祝我生日快乐").putExtra("type1", "生日祝福")
                .putExtra("emailid", "1")));
        assertEquals("送给[王经纪]的特别祝福:\n祝我生日快乐\n#生日祝福", text(send, R.id.send_image_intro));
        send.findViewById(R.id.send_image_hide_url1_layout).performClick();
        ((EditText) send.findViewById(R.id.send_image_bilibili)).setText("123");
        send.findViewById(R.id.send_image_ok).performClick();
        assertEquals("请继续完成定制语音的录制", ShadowToast.getTextOfLatestToast());
        record(send);
        send.findViewById(R.id.send_image_ok).performClick();
        server.idleUntil(send::isFinishing);
        assertEquals(newest().get("photoid").getAsString(), server.backend.state.orders.get(0).get("photoid").getAsString());
        assertEquals("http://www.bilibili.com/video/av123", newest().get("videourl").getAsString());
    }

    @Test
    public void photosILikedOpenInTheViewerAndNoneShowsThePlaceholder() throws Exception {
        login(server, "2");
        HasLovedActivity loved = open(HasLovedActivity.class, new Intent());
        RecyclerView grid = loved.findViewById(R.id.has_loved_recycle);
        server.idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = next(loved, ImageInfoActivity.class);
        assertEquals(2, ((List<?>) viewer.getSerializableExtra("list")).size());
        assertEquals(1, viewer.getIntExtra("position", -1));
        login(server, "1");
        HasLovedActivity none = open(HasLovedActivity.class, new Intent());
        server.idleUntil(() -> none.findViewById(R.id.has_loved_noLove).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.has_loved_recycle).getVisibility());
    }

    @Test
    public void theTeamScreenShowsMembersAndPhotosAndOpensProfilesAndWeibo() throws Exception {
        login(server, "2");
        TeamMessageActivity team = open(TeamMessageActivity.class, new Intent().putExtra("teamid", "1").putExtra("teamName", "春组"));
        RecyclerView photos = team.findViewById(R.id.team_recyclerview);
        server.idleUntil(() -> photos.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals("春组", text(team, R.id.team_name));
        ViewGroup members = team.findViewById(R.id.team_fly);
        assertEquals(1, members.getChildCount());
        assertEquals("小樱", ((TextView) members.getChildAt(0)).getText().toString());
        members.getChildAt(0).performClick();
        assertEquals("3", next(team, IdolInfoActivity.class).getStringExtra("sid"));
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("3", next(team, IdolInfoActivity.class).getStringExtra("sid"));
        team.findViewById(R.id.team_weibo).performClick();
        assertEquals("http://weibo.example/chunzu", next(team, SinaActivity.class).getStringExtra("url"));
    }
}
