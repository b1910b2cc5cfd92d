/*
 * Robolectric tests for the intro pager and guide screens, the HomeActivity shell with its tabs,
 * photo grid and drawer menu, the like counter's refill countdown, the unread-mail popup and the
 * update prompt. Tests seed or change the TestServer backend, log in through Screens.login, build
 * screens with Robolectric and follow the intents each screen starts. Several tests call
 * pause().resume() on the ActivityController so HomeActivity loads server data again. Where timing
 * matters, they step the main looper by hand. Stored preferences are read through Screens.prefs.
 */
package com.privetro.pockitidol;

import static com.privetro.pockitidol.Screens.login;
import static com.privetro.pockitidol.Screens.prefs;
import static com.privetro.pockitidol.Screens.started;
import static com.privetro.pockitidol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privetro.pockitidol.bean.MyMenuItemBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.utils.SetMyUserInfo;
import com.privetro.pockitidol.views.StoreActivity;
import com.privetro.pockitidol.widget.MyMenuItem;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Issue 8, jobs 1-5: intro and guide, the home shell, its side menu, the unread-mail popup and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public TestServer server = new TestServer();

    /** Photos newer than the seeded ones, from..to-1 (one page is 10). */
    static void addPhotos(TestServer server, int from, int to) {
        // Each copy of the first seeded photo gets the loop index as photoid and 1462700000 +
        // index as uploadtime, so a higher id is newer. For example, addPhotos(server, 10, 30)
        // adds 20 photos with ids 10 to 29.
        JsonObject photo = server.backend.state.photos.get(0);
        for (int i = from; i < to; i++) {
            JsonObject copy = photo.deepCopy();
            copy.addProperty("photoid", i);
            copy.addProperty("uploadtime", 1462700000L + i);
            server.backend.state.photos.add(copy);
        }
    }

    /**
     * Returns the menu row at a position as a MyMenuItem so its badge can be read; the mail tests
     * read position 3.
     */
    private static MyMenuItem entry(HomeActivity home, int position) {
        ListView list = home.findViewById(R.id.main_test_my);
        return (MyMenuItem) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theIntroIndicatorFollowsThePageAndSkipLeadsToTheGuide() {
        MainActivity intro = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) intro.findViewById(R.id.main_view_pager)).setCurrentItem(2);
        int[] wells = {R.id.well_1, R.id.well_2, R.id.well_3, R.id.well_4};
        for (int i = 0; i < 4; i++) {
            int colour = ((ColorDrawable) intro.findViewById(wells[i]).getBackground()).getColor();
            assertEquals(intro.getResources().getColor(i == 2 ? R.color.bg_first : R.color.white), colour);
        }
        assertEquals(View.GONE, intro.findViewById(R.id.main_go).getVisibility());
        intro.findViewById(R.id.main_hl).performClick();
        assertEquals(0, started(intro, NewGuiZeActivity.class).getIntExtra("type", -1));
        assertTrue(intro.isFinishing());
        assertTrue(prefs().getBoolean("fitst_load", false));
    }

    @Test
    public void theLastGuideSetsItsFlagAndHandsTheIdolTypeToTheRanking() {
        Intent intent = new Intent().putExtra("type", 4).putExtra("idoltype", new UserGradeBean());
        NewGuiZeActivity guide = Robolectric.buildActivity(NewGuiZeActivity.class, intent).setup().get();
        // Building the guide with type 4 sets both the first_5 preference and
        // MyApplication.isFive. Its new_guize button then passes the idoltype extra on to
        // RankingActivity.
        assertTrue(prefs().getBoolean("first_5", false) && MyApplication.isFive());
        guide.findViewById(R.id.new_guize).performClick();
        assertTrue(started(guide, RankingActivity.class).getSerializableExtra("idoltype") != null);
    }

    @Test
    public void homeHasFourTabsTheTitleScrollsHomeUpAndTheMenuButtonOpensTheDrawer() throws Exception {
        // Twenty extra photos give the home grid more than ten items, so it can be scrolled away
        // from the top.
        addPhotos(server, 10, 30);
        login(server, "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab strip's first child holds one text view per tab, and clicking the third moves
        // the pager to index 2.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.main_tab)).getChildAt(0);
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles += ((TextView) tabs.getChildAt(i)).getText() + " ";
        }
        assertEquals("HOME EVENT MOVIE RANKING ", titles);
        ViewPager pager = home.findViewById(R.id.main_viewpager);
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        RecyclerView grid = home.findViewById(R.id.home_recle);
        server.idleUntil(() -> grid.getAdapter().getItemCount() > 10);
        // Scrolling to item 10 and idling the looper for one second leaves the grid able to scroll
        // up, which means it is off the top.
        grid.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(grid.canScrollVertically(-1));
        home.findViewById(R.id.main_name).performClick();
        // Two clicks on main_name must bring the grid back to the top. The wait steps the looper
        // 100 ms at a time until it can no longer scroll up.
        home.findViewById(R.id.main_name).performClick();
        server.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !grid.canScrollVertically(-1);
        });
        home.findViewById(R.id.main_get_menu).performClick();
        DrawerLayout drawer = home.findViewById(R.id.main_draw_layout);
        // At most 50 steps of 20 ms, one second in all, are run until HomeActivity sets isScroll.
        for (int frame = 0; frame < 50 && !home.isScroll; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll(); // Robolectric does not draw: the drawer's slide gets its frames here
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT) && home.isScroll);
    }

    @Test
    public void aBrokersMenuShowsGradeAndLikesOpensItsScreensAndSignsOut() throws Exception {
        login(server, "2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // User 2's menu reads 10/10 free likes with 600 stock in parentheses once server data
        // arrives.
        server.idleUntil(() -> text(home, R.id.main_menu_now).equals("10/10(600)"));
        assertEquals("王经纪", text(home, R.id.main_menu_nickname));
        assertEquals("新人", text(home, R.id.main_menu_grade));
        home.findViewById(R.id.main_menu_image).performClick();
        started(home, BrokerInfoActivity.class);
        ListView list = home.findViewById(R.id.main_test_my);
        // Menu position 4 opens the store; the item click is given no view.
        list.performItemClick(null, 4, 4);
        started(home, StoreActivity.class);
        // Signing out clears isloading?, empties userinfo and drops the current user. The login
        // button then opens LoginActivity.
        home.findViewById(R.id.main_menu_out).performClick();
        assertFalse(prefs().getBoolean("isloading?", true));
        assertEquals("", prefs().getString("userinfo", null));
        assertNull(MyApplication.getCurrentUser());
        home.findViewById(R.id.main_login).performClick();
        started(home, LoginActivity.class);
    }

    @Test
    public void withoutARoleTheMenuOffersBothRolesUnlessAnApplicationIsPending() {
        login(server, "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_menu_to_broker).performClick();
        started(home, RegiestBrokerActivity.class);
        // Status "2" on the current user makes the idol entry start nothing and show the asserted
        // toast.
        MyApplication.getCurrentUser().setStatus("2");
        home.findViewById(R.id.main_menu_to_idol).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("您已申请成为偶像，请等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutTheMenuLeadsToRegistrationAndEverythingElseToLogin() {
        // Logging in with null leaves no user. Registration opens RegiestActivity, and the menu
        // button opens login instead of the drawer.
        login(server, null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_regiest).performClick();
        started(home, RegiestActivity.class);
        home.findViewById(R.id.main_get_menu).performClick();
        started(home, LoginActivity.class);
    }

    @Test
    public void theLikeCounterRefillsToItsMaximumThenStopsAndCountsDownAgainAfterTheNextLike() throws Exception {
        login(server, "2");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        backend.State s = server.backend.state;
        for (int round = 0; round < 2; round++) {
            // a free like spent just short of a period ago: it comes back in two seconds
            s.freeLikes.put("2", s.likeMax - 1);
            // Free likes are set one below likeMax and the last spend likeMinutes * 60 - 2 seconds
            // back, so the refill is two seconds away. pause().resume() makes home reload it, and
            // a second round checks that the countdown starts again.
            s.freeLikesAt.put("2", System.currentTimeMillis() / 1000 - s.likeMinutes * 60L + 2);
            controller.pause().resume();
            server.idleUntil(() -> text(home, R.id.main_menu_djs).startsWith("回复倒计时"));
            server.idleUntil(() -> text(home, R.id.main_menu_now).equals("10/10(600)"));
            // A 1.1 s wall-clock sleep and then a looper idle give any pending tick the chance to
            // run. The counter must still read 10/10 with an empty countdown.
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("10/10(600)", text(home, R.id.main_menu_now));
            assertEquals("", text(home, R.id.main_menu_djs));
        }
    }

    @Test
    public void thePhotoEntryComesBackWithItsOwnIconWhenAnIdolFollowsABroker() throws Exception {
        login(server, "2");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Signing out, then saving user 3's JSON through SetMyUserInfo while paused, makes resume
        // rebuild the menu for that user. Entry 2 is then the photo entry with the cehua_photo
        // icon.
        home.findViewById(R.id.main_menu_out).performClick();
        controller.pause();
        SetMyUserInfo.setUserInfo(home, new JSONObject(new Gson().toJson(server.backend.state.user("3"))));
        controller.resume();
        ListView list = home.findViewById(R.id.main_test_my);
        MyMenuItemBean photo = (MyMenuItemBean) list.getAdapter().getItem(2);
        assertEquals("拍照/上传", photo.getTitle());
        assertEquals(R.mipmap.cehua_photo, photo.getIcon());
    }

    @Test
    public void anUnreadMailPopsUpOpensTheMailboxAndItsBadgeClearsOnReturn() throws Exception {
        login(server, "2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The seeded unread mail makes home show a dialog and put a badge of 1 on menu entry 3.
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("1", entry(home, 3).getItemSpecial().getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.mail_info).performClick();
        // mail_info starts the mailbox for a result, with request code 1001 and notread 1.
        IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1001, opened.requestCode);
        assertEquals(1, opened.intent.getIntExtra("notread", 0));
        MailListActivity box = Robolectric.buildActivity(MailListActivity.class, opened.intent).setup().get();
        // Opening the mailbox marks the mail read on the server (status "0"). Handing its back
        // result to home hides the badge.
        server.idleUntil(() -> "0".equals(server.backend.state.mails.get(0).get("status").getAsString()));
        box.findViewById(R.id.mail_list_back).performClick();
        shadowOf(home).receiveResult(opened.intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        assertEquals(View.GONE, entry(home, 3).getItemSpecial().getVisibility());
    }

    @Test
    public void aNewUnreadMailPopsUpWithItsOwnTextWhenHomeComesBack() throws Exception {
        login(server, "2");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        // A copy of the mail with a new id and subject is added. Resuming home must show a new
        // dialog whose title is that subject.
        JsonObject mail = server.backend.state.mails.get(0).deepCopy();
        mail.addProperty("messageid", "2");
        mail.addProperty("subject", "通知");
        server.backend.state.mails.add(mail);
        controller.pause().resume();
        server.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("通知", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mail_title));
    }

    @Test
    public void anUpdateDownloadsButAFileThatIsNotThisAppIsDeletedAndRefused() throws Exception {
        // A versions value of 1.1 for user 1 makes home show an update prompt. Mounted external
        // storage lets the download run.
        server.backend.state.user("1").put("versions", "1.1");
        login(server, "1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming downloads a file that fails the package check. The check toast appears,
        // DCIM/POCKITIDOL/test.apk is deleted and no activity is started.
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        server.idleUntil(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/POCKITIDOL/test.apk").exists());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
