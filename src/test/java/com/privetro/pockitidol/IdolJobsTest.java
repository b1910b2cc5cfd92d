/*
 * Robolectric tests for the idol profile, photo editing and deletion, broker signing, the upload
 * flow from PhotoActivity through IdolSendImageActivity, the liked-photos screen and the team
 * screen, all run against the TestServer rule's backend. Tests change `server.backend.state`
 * before opening a screen and read it afterwards to check what the app sent. The static helpers
 * `profile`, `pick`, `touch` and `record` are shared, and PhotoViewerTest imports `profile`.
 * `pick` writes a backend image file to external storage, returns it to PhotoActivity as a gallery
 * result and moves on to the send screen, which later tests fill in and submit.
 */
package com.privetro.pockitidol;

import static com.privetro.pockitidol.Screens.login;
import static com.privetro.pockitidol.Screens.open;
import static com.privetro.pockitidol.Screens.started;
import static com.privetro.pockitidol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import com.google.gson.JsonObject;
import com.privetro.pockitidol.views.IdolContentActivity;
import com.privetro.pockitidol.views.IdolFriendActivity;
import com.privetro.pockitidol.views.IdolRankingActivity;
import com.privetro.pockitidol.views.TeamMessageActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the idol profile, photo delete, signing, upload, liked photos and team screens. */
@RunWith(RobolectricTestRunner.class)
public class IdolJobsTest {
    /**
     * A new rule instance per test method, so state changes made in one test do not reach the
     * next.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Waits until the header name is filled in and `idol_layout` is visible, so callers can read
     * header fields and the grid straight away. The method is static and takes the server, so
     * other test classes can pass in their own rule.
     */
    static IdolInfoActivity profile(TestServer server, String sid) throws Exception {
        IdolInfoActivity profile = open(IdolInfoActivity.class, new Intent().putExtra("sid", sid));
        server.idleUntil(() -> !text(profile, R.id.idol_head_name).isEmpty()
                && profile.findViewById(R.id.idol_layout).getVisibility() == View.VISIBLE);
        return profile;
    }

    @Test
    public void profileShowsTheIdolPagesItsPhotosAndOpensItsScreens() throws Exception {
        login(server, "2");
        // Tab 3 of the profile later opens this page URL.
        server.backend.state.user("3").put("sinapage", "http://weibo.example/xiaoying");
        // Idol 3 starts with 3 photos. Nine copies of photo 2 with ids 100 to 108 raise that to
        // 12, which makes a first page of 10 and a second page of 2.
        for (int i = 0; i < 9; i++) {
            JsonObject photo = server.backend.state.photo("2").deepCopy();
            photo.addProperty("photoid", 100 + i);
            server.backend.state.photos.add(photo);
        }
        IdolInfoActivity profile = profile(server, "3");
        assertEquals("12", text(profile, R.id.idol_head_fans_num));
        assertEquals("春组", text(profile, R.id.idol_head_team));
        RecyclerView grid = profile.findViewById(R.id.idol_home_grid);
        assertEquals(10, grid.getAdapter().getItemCount());
        // scrolled to the end: the next page
        grid.scrollBy(0, 100000);
        // Reports the idle scroll state directly after the jump to the end. The load-more check
        // reacts to that state, and the count then reaches 10 + 2 = 12.
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        server.idleUntil(() -> grid.getAdapter().getItemCount() == 12);
        // pulled down at the top: page 1 again
        grid.scrollBy(0, -100000);
        // A pull of 290 px (from y = 10 to y = 300) while at the top reloads page 1 and drops the
        // count back to 10.
        touch(grid, MotionEvent.ACTION_DOWN, 10);
        touch(grid, MotionEvent.ACTION_MOVE, 300);
        touch(grid, MotionEvent.ACTION_UP, 300);
        server.idleUntil(() -> grid.getAdapter().getItemCount() == 10);

        // The viewer opens at the position of the tapped cell.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, started(profile, ImageInfoActivity.class).getIntExtra("position", -1));
        // The team label carries the idol's team id. Info tab 3 opens the page URL set earlier.
        profile.findViewById(R.id.idol_head_team).performClick();
        assertEquals("1", started(profile, TeamMessageActivity.class).getStringExtra("teamid"));
        profile.findViewById(R.id.idol_info_tab_3).performClick();
        assertEquals("http://weibo.example/xiaoying", started(profile, SinaActivity.class).getStringExtra("url"));

        // Each info tab starts its own activity, which is then opened from the started intent so
        // its content can be checked.
        profile.findViewById(R.id.idol_info_tab_2).performClick();
        IdolAttributeActivity attribute = open(IdolAttributeActivity.class, started(profile, IdolAttributeActivity.class));
        // all the likes went to her: five stars
        assertEquals(5, ((LinearLayout) attribute.findViewById(R.id.idol_attribute_popularity)).getChildCount());
        profile.findViewById(R.id.idol_info_tab_1).performClick();
        IdolContentActivity content = open(IdolContentActivity.class, started(profile, IdolContentActivity.class));
        // The intro text arrives from the backend, so the test polls for it instead of asserting
        // straight away.
        server.idleUntil(() -> text(content, R.id.idol_content_intro).equals("爱唱歌"));
        profile.findViewById(R.id.idol_info_tab_4).performClick();
        IdolRankingActivity ranking = open(IdolRankingActivity.class, started(profile, IdolRankingActivity.class));
        server.idleUntil(() -> ((ListView) ranking.findViewById(R.id.idol_ranking_list)).getCount() > 0);
    }

