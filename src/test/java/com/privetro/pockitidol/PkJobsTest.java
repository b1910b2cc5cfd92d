/*
 * Drives the group fire-and-frost battle screens with Robolectric against the backend that the
 * TestServer rule holds, and checks both what the screens show and what the backend state records.
 * Each test seeds backend state, such as extra members, end times or free-vote counts, before or
 * while a screen opens. It then builds the screen from an Intent, waits with server.idleUntil
 * until the loaded views appear, and clicks views to assert text, visibility, colors and stored
 * votes. The battle helper reaches FireFrostActivity through the event detail's button. The oldPk
 * helper opens FLameFrostPkActivaty directly from extras while holding the backend's monitor.
 */
package com.privetro.pockitidol;

import static com.privetro.pockitidol.EventJobsTest.detail;
import static com.privetro.pockitidol.EventJobsTest.today;
import static com.privetro.pockitidol.Screens.login;
import static com.privetro.pockitidol.Screens.popup;
import static com.privetro.pockitidol.Screens.started;
import static com.privetro.pockitidol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privetro.pockitidol.views.FireFrostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The group PK battle of a "group" event (issue 12, jobs 4-5). */
@RunWith(RobolectricTestRunner.class)
public class PkJobsTest {
    /**
     * JUnit 4 builds a new test instance for every test method, so each test gets its own
     * TestServer and its own backend state.
     */
    @Rule
    public TestServer server = new TestServer();

    /** Event 2's battle as the user opens it from the event's detail, loaded; before runs as it opens. */
    private FireFrostActivity battle(String userid, Runnable before) throws InterruptedException {
        login(server, userid);
        VottInfoActivity info = detail(server, 1);
        // The detail screen starts the battle itself; the Intent it sent is captured and reused
        // below, so the battle receives exactly the extras the detail screen put in.
        info.findViewById(R.id.vot_info_bt2).performClick();
        Intent intent = started(info, FireFrostActivity.class);
        // before runs after the Intent is captured but before the battle is built, so anything it
        // seeds is already in backend state when the battle sends its first request.
        before.run();
        FireFrostActivity battle = Robolectric.buildActivity(FireFrostActivity.class, intent).setup().get();
        // sv_ffpk_show turning visible is what this helper treats as "loaded"; callers may assert
        // on the battle's views as soon as it returns.
        server.idleUntil(() -> battle.findViewById(R.id.sv_ffpk_show).getVisibility() == View.VISIBLE);
        return battle;
    }

    /** A member of the given team (1 fire, 2 frost) with these votes. */
    private void member(String userid, String team, int votes) {
        // deepCopy keeps the template candidate at index 1 unchanged while userid, team and votes
        // are overwritten; the copy is appended after the existing candidates.
        JsonObject member = server.backend.state.candidates.get(1).deepCopy();
        member.addProperty("userid", userid);
        // The team goes into acgroupid as a string, "1" or "2", matching the javadoc above.
        member.addProperty("acgroupid", team);
        member.addProperty("vote", votes);
        server.backend.state.candidates.add(member);
    }

    @Test
    public void theBattleShowsTeamsLevelsAndGiftsAndAVoteCountsForTheTeam() throws Exception {
        MyApplication.setRemind(today());
        FireFrostActivity battle = battle("2", () -> {});
        // popup() is read right after loading, so it returns the likes window the battle opened;
        // its content view is kept so later asserts see that same window update.
        View likes = popup().getContentView();
        assertEquals("12", text(battle, R.id.tv_ffpk_activity_red_zan));
        assertEquals("8", text(battle, R.id.tv_ffpk_activity_blue_zan));
        assertEquals("/500", text(battle, R.id.tv_ffpk_activity_red_zancount));
        assertTrue(text(battle, R.id.tv_ffpk_activity_untime).startsWith("活动结束倒计时"));
        assertEquals(5, ((ListView) battle.findViewById(R.id.lv_ffpk_activity_skills)).getCount());
        assertEquals(5, ((ListView) battle.findViewById(R.id.lv_ffpk_activity_reward)).getCount());
        // With 8 frost votes shown, the text counts 5 likes to the next gift; after one vote (8 →
        // 9) it drops to 4, as asserted below.
        assertEquals("距离下一个礼物还需5个赞", text(battle, R.id.tv_ffpk_activity_reward_num));
        assertEquals("/10(600)", text(likes, R.id.tv_ffpk_popupwindow_zan2));
        View frost = battle.findViewById(R.id.team_view_frost);
        assertEquals("小雪\t\t8", text(frost, R.id.tv_team_view_name));
        frost.findViewById(R.id.iv_team_view_head).performClick();
        // One tap on the frost team head casts a single vote: the blue total goes 8 → 9, the
        // popup's free-like count reads 9, and candidate index 2's stored vote becomes 9.
        server.idleUntil(() -> "9".equals(text(battle, R.id.tv_ffpk_activity_blue_zan)));
        assertEquals("距离下一个礼物还需4个赞", text(battle, R.id.tv_ffpk_activity_reward_num));
        assertEquals("9", text(likes, R.id.tv_ffpk_popupwindow_zan1));
        assertEquals(9, server.backend.state.candidates.get(2).get("vote").getAsInt());
    }

