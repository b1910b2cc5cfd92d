/*
 * Robolectric tests that drive each of HomeActivity's four tabs against the backend held by the
 * TestServer rule. Each test seeds or changes `server.backend.state` before `home(tab)` builds the
 * activity, then polls with `server.idleUntil` until the lists show what the backend returned. The
 * tests cover several things: paging and pull-to-refresh in the home grid, poster taps, the ended
 * marker on the event list, the movie tab's switch between two lists, and the ranking spinner. For
 * each tap, `Screens.started` checks which activity it starts and with which extras.
 */
package com.privetro.pockitidol;

import static com.privetro.pockitidol.HomeJobsTest.addPhotos;
import static com.privetro.pockitidol.Screens.login;
import static com.privetro.pockitidol.Screens.row;
import static com.privetro.pockitidol.Screens.started;
import static com.privetro.pockitidol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privetro.pockitidol.bean.ExerciseBean;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.views.StoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Issue 8, jobs 6-9: the four home tabs against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * JUnit builds a new test-class instance for every test method, so each test gets its own
     * server and backend state.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * `setup()` takes the activity through its whole start-up before the tab is clicked. The tab
     * strip is the first child of `R.id.main_tab`, and `tab` indexes into it: 0 is the home feed,
     * 1 the events, 2 the movies and 3 the ranking. An index past the last tab makes `getChildAt`
     * return null and the click throw.
     */
    private HomeActivity home(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.main_tab)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        return home;
    }

    /**
     * Sends a down, a move 50 ms later and an up at 100 ms, all at x = 50 and sharing one down
     * time, so the view sees a single gesture. When `toY` is greater than `fromY` the gesture is a
     * downward pull.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /**
     * Feed paging: the first page holds 10 photos and scrolling to its end appends the remaining
     * 5. A pull at the top goes back to page 1, and a photo tap passes through the guide screen
     * into the viewer.
     */
    @Test
    public void theHomeFeedPagesRefreshesShowsPostersAndOpensPhotosThroughTheGuide() throws Exception {
        login(server, "2");
        addPhotos(server, 10, 22); // 15 photos: a page of 10 and a page of 5
        HomeActivity home = home(0);
        RecyclerView grid = home.findViewById(R.id.home_recle);
        ViewGroup posters = home.findViewById(R.id.advere_image);
        // One grid item sits beside the 10 photos of page 1, so the count is 1 + 10 = 11. The two
        // seeded posters must also be laid out before the test goes on.
        server.idleUntil(() -> grid.getAdapter().getItemCount() == 1 + 10 && posters.getChildCount() == 2);
        // `smoothScrollToPosition` only makes progress while the main looper runs, so each poll
        // advances it by 100 ms until the second page has arrived (1 + 15 = 16 items).
        grid.smoothScrollToPosition(10);
        server.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return grid.getAdapter().getItemCount() == 1 + 15;
        });
        addPhotos(server, 30, 31);
        // Back at position 0 with the looper drained, the drag starts at the top of the list,
        // which is where a pull reloads.
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A 300 px pull from y = 100 to y = 400.
        drag(grid, 100, 400);
        // A refresh reloads page 1 only, so the count falls back to 1 + 10 even though more photos
        // now exist.
        server.idleUntil(() -> grid.getAdapter().getItemCount() == 1 + 10);
        grid.findViewWithTag("image:0").performClick();
        Intent guide = started(home, NewGuiZeActivity.class);
        // A photo tap from the home feed passes type 2 to the guide screen, along with the list
        // whose first photo is the newest one added.
        assertEquals(2, guide.getIntExtra("type", -1));
        assertEquals(30, ((List<MainImageBean>) guide.getSerializableExtra("list")).get(0).getPhotoid());
        // The guide is built from the very intent the home screen started, so it receives the same
        // extras.
        NewGuiZeActivity guide2 = Robolectric.buildActivity(NewGuiZeActivity.class, guide).setup().get();
        guide2.findViewById(R.id.new_guize).performClick();
        Intent viewer = started(guide2, ImageInfoActivity.class);
        // The viewer receives the 10 photos of the current page, opens at the tapped position 0,
        // and gets the rank count and the first-broker list.
        assertEquals(10, ((List<?>) viewer.getSerializableExtra("list")).size());
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertEquals(10, viewer.getIntExtra("brokerRankNum", 0));
        assertTrue(viewer.getSerializableExtra("firstbroker") instanceof List);
        // The first poster is tied to an event and opens VottInfoActivity with that event's title.
        // The second opens the store at page 2.
        posters.getChildAt(0).performClick();
        assertEquals("春季人气投票", started(home, VottInfoActivity.class).getStringExtra("title"));
        posters.getChildAt(1).performClick();
        assertEquals(2, started(home, StoreActivity.class).getIntExtra("page", 0));
    }

    /**
     * A third poster has type '1' and carries no event fields. Tapping it must start no activity
     * at all.
     */
    @Test
    public void aPosterWithoutAnEventOpensNothing() throws Exception {
        login(server, "2");
        server.backend.state.posters.add(new Gson().fromJson("{thumb: 'uploadfile/poster/1.jpg', width: 720, height: 240, type: '1'}", JsonObject.class));
        HomeActivity home = home(0);
        ViewGroup posters = home.findViewById(R.id.advere_image);
        // Two seeded posters plus the added one make 3 children, so index 2 is the new poster.
        server.idleUntil(() -> posters.getChildCount() == 3);
        posters.getChildAt(2).performClick();
        // `getNextStartedActivity` returns null when nothing was started since the last check.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * With no logged-in user, taps on a feed photo and on an event both go to the registration
     * screen instead of their usual targets.
     */
    @Test
    public void loggedOutATapOnAPhotoOrAnEventOpensRegistration() throws Exception {
        login(server, null);
        HomeActivity home = home(0);
        RecyclerView grid = home.findViewById(R.id.home_recle);
        server.idleUntil(() -> grid.getAdapter().getItemCount() > 1);
        grid.findViewWithTag("image:0").performClick();
        started(home, RegiestActivity.class);
        // A second HomeActivity is built for the events tab. The first instance stays around but
        // is no longer used.
        home = home(1);
        ListView events = home.findViewById(R.id.event_listview);
        server.idleUntil(() -> events.getAdapter().getCount() == 2);
        // The view argument is null because the list's item click listener only uses the position
        // here.
        events.performItemClick(null, 0, 0);
        started(home, RegiestActivity.class);
    }

    /**
     * The second event gets a past `end_time` in epoch seconds, so only its row shows the ended
     * marker.
     */
    @Test
    public void theEventTabListsEventsMarksEndedOnesAndOpensOne() throws Exception {
        login(server, "2");
        server.backend.state.events.get(1).addProperty("end_time", 1462680000L);
        HomeActivity home = home(1);
        ListView events = home.findViewById(R.id.event_listview);
        server.idleUntil(() -> events.getAdapter().getCount() == 2);
        assertEquals("春季人气投票", text(row(events, 0), R.id.vote_list_item_name));
        assertEquals(View.GONE, row(events, 0).findViewById(R.id.vote_list_item_end).getVisibility());
        assertEquals(View.VISIBLE, row(events, 1).findViewById(R.id.vote_list_item_end).getVisibility());
        // The ExerciseBean for the clicked row is passed as `bean`, and the seeded `end_time`
        // arrives unchanged as the long extra `endtime`.
        events.performItemClick(null, 1, 1);
        Intent event = started(home, VottInfoActivity.class);
        assertEquals("冰火团体战", ((ExerciseBean) event.getSerializableExtra("bean")).getTitle());
        assertEquals(1462680000L, event.getLongExtra("endtime", 0));
    }

    /**
     * This test runs without a login. Both lists load one row each, but only the MV list is
     * visible at first.
     */
    @Test
    public void theMovieTabSwitchesBetweenMvAndLiveAndALiveShowOpensItsVideo() throws Exception {
        HomeActivity home = home(2);
        ListView mv = home.findViewById(R.id.fragment_mv_list);
        ListView live = home.findViewById(R.id.fragment_live_list);
        server.idleUntil(() -> mv.getAdapter().getCount() == 1 && live.getAdapter().getCount() == 1);
        assertEquals("春之歌", text(row(mv, 0), R.id.live_list_item_name));
        assertTrue(mv.isShown() && !live.isShown());
        // The switch changes visibility through a posted step, so the looper has to be drained
        // before `isShown` reflects it.
        home.findViewById(R.id.movie_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.isShown() && !mv.isShown());
        assertEquals("周末直播", text(row(live, 0), R.id.live_list_item_name));
        // A live row starts SinaActivity with a URL ending in that show's video path.
        live.performItemClick(null, 0, 0);
        assertTrue(started(home, SinaActivity.class).getStringExtra("url").endsWith("uploadfile/video/2.mp4"));
    }

    /**
     * The spinner picks the day. Selecting index 1 reloads the list, and the test waits until row
     * 0's count changes from "5" to "0".
     */
    @Test
    public void theRankingTabShowsTheChosenDayAndARowOpensTheIdolThroughTheGuide() throws Exception {
        login(server, "2");
        HomeActivity home = home(3);
        ListView ranks = home.findViewById(R.id.rank_fragment_list);
        server.idleUntil(() -> ranks.getAdapter().getCount() == 2);
        assertEquals("小樱", text(row(ranks, 0), R.id.item_rank_name));
        assertEquals("5", text(row(ranks, 0), R.id.item_rank_znum));
        ((Spinner) home.findViewById(R.id.rank_fragment_spinner)).setSelection(1);
        server.idleUntil(() -> text(row(ranks, 0), R.id.item_rank_znum).equals("0"));
        // A tap on the avatar goes through the guide screen with type 3, and the guide then opens
        // the idol's profile by `sid`.
        row(ranks, 0).findViewById(R.id.item_rank_head).performClick();
        Intent guide = started(home, NewGuiZeActivity.class);
        assertEquals(3, guide.getIntExtra("type", -1));
        NewGuiZeActivity guide3 = Robolectric.buildActivity(NewGuiZeActivity.class, guide).setup().get();
        guide3.findViewById(R.id.new_guize).performClick();
        assertEquals("3", started(guide3, IdolInfoActivity.class).getStringExtra("sid"));
    }
}