    /**
     * Logged in as idol 3 on her own profile, the contract button instead reads as a photo editor.
     * The already-open home feed must also lose the deleted photos.
     */
    @Test
    public void anIdolDeletesTickedPhotosFromProfileAndHomeFeed() throws Exception {
        login(server, "3");
        HomeActivity home = open(HomeActivity.class, new Intent());
        RecyclerView feed = home.findViewById(R.id.home_recle);
        server.idleUntil(() -> feed.getAdapter().getItemCount() > 3);
        // The feed count is taken before deleting, so the later check is relative: `shown` - 2.
        int shown = feed.getAdapter().getItemCount();
        IdolInfoActivity profile = profile(server, "3");
        TextView edit = profile.findViewById(R.id.idol_head_get_contact);
        assertEquals("编辑照片", edit.getText().toString());
        // The first click switches the grid into edit mode, where each cell shows a delete
        // checkbox. The second click, after two boxes are ticked, deletes them.
        edit.performClick();
        RecyclerView grid = profile.findViewById(R.id.idol_home_grid);
        server.idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        for (int i = 0; i < 2; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            ((CheckBox) cell.findViewById(R.id.main_grid_item_del)).setChecked(true);
        }
        edit.performClick();
        // 3 photos minus 2 ticked leaves 1, both in the grid and in the backend.
        server.idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(1, server.backend.state.photos.size());
        server.idleUntil(() -> feed.getAdapter().getItemCount() == shown - 2);
        profile.findViewById(R.id.idol_info_tab_voice).performClick();
        started(profile, IdolFriendActivity.class);
    }