    @Test
    public void aMemberTakesABulkVoteButNoOneVotesForThemselves() throws Exception {
        // User 1 is added to the frost team with 0 votes before the battle loads, so it appears in
        // the frost member list that row 0 is taken from.
        FireFrostActivity battle = battle("2", () -> member("1", "2", 0));
        ListView members = battle.findViewById(R.id.team_view_frost).findViewById(R.id.lv_team_view);
        members.getAdapter().getView(0, null, members).findViewById(R.id.iv_head).performClick();
        View bulk = popup().getContentView();
        // The bulk popup hides its 1000 option, leaving 100 as the largest choice exercised here.
        assertEquals(View.GONE, bulk.findViewById(R.id.tv_thumb_pu_1000).getVisibility());
        ((CheckBox) bulk.findViewById(R.id.cb_remind_off)).setChecked(true);
        bulk.findViewById(R.id.tv_thumb_pu_100).performClick();
        // A bulk vote of 100 lifts the blue total from 8 to 108; the asserts below then check the
        // level row's text color, the bar at 50 and the gift row at index 3 switching to
        // bg_yellow_text.
        server.idleUntil(() -> "108".equals(text(battle, R.id.tv_ffpk_activity_blue_zan)));
        LinearLayout levels = battle.findViewById(R.id.ll_ffpk_activity_bule_team);
        assertEquals(0xfffff100, ((TextView) ((LinearLayout) levels.getChildAt(2)).getChildAt(0)).getCurrentTextColor());
        assertEquals(50, ((ProgressBar) battle.findViewById(R.id.pb_ffpk_activity_zan_bar)).getProgress());
        ListView gifts = battle.findViewById(R.id.lv_ffpk_activity_reward);
        assertEquals(battle.getResources().getColor(R.color.bg_yellow_text), ((TextView) gifts.getAdapter()
                .getView(3, null, gifts).findViewById(R.id.tv_ffpk_reward_item_zan)).getCurrentTextColor());
        // The bulk vote is checked against the voter's stored appreciateStock as well as the
        // screen, which must read "500" afterwards.
        assertEquals("500", server.backend.state.user("2").get("appreciateStock"));
        assertEquals(today(), MyApplication.getRemind());

        // A second battle opens as user 3. Tapping the fire team's head is refused with a popup
        // message instead of a vote, which is the case where the voter and that head are the same
        // user.
        FireFrostActivity mine = battle("3", () -> {});
        mine.findViewById(R.id.team_view_flame).findViewById(R.id.iv_team_view_head).performClick();
        assertEquals("不能给自己投票", ((TextView) popup().getContentView()).getText().toString());
    }

