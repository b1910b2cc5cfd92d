/*
 * Tests ImageInfoActivity, whose ViewPager holds one fragment per photo, and the full-screen
 * DownImageActivity. `viewer()` opens it from a cell in idol 3's profile grid, and an optional
 * step can change the backend just before the viewer opens. `page()` finds the fragment whose
 * `position` argument equals the pager's current item, and `tap`/`text` act only inside that page.
 * The tests cover the like counters and free-like countdown, the store and bulk-like popups,
 * comments, share toasts, the daily first-broker popup, saving the full-screen image, and
 * releasing the player when the viewer is destroyed.
 */
package com.privetro.pockitidol;

import static com.privetro.pockitidol.IdolJobsTest.profile;
import static com.privetro.pockitidol.Screens.login;
import static com.privetro.pockitidol.Screens.open;
import static com.privetro.pockitidol.Screens.popup;
import static com.privetro.pockitidol.Screens.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.views.StoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.State;

/** Issue 10: the photo viewer (ImageInfoActivity, an ArrayFragment a page) and the full-screen photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * A new rule instance for each test method.
     */
    @Rule
    public TestServer server = new TestServer();

    /** The viewer opened on idol 3's photo at position (first runs before it opens), once the grade shows. */
    private ImageInfoActivity viewer(int position, Runnable first) throws Exception {
        // The viewer's intent is taken from the profile screen, so the list and position match
        // what a real tap would send.
        IdolInfoActivity profile = profile(server, "3");
        RecyclerView grid = profile.findViewById(R.id.idol_home_grid);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs after the tap but before the viewer opens, so backend changes it makes are in place
        // when the viewer first loads.
        first.run();
        ImageInfoActivity viewer = open(ImageInfoActivity.class, started(profile, ImageInfoActivity.class));
        // The free-like count, for example "10/10", shows only after the backend has answered.
        server.idleUntil(() -> text(viewer, R.id.image_info_time_count).contains("/"));
        return viewer;
    }

    /** The shown page's view. */
    private static View page(ImageInfoActivity viewer) {
        // The fragment manager also holds the neighbouring pages the pager keeps alive, so the
        // page is matched by its `position` argument. If no fragment matches, the result is null
        // and callers throw.
        int current = ((ViewPager) viewer.findViewById(R.id.image_info_viewpager)).getCurrentItem();
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == current) {
                return f.getView();
            }
        }
        return null;
    }

    private static void tap(ImageInfoActivity viewer, int id) {
        page(viewer).findViewById(id).performClick();
    }

    private static String text(ImageInfoActivity viewer, int id) {
        return ((TextView) page(viewer).findViewById(id)).getText().toString();
    }

    /**
     * Reads from whatever `Screens.popup()` currently returns. The result is a CharSequence, so
     * callers use `toString` or `contentEquals`.
     */
    private static CharSequence popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText();
    }

    /**
     * Formatted in the default time zone, matching the date the app stores for its once-a-day
     * reminders.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * A like uses one free like: "12(5)" becomes "13(6)" and "10/10" becomes "9/10". A 30-minute
     * countdown then starts, reading 29 minutes right after the like.
     */
    @Test
    public void aBrokerPagesLikesHearsTheSoundAndShares() throws Exception {
        login(server, "2");
        ImageInfoActivity viewer = viewer(1, () -> { });
        assertEquals("小樱", text(viewer, R.id.image_info_name));
        assertEquals("10/10", text(viewer, R.id.image_info_time_count));
        assertEquals("12(5)", text(viewer, R.id.image_info_love));
        tap(viewer, R.id.image_info_love_layout);
        server.idleUntil(() -> text(viewer, R.id.image_info_love).equals("13(6)"));
        assertEquals("9/10", text(viewer, R.id.image_info_time_count));
        server.idleUntil(() -> text(viewer, R.id.image_info_countdown).startsWith("回复倒计时   29:"));

        // the last photo has a sound: it plays, and again as the answer to a like
        ((ViewPager) viewer.findViewById(R.id.image_info_viewpager)).setCurrentItem(2);
        server.idleUntil(viewer.player::isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(viewer.player.isPlaying());
        tap(viewer, R.id.image_info_love_layout);
        server.idleUntil(viewer.player::isPlaying);

        tap(viewer, R.id.imge_info_share);
        tap(viewer, R.id.image_info_sina);
        // No Weibo app is installed under Robolectric, so the share ends in this toast.
        server.idleUntil(() -> "请确保您已安装新浪微博".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * With no free likes and no stock left, the bulk-like button is hidden and a like tap opens
     * the store popup. Exchanging 10 gold for 100 likes takes the balance from 500 to 490.
     */
    @Test
    public void withNoLikesLeftTheStorePopupBuysLikesWithGoldOrOpensTheStore() throws Exception {
        login(server, "2");
        server.backend.state.freeLikes.put("2", 0);
        server.backend.state.user("2").put("appreciateStock", "0");
        ImageInfoActivity viewer = viewer(0, () -> { });
        assertEquals(View.GONE, page(viewer).findViewById(R.id.image_info_all_push).getVisibility());
        tap(viewer, R.id.image_info_love_layout);
        server.idleUntil(() -> popup() != null && popup().isShowing());
        assertEquals("持有数：500", popupText(R.id.tv_popupwindow_jump_have_gold));
        // The prices arrive after the popup is already showing, so the test polls for them.
        server.idleUntil(() -> "x10".contentEquals(popupText(R.id.tv_buy_zan_gold)));
        assertEquals("x100", popupText(R.id.tv_buy_zan_zan).toString());
        View store = popup().getContentView();
        store.findViewById(R.id.btn_jump_store_buy_gold).performClick();
        started(viewer, StoreActivity.class);
        store.findViewById(R.id.btn_jump_store_buy_zan).performClick();
        // The hint view exists only after the exchange has succeeded.
        server.idleUntil(() -> popup().getContentView().findViewById(R.id.tv_popupwindow_hint) != null);
        assertEquals("兑换成功，您还剩余490个金币", popupText(R.id.tv_popupwindow_hint).toString());
        assertEquals("490", server.backend.state.user("2").get("gold"));
        assertEquals("490", MyApplication.getCurrentUser().getGold());
    }

    /**
     * A bulk like of 500 uses up the stock and raises the photo's count by 500. From a stock of
     * 600 the user is left with 100, so only the 500 option is offered, not 1000.
     */
    @Test
    public void aBulkLikeSpendsTheStockAndCanSilenceTheReminderToday() throws Exception {
        login(server, "2");
        // Idol 4 gets a copy of an idol 3 photo at the same grid position. Her profile is opened
        // first and left open.
        JsonObject other = server.backend.state.photo("3").deepCopy();
        other.addProperty("photoid", 100);
        other.addProperty("sid", "4");
        server.backend.state.photos.add(other);
        RecyclerView otherGrid = profile(server, "4").findViewById(R.id.idol_home_grid);
        ImageInfoActivity viewer = viewer(0, () -> { });
        tap(viewer, R.id.image_info_all_push);
        View choices = popup().getContentView();
        assertEquals(View.VISIBLE, choices.findViewById(R.id.tv_thumb_pu_500).getVisibility());
        assertEquals(View.GONE, choices.findViewById(R.id.tv_thumb_pu_1000).getVisibility());
        ((CheckBox) choices.findViewById(R.id.cb_remind_off)).setChecked(true);
        choices.findViewById(R.id.tv_thumb_pu_500).performClick();
        server.idleUntil(() -> text(viewer, R.id.image_info_love).equals("503(503)"));
        assertEquals("(100)", text(viewer, R.id.image_info_my_likes));
        assertEquals("100", server.backend.state.user("2").get("appreciateStock"));
        assertEquals(today(), MyApplication.getRemind());
        // another idol's profile keeps its own photo in the liked photo's position
        assertEquals("0", Screens.text(otherGrid.findViewHolderForAdapterPosition(0).itemView, R.id.main_grid_item_love_num));
    }

    /**
     * The idol replies to comments and deletes her own. Tapping a comment makes the next message a
     * reply to it, and a later message is no longer a reply.
     */
    @Test
    public void anIdolReadsRepliesToAndDeletesComments() throws Exception {
        login(server, "3");
        ImageInfoActivity viewer = viewer(0, () -> { });
        ListView comments = page(viewer).findViewById(R.id.image_info_list_view);
        server.idleUntil(() -> comments.getAdapter().getCount() == 1);
        EditText input = page(viewer).findViewById(R.id.image_info_comment_edittext);
        input.setText("谢谢");
        tap(viewer, R.id.image_info_comment_send);
        server.idleUntil(() -> comments.getAdapter().getCount() == 2);
        // a reply to the broker's comment
        comments.performItemClick(null, 0, 0);
        input.setText("收到");
        tap(viewer, R.id.image_info_comment_send);
        server.idleUntil(() -> comments.getAdapter().getCount() == 3);
        assertEquals("1", server.backend.state.comments.get(2).get("parentid").getAsString());
        // A fresh row view built for position 1 (the idol's first comment). Its delete button acts
        // on that position.
        View mine = comments.getAdapter().getView(1, null, comments);
        mine.findViewById(R.id.item_comment_list_delate).performClick();
        server.idleUntil(() -> comments.getAdapter().getCount() == 2);
        assertEquals(2, server.backend.state.comments.size());
        // a new comment after the reply is no reply
        input.setText("再见");
        tap(viewer, R.id.image_info_comment_send);
        server.idleUntil(() -> comments.getAdapter().getCount() == 3);
        assertEquals("", server.backend.state.comments.get(2).get("parentid").getAsString());
    }

    /**
     * A description with `]` before `[` is shown exactly as stored. Sharing to WeChat still works
     * when the grade request fails.
     */
    @Test
    public void aDescriptionWithBracketsTheWrongWayRoundShowsPlainAndWeChatSharesWithoutTheGrade() throws Exception {
        login(server, "2");
        server.backend.state.photos.forEach(photo -> photo.addProperty("describe", "看]我[笑"));
        IdolInfoActivity profile = profile(server, "3");
        ((RecyclerView) profile.findViewById(R.id.idol_home_grid)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // idol 3 is gone: the grade answers 1005
        server.backend.state.users.remove(server.backend.state.user("3"));
        // The viewer is opened only after idol 3 has been removed, so its grade request goes to a
        // missing user.
        ImageInfoActivity viewer = open(ImageInfoActivity.class, started(profile, ImageInfoActivity.class));
        assertEquals("看]我[笑", text(viewer, R.id.image_info_image_des));
        tap(viewer, R.id.imge_info_share);
        tap(viewer, R.id.image_info_wechat);
        server.idleUntil(() -> "请确保您已安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The first-broker popup for yesterday's top broker shows on the first open of the day. It
     * records today's date and leaves the bulk-like reminder date untouched.
     */
    @Test
    public void theTopBrokersPopupShowsOnceADayFromTheHomeFeed() throws Exception {
        login(server, "2");
        MyApplication.setThird(true);
        // yesterday broker 2 was idol 3's first broker
        server.backend.state.likes.add(new Gson().fromJson("{userid: '2', sid: '3', uploadid: 1, num: 1, time: "
                + (System.currentTimeMillis() / 1000 - 86400) + "}", State.Like.class));
        HomeActivity home = open(HomeActivity.class, new Intent());
        RecyclerView feed = home.findViewById(R.id.home_recle);
        server.idleUntil(() -> feed.findViewHolderForAdapterPosition(1) != null);
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = started(home, ImageInfoActivity.class);
        open(ImageInfoActivity.class, intent);
        PopupWindow first = popup();
        assertEquals("奖励：10", popupText(R.id.tv_popup_first_broker_jiangli));
        assertEquals(today(), MyApplication.getReminbk());
        // the bulk-like reminder is another
        assertNotEquals(today(), MyApplication.getRemind());
        // Opening the viewer again today must not show a new popup, so `popup()` still returns the
        // first window.
        open(ImageInfoActivity.class, intent);
        assertSame(first, popup());
    }

    @Test
    public void aLikeAfterTheFreeLikesCameBackStartsTheCountdownAgain() throws Exception {
        login(server, "2");
        // 9 free likes, the tenth back in 5 seconds
        ImageInfoActivity viewer = viewer(0, () -> {
            // The refill time is set 30 minutes minus 5 seconds in the past. With refills every 30
            // minutes, the tenth free like returns 5 seconds after the viewer opens.
            server.backend.state.freeLikes.put("2", 9);
            server.backend.state.freeLikesAt.put("2", System.currentTimeMillis() / 1000 - 30 * 60 + 5);
        });
        assertEquals("9/10", text(viewer, R.id.image_info_time_count));
        server.idleUntil(() -> text(viewer, R.id.image_info_time_count).equals("10/10"));
        // the countdown thread ends a second after its last tick
        Thread.sleep(1500);
        // With all 10 free likes back, the tap spends one and the count goes from 3 to "4(4)".
        tap(viewer, R.id.image_info_love_layout);
        server.idleUntil(() -> text(viewer, R.id.image_info_love).equals("4(4)"));
    }

    /**
     * The full-screen image is scaled to fit the screen and saved to external storage. A second
     * save attempt is answered straight away.
     */
    @Test
    public void theFullScreenPhotoFitsTheScreenAndIsSavedOnce() throws Exception {
        login(server, "2");
        ImageInfoActivity viewer = viewer(1, () -> { });
        tap(viewer, R.id.image_info_l);
        DownImageActivity full = open(DownImageActivity.class, started(viewer, DownImageActivity.class));
        ViewGroup.LayoutParams size = full.findViewById(R.id.down_image).getLayoutParams();
        // 300 x 400, wider than the screen: as wide as the screen
        assertEquals(ScreenUtils.getScreenWidth(full), size.width);
        // The height keeps the 300 × 400 aspect ratio. For a 480 px wide screen it is 400 × 480 /
        // 300 = 640. Multiplying before dividing avoids integer rounding.
        assertEquals(400 * size.width / 300, size.height);
        full.findViewById(R.id.down_load).performClick();
        server.idleUntil(() -> "图片已保存".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/POCKITIDOL/1.jpg");
        // The saved file must match the backend's image byte for byte.
        assertArrayEquals(server.backend.files.get("uploadfile/photo/3/1.jpg"), Files.readAllBytes(saved.toPath()));
        ShadowToast.reset();
        // This time the test asserts without waiting, so the toast has to come straight from the
        // click.
        full.findViewById(R.id.down_load).performClick();
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Destroying the viewer has to release its MediaPlayer.
     */
    @Test
    public void leavingTheViewerFreesItsPlayer() throws Exception {
        login(server, "2");
        IdolInfoActivity profile = profile(server, "3");
        ((RecyclerView) profile.findViewById(R.id.idol_home_grid)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // `setup().destroy()` runs the whole lifecycle without waiting for any page content.
        ImageInfoActivity viewer = Robolectric.buildActivity(ImageInfoActivity.class,
                started(profile, ImageInfoActivity.class)).setup().destroy().get();
        // A MediaPlayer enters the END state only after `release()`.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(viewer.player).getState());
    }
}