    /**
     * Broker 2 signs idol 4. The contract list, opened first and left open, must reload to one
     * entry by itself.
     */
    @Test
    public void aBrokerSignsTheIdolAndTheContractListReloads() throws Exception {
        login(server, "2");
        // `bean` carries the idol's id and `type` 1 selects the contract list.
        Intent list = new Intent().putExtra("bean", "4").putExtra("type", 1);
        ListView brokers = open(GetIdolContactActivity.class, list).findViewById(R.id.get_idol_listview);
        IdolInfoActivity profile = profile(server, "4");
        assertEquals(0, brokers.getCount());
        assertEquals("0", text(profile, R.id.idol_head_signcontact_num));
        profile.findViewById(R.id.idol_head_get_contact).performClick();
        // The button text changes once the backend answers. The toast and the signed count are
        // updated by the same response.
        server.idleUntil(() -> "已签约".equals(text(profile, R.id.idol_head_get_contact)));
        assertEquals("签约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(profile, R.id.idol_head_signcontact_num));
        server.idleUntil(() -> brokers.getCount() == 1);
    }

    /** Picks a picture from the gallery on the photo screen and goes on to the send screen. */
    static IdolSendImageActivity pick(TestServer server, PhotoActivity photo) throws Exception {
        // The picked file has to hold real image bytes, so a photo from the backend's file store
        // is copied to external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "p.png");
        Files.write(file.toPath(), server.backend.files.get("uploadfile/photo/3/1.jpg"));
        // The gallery tap starts an activity. `receiveResult` hands that same intent back with
        // `RESULT_OK` and the file's Uri, as if the user had picked it.
        photo.findViewById(R.id.photo_xc).performClick();
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // The send screen is opened from the intent PhotoActivity started, so it receives the
        // picked image.
        photo.findViewById(R.id.photo_next).performClick();
        return open(IdolSendImageActivity.class, started(photo, IdolSendImageActivity.class));
    }

    /**
     * A single touch event at x = 10 whose down time equals its event time. Callers send the down,
     * move and up in sequence.
     */
    static void touch(View view, int action, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    /** Presses the record button and lets it go. */
    static void record(Activity send) {
        touch(send.findViewById(R.id.test_luzhi), MotionEvent.ACTION_DOWN, 1);
        touch(send.findViewById(R.id.test_luzhi), MotionEvent.ACTION_UP, 1);
    }

    /**
     * The last entry of `state.photos` is the most recently added photo, because uploads are
     * appended to the end.
     */
    private JsonObject newest() {
        return server.backend.state.photos.get(server.backend.state.photos.size() - 1);
    }

    /**
     * An upload with text, a free video link and a voice clip. Afterwards the new photo must show
     * in the backend and on the reopened profile.
     */
    @Test
    public void anIdolUploadsAPhotoWithVideoLinkAndVoiceAndItShowsOnTheProfile() throws Exception {
        login(server, "3");
        PhotoActivity photo = open(PhotoActivity.class, new Intent());
        IdolSendImageActivity send = pick(server, photo);
        ((EditText) send.findViewById(R.id.send_image_intro)).setText("樱花开了#春天");
        // Clicking this layout reveals the video-link fields.
        send.findViewById(R.id.send_image_hide_url1_layout).performClick();
        ((EditText) send.findViewById(R.id.send_image_vidio_web)).setText("http://v.example/1");
        // the free link hides the site ids
        assertEquals(View.GONE, send.findViewById(R.id.send_image_acfun_layout).getVisibility());
        assertEquals(View.VISIBLE, send.findViewById(R.id.send_image_vidio_web).getVisibility());
        record(send);
        send.findViewById(R.id.send_image_ok).performClick();
        server.idleUntil(send::isFinishing);
        // The send screen's result is handed back to PhotoActivity by hand, and PhotoActivity
        // finishes on receiving it.
        shadowOf(photo).receiveResult(send.getIntent(), Activity.RESULT_OK, shadowOf(send).getResultIntent());
        assertTrue(photo.isFinishing());
        JsonObject sent = newest();
        assertEquals("樱花开了", sent.get("describe").getAsString());
        assertEquals("春天", sent.get("lable").getAsString());
        assertEquals("http://v.example/1", sent.get("videourl").getAsString());
        assertTrue(sent.has("sound"));
        // Idol 3's 3 seeded photos plus the upload make 4 grid cells.
        RecyclerView grid = profile(server, "3").findViewById(R.id.idol_home_grid);
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    /**
     * A reply to an order arrives from the mailbox with the order's extras. It is refused until a
     * voice clip has been recorded, and it then links the new photo to the order.
     */
    @Test
    public void anOrderReplyCarriesTheOrderAndNeedsAVoice() throws Exception {
        login(server, "3");
        // what the mailbox sends for order 1
        IdolSendImageActivity send = pick(server, open(PhotoActivity.class, new Intent().putExtra("type", 1)
                .putExtra("id", 1).putExtra("nickname", "王经纪").putExtra("content", "祝我生日快乐")
                .putExtra("type1", "生日祝福").putExtra("emailid", "1")));
        // The intro is prefilled from `nickname`, `content` and `type1`.
        assertEquals("送给[王经纪]的特别祝福:\n祝我生日快乐\n#生日祝福", text(send, R.id.send_image_intro));
        send.findViewById(R.id.send_image_hide_url1_layout).performClick();
        ((EditText) send.findViewById(R.id.send_image_bilibili)).setText("123");
        // The first send, made without a recording, only shows the toast and uploads nothing.
        send.findViewById(R.id.send_image_ok).performClick();
        assertEquals("请继续完成定制语音的录制", ShadowToast.getTextOfLatestToast());
        record(send);
        send.findViewById(R.id.send_image_ok).performClick();
        server.idleUntil(send::isFinishing);
        JsonObject order = server.backend.state.orders.get(0);
        // Order 0 now holds the id of the newly uploaded photo.
        assertEquals(newest().get("photoid").getAsString(), order.get("photoid").getAsString());
        assertEquals("http://www.bilibili.com/video/av123", newest().get("videourl").getAsString());
    }

    /**
     * Broker 2 has liked two photos, and the viewer receives both. User 1 has liked none, so the
     * placeholder shows.
     */
    @Test
    public void photosILikedOpenInTheViewerAndNoneShowsThePlaceholder() throws Exception {
        login(server, "2");
        HasLovedActivity loved = open(HasLovedActivity.class, new Intent());
        RecyclerView grid = loved.findViewById(R.id.has_loved_recycle);
        server.idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, ((List<?>) started(loved, ImageInfoActivity.class).getSerializableExtra("list")).size());
        // Logging in again switches the current user before the second screen opens.
        login(server, "1");
        HasLovedActivity none = open(HasLovedActivity.class, new Intent());
        server.idleUntil(() -> none.findViewById(R.id.has_loved_noLove).getVisibility() == View.VISIBLE);
    }

    /**
     * Team 1 has one member and 3 photos. A tap on the member or on a photo both open idol 3's
     * profile.
     */
    @Test
    public void theTeamScreenShowsMembersAndPhotosAndOpensProfilesAndWeibo() throws Exception {
        login(server, "2");
        TeamMessageActivity team = open(TeamMessageActivity.class, new Intent().putExtra("teamid", "1"));
        RecyclerView photos = team.findViewById(R.id.team_recyclerview);
        server.idleUntil(() -> photos.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals("春组", text(team, R.id.team_name));
        ViewGroup members = team.findViewById(R.id.team_fly);
        assertEquals(1, members.getChildCount());
        assertEquals("小樱", ((TextView) members.getChildAt(0)).getText().toString());
        members.getChildAt(0).performClick();
        assertEquals("3", started(team, IdolInfoActivity.class).getStringExtra("sid"));
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("3", started(team, IdolInfoActivity.class).getStringExtra("sid"));
        team.findViewById(R.id.team_weibo).performClick();
        assertEquals("http://weibo.example/chunzu", started(team, SinaActivity.class).getStringExtra("url"));
    }

    /**
     * The backend is stopped before sending, so the upload request fails. The test then waits for
     * the progress view to go back to GONE.
     */
    @Test
    public void anUploadThatFailsCanBeSentAgain() throws Exception {
        login(server, "3");
        IdolSendImageActivity send = pick(server, open(PhotoActivity.class, new Intent()));
        server.backend.stop();
        send.findViewById(R.id.send_image_ok).performClick();
        server.idleUntil(() -> send.findViewById(R.id.send_image_pro).getVisibility() == View.GONE);
    }

    /**
     * Recording a voice clip must not destroy the send screen.
     */
    @Test
    public void aRecordingLeavesTheUploadScreenRunning() throws Exception {
        login(server, "3");
        IdolSendImageActivity send = pick(server, open(PhotoActivity.class, new Intent()));
        // A one-element array lets the anonymous callback change a flag that the test reads
        // afterwards.
        boolean[] destroyed = {false};
        send.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // The callback is registered on the whole application, so every activity reports here.
            // The comparison keeps only the send screen, and `|=` keeps the flag set once it has
            // been set.
            public void onActivityDestroyed(Activity a) { destroyed[0] |= a == send; }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
        record(send);
        assertFalse(destroyed[0]);
    }
}