    @Test
    public void afterTheEndTheTopMembersAndTheWinningTeamAreMarked() throws Exception {
        // User 1 joins the fire team with 20 votes. The event's end_time is set one second in the
        // past (seconds since the epoch), so the battle opens already ended.
        member("1", "1", 20);
        server.backend.state.events.get(1).addProperty("end_time", System.currentTimeMillis() / 1000 - 1);
        FireFrostActivity battle = battle("2", () -> {});
        // Running the main looper for 100 ms lets the countdown tick at least once, so the time
        // view shows the ended text rather than a countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("活动已结束", text(battle, R.id.tv_ffpk_activity_untime));
        View fire = battle.findViewById(R.id.team_view_flame), frost = battle.findViewById(R.id.team_view_frost);
        ListView fireMembers = fire.findViewById(R.id.lv_team_view);
        View fireMember = fireMembers.getAdapter().getView(0, null, fireMembers);
        // The first fire member row shows the iv_head_win1 marker after the end; the team-level
        // win marker goes to frost, and the win badge is placed with LEFT gravity.
        assertEquals(View.VISIBLE, fireMember.findViewById(R.id.iv_head_win1).getVisibility());
        assertEquals(View.GONE, fire.findViewById(R.id.iv_head_win).getVisibility());
        assertEquals(View.VISIBLE, frost.findViewById(R.id.iv_head_win).getVisibility());
        View badge = battle.findViewById(R.id.iv_ffpk_activity_win);
        assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity);
        // Once the event has ended, tapping a team head no longer votes; it answers with the ended
        // message in a popup.
        fire.findViewById(R.id.iv_team_view_head).performClick();
        assertEquals("活动已结束", ((TextView) popup().getContentView()).getText().toString());
    }

    @Test
    public void beforeTheStartTheDaysLeftShowAndNoWinnerIsMarked() throws Exception {
        // Times are in seconds. Starting 2 days plus 60 s from now leaves more than two whole days
        // even after a few seconds of test time, so the countdown reads 2 days: (2*86400+60)/86400
        // = 2.
        long now = System.currentTimeMillis() / 1000;
        login(server, "2");
        Intent event = new Intent().putExtra("id", "2").putExtra("time", now + 2 * 86400 + 60).putExtra("endtime", now + 9 * 86400);
        // This battle is built straight from extras rather than through the detail screen; "time"
        // and "endtime" alone decide that it has not started.
        FireFrostActivity battle = Robolectric.buildActivity(FireFrostActivity.class, event).setup().get();
        server.idleUntil(() -> battle.findViewById(R.id.sv_ffpk_show).getVisibility() == View.VISIBLE);
        assertEquals("活动开始倒计时2天", text(battle, R.id.tv_ffpk_activity_untime));
        assertEquals(View.GONE, battle.findViewById(R.id.iv_ffpk_activity_win).getVisibility());
        assertEquals(View.GONE, battle.findViewById(R.id.team_view_frost).findViewById(R.id.iv_head_win).getVisibility());
    }

    @Test
    public void anOddLastRowOfMembersKeepsNoSecondMemberFromARowBefore() throws Exception {
        // Three more fire members with 1, 20 and 1 votes on an ended event give the fire list rows
        // of two members each, with an odd member left for the last row.
        member("1", "1", 1);
        member("2", "1", 20);
        member("4", "1", 1);
        server.backend.state.events.get(1).addProperty("end_time", System.currentTimeMillis() / 1000 - 1);
        FireFrostActivity battle = battle("2", () -> {});
        ListView members = battle.findViewById(R.id.team_view_flame).findViewById(R.id.lv_team_view);
        // Row 0 is built fresh and shows a winner marker on its second member. It is then passed
        // back as convertView for position 1, so any state row 1 fails to reset would still show.
        View row = members.getAdapter().getView(0, null, members);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_head_win2).getVisibility());
        members.getAdapter().getView(1, row, members);
        assertEquals(View.GONE, row.findViewById(R.id.iv_head_win2).getVisibility());
        // On the odd last row the second slot must carry no click listener as well as no marker,
        // so it cannot vote for the member who sat there in the row before.
        assertFalse(row.findViewById(R.id.iv_head2).hasOnClickListeners());
    }

    @Test
    public void aRefillToTheMaximumGivesBackOneFreeVote() throws Exception {
        MyApplication.setRemind(today());
        FireFrostActivity battle = battle("2", () -> {
            // Seeded inside before, the user starts with 9 free likes. The last refill is 30
            // minutes minus 8 s ago, so one more like comes back about 8 s into the test: 1800 −
            // (1800 − 8) = 8.
            server.backend.state.freeLikes.put("2", 9);
            server.backend.state.freeLikesAt.put("2", System.currentTimeMillis() / 1000 - 30 * 60 + 8);
        });
        View likes = popup().getContentView();
        assertEquals("9", text(likes, R.id.tv_ffpk_popupwindow_zan1));
        // tv_ffpk_popupwindow_huifu hides when the count reaches its maximum, which is the moment
        // the popup should read 10.
        server.idleUntil(() -> likes.findViewById(R.id.tv_ffpk_popupwindow_huifu).getVisibility() == View.GONE);
        assertEquals("10", text(likes, R.id.tv_ffpk_popupwindow_zan1));
        // the screen counts a second ahead of the server: vote once the server has given the free vote back too
        server.idleUntil(() -> server.backend.state.freeLikes("2") == 10);
        // The vote spends one free like, so the popup goes back from 10 to 9 while the blue total
        // goes 8 → 9.
        battle.findViewById(R.id.team_view_frost).findViewById(R.id.iv_team_view_head).performClick();
        server.idleUntil(() -> "9".equals(text(battle, R.id.tv_ffpk_activity_blue_zan)));
        assertEquals("9", text(likes, R.id.tv_ffpk_popupwindow_zan1));
    }

    @Test
    public void theOlderPkScreenOpensOnAnEventsExtrasAndShowsTheTeams() throws Exception {
        login(server, "2");
        Intent event = new Intent().putExtra("id", "2").putExtra("url", "http://idol-api.example/uploadfile/activity/2.jpg")
                .putExtra("title", "冰火团体战").putExtra("time", 1462670000L).putExtra("endtime", 1900000000L);
        FLameFrostPkActivaty pk;
        // as on a device, the screen is laid out before the answer comes (the pages are made at the first layout)
        synchronized (server.backend) {
            pk = Robolectric.buildActivity(FLameFrostPkActivaty.class, event).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View fire = pk.findViewById(R.id.team_view_flame), frost = pk.findViewById(R.id.team_view_frost);
        // The fire team's name appears only after the monitor is released and the answer lands, so
        // this wait is what makes the team asserts below meaningful.
        server.idleUntil(() -> "火焰队".equals(text(fire, R.id.tv_team_name)));
        assertEquals("12", text(fire, R.id.tv_team_zan));
        assertEquals("冰霜队", text(frost, R.id.tv_team_name));
        assertEquals("8", text(frost, R.id.tv_team_zan));
        assertEquals("距离下一个礼物还需5个赞", text(pk, R.id.tv_ffpk_activity_reward_num));
    }

    /** The older PK screen of event 2 ending at endtime, laid out before its answer (before runs then) and then loaded. */
    private ActivityController<FLameFrostPkActivaty> oldPk(long endtime, Runnable before) throws InterruptedException {
        // The helper returns the controller rather than the activity so callers can drive the
        // lifecycle, such as pause, stop and destroy.
        login(server, "2");
        Intent event = new Intent().putExtra("id", "2").putExtra("url", "http://idol-api.example/uploadfile/activity/2.jpg")
                .putExtra("title", "冰火团体战").putExtra("time", 1462670000L).putExtra("endtime", endtime);
        ActivityController<FLameFrostPkActivaty> pk;
        synchronized (server.backend) {
            pk = Robolectric.buildActivity(FLameFrostPkActivaty.class, event).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // before runs while the monitor is still held, after the first layout but before the
            // backend answers, so its seeded state is what that first answer reads.
            before.run();
        }
        server.idleUntil(() -> "火焰队".equals(text(pk.get().findViewById(R.id.team_view_flame), R.id.tv_team_name)));
        return pk;
    }

    @Test
    public void theOlderPkScreenGivesBackFreeVotesUpToTheMaximumAndCountsAgainAfterAVote() throws Exception {
        // The user starts with 9 free likes and a refill due about 5 s in: 30*60 − (30*60 − 5) =
        // 5.
        FLameFrostPkActivaty pk = oldPk(1900000000L, () -> {
            server.backend.state.freeLikes.put("2", 9);
            server.backend.state.freeLikesAt.put("2", System.currentTimeMillis() / 1000 - 30 * 60 + 5);
        }).get();
        View likes = popup().getContentView(), frost = pk.findViewById(R.id.team_view_frost);
        assertEquals("9", text(likes, R.id.tv_ffpk_popupwindow_zan1));
        server.idleUntil(() -> "10".equals(text(likes, R.id.tv_ffpk_popupwindow_zan1)));
        server.idleUntil(() -> server.backend.state.freeLikes("2") == 10);
        Thread.sleep(1500); // the refill thread ends a second after its last tick
        // ll_row1 in the frost team view casts one vote; the team total goes 8 → 9 and the
        // free-like count drops from 10 to 9.
        frost.findViewById(R.id.ll_row1).performClick();
        server.idleUntil(() -> "9".equals(text(frost, R.id.tv_team_zan)));
        assertEquals("9", text(likes, R.id.tv_ffpk_popupwindow_zan1));
        // Below the maximum again, the refill countdown view is expected to show once more.
        server.idleUntil(() -> likes.findViewById(R.id.tv_ffpk_popupwindow_huifu).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theOlderPkScreenCountsDownItsLastHourInMinutesAndLeavingItFreesThePlayer() throws Exception {
        // The end is 1830 s ahead, inside the last hour, so the countdown uses its shorter format
        // and is expected to read 00:29.
        ActivityController<FLameFrostPkActivaty> pk = oldPk(System.currentTimeMillis() / 1000 + 30 * 60 + 30, () -> {});
        assertEquals("活动结束倒计时00:29", text(pk.get(), R.id.tv_ffpk_activity_untime));
        // After pause, stop and destroy, the private player field is read by reflection. END is
        // the MediaPlayer state reached after release(), so the screen must release its player
        // when it is destroyed.
        pk.pause().stop().destroy();
        MediaPlayer player = ReflectionHelpers.getField(pk.get(), "player");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
