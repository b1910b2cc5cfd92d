/*
 * Robolectric tests that walk the event flow from the idol attribute page: the event list, an
 * event's detail, enrolment (direct, or through a form that asks for an ID number, a phone and two
 * ID photos), the detail's routing by role and time, and voting on a candidate. Each test logs in
 * as a seeded user through Screens.login. It then builds each screen from the intent the previous
 * screen started, so screens open in the order the app opens them. The TestServer rule holds
 * backend state that tests change before a screen loads and read after an action, such as
 * candidates, free likes and stock. MediaPlayer creation is watched through a static
 * ShadowMediaPlayer listener, which tearDown clears.
 */
package com.privetro.pockitidol;

import static com.privetro.pockitidol.Screens.login;
import static com.privetro.pockitidol.Screens.started;
import static com.privetro.pockitidol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privetro.pockitidol.bean.ExerciseBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.views.FireFrostActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Events: the list, an event's detail with enrolment, and voting for candidates (issue 12, jobs 1-3). */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
    @Rule
    public TestServer server = new TestServer();

    @After
    public void tearDown() {
        // The create listener is static on ShadowMediaPlayer. Without this reset, one test's
        // lambda would keep collecting players during later tests.
        ShadowMediaPlayer.setCreateListener(null);
    }

    /**
     * Formats the current date as yyyy-MM-dd in the default time zone. The result is passed to
     * MyApplication.setRemind and compared with the stored remind_off preference, so both sides
     * need the same pattern.
     */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Builds the given screen from the intent that Screens.started returns for `from` and that
     * class, then runs setup (create, start, resume). Tests chain screens this way, one into the
     * next.
     */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** The event list as the idol attribute page opens it, with its rows loaded. */
    static VottingActivity eventList(TestServer server) throws InterruptedException {
        // The idol page is given an empty UserGradeBean as its bean extra, and that is all it
        // needs here to show the voting entry.
        IdolAttributeActivity idol = Robolectric.buildActivity(IdolAttributeActivity.class,
                new Intent().putExtra("bean", new UserGradeBean())).setup().get();
        // This click is what makes the idol page start VottingActivity, whose intent open then
        // picks up.
        idol.findViewById(R.id.idol_attribute_voting).performClick();
        VottingActivity events = open(idol, VottingActivity.class);
        ListView rows = events.findViewById(R.id.event_listview);
        // The rows come from the server asynchronously. Waiting until the row count equals the
        // backend's event count means callers can click any seeded row.
        server.idleUntil(() -> rows.getCount() == server.backend.state.events.size());
        return events;
    }

    /** The detail of the event in the given row of the list. */
    static VottInfoActivity detail(TestServer server, int row) throws InterruptedException {
        VottingActivity events = eventList(server);
        ListView rows = events.findViewById(R.id.event_listview);
        // Passes the adapter's view for that row, with position and id both equal to the row
        // index.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        // The item click starts VottInfoActivity, so the detail built here carries the extras of
        // the clicked row.
        return open(events, VottInfoActivity.class);
    }

    @Test
    public void theIdolPageListsTheEventsAndARowOpensOne() throws Exception {
        login(server, "2");
        VottingActivity events = eventList(server);
        assertEquals("EVENT", ((TextView) events.findViewById(R.id.head_name)).getText().toString());
        ListView rows = events.findViewById(R.id.event_listview);
        // Row 1 is the second seeded event. The asserted title, endtime and a bean whose partake
        // type is group show that the click copies the row's data into the intent.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent detail = started(events, VottInfoActivity.class);
        assertEquals("冰火团体战", detail.getStringExtra("title"));
        assertEquals(1900000000L, detail.getLongExtra("endtime", 0));
        assertEquals("group", ((ExerciseBean) detail.getSerializableExtra("bean")).getPartakeType());
    }

    @Test
    public void anIdolEnrolsInAnEventFromItsDetail() throws Exception {
        login(server, "4");
        VottInfoActivity info = detail(server, 0);
        info.findViewById(R.id.vot_info_bt1).performClick();
        // Enrolment goes to the server and the detail finishes once the reply arrives. The test
        // waits for that before it reads the toast and the stored candidate.
        server.idleUntil(info::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The backend appends enrolments, so the last candidate is the one just made; its ids show
        // that user 4 and activity 1 were sent.
        JsonObject enrolled = server.backend.state.candidates.get(server.backend.state.candidates.size() - 1);
        assertEquals("4", enrolled.get("userid").getAsString());
        assertEquals("1", enrolled.get("activityid").getAsString());
    }

    @Test
    public void aFormEventTakesTheFieldsAndIdPhotosItAsksFor() throws Exception {
        JsonObject event = server.backend.state.events.get(0);
        // Setting isform and the ID-number, phone and front-photo flags to "1" before login makes
        // this event's first button open the form screen instead of enrolling directly.
        for (String flag : new String[] {"isform", "formID", "formPhone", "formIDfront"}) {
            event.addProperty(flag, "1");
        }
        login(server, "4");
        VottInfoActivity info = detail(server, 0);
        info.findViewById(R.id.vot_info_bt1).performClick();
        // Unlike the direct enrolment, the detail finishes at once, with no server round trip to
        // wait for.
        assertTrue(info.isFinishing());
        RegiestIdolDetailActivity form = open(info, RegiestIdolDetailActivity.class);
        // The address row stays hidden because no flag asked for it.
        assertEquals(View.GONE, form.findViewById(R.id.vot_bm_address_num_layout).getVisibility());
        ((EditText) form.findViewById(R.id.vot_bm_card_num)).setText("110101199801010011");
        // the gallery holds one picture
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "id.png");
        // Inserting a row into the shadow MediaStore yields a content URI plus a DATA path. An 8x8
        // PNG is then written to that path, so the form reads a real image through the picked URI.
        Uri picked = form.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        File file;
        try (Cursor row = form.getContentResolver().query(picked, null, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
        }
        // The DATA path's folder may not exist on the test file system, so it is created before
        // the write.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both ID image slots take the same route. The test clicks the slot, chooses the
        // local-photo option in the dialog it shows, then returns the picked URI as an OK result
        // for the activity the form started.
        for (int side : new int[] {R.id.vot_bm_id_image1, R.id.vot_bm_id_image2}) {
            form.findViewById(side).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_local).performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(picked));
        }
        // The phone field is still empty here, so this submit must be refused with the
        // incomplete-information toast; only that toast is waited for.
        form.findViewById(R.id.idol_detail_submit).performClick();
        server.idleUntil(() -> "请填写完整的报名信息".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.vot_bm_phone_num)).setText("13800000004");
        form.findViewById(R.id.idol_detail_submit).performClick();
        server.idleUntil(form::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        JsonObject enrolled = server.backend.state.candidates.get(server.backend.state.candidates.size() - 1);
        assertEquals("110101199801010011", enrolled.get("formID").getAsString());
        assertEquals("13800000004", enrolled.get("formPhone").getAsString());
        // The back photo is checked through its upload: the stored formIDopposite value must be a
        // key in the backend's files map.
        assertTrue(server.backend.files.containsKey(enrolled.get("formIDopposite").getAsString()));
    }

    @Test
    public void theDetailSendsByRoleAndDate() throws Exception {
        // User 1 holds neither role. The first button starts idol registration and the second
        // starts broker registration.
        login(server, "1");
        VottInfoActivity info = detail(server, 0);
        info.findViewById(R.id.vot_info_bt1).performClick();
        started(info, RegiestIdolActivity.class);
        info.findViewById(R.id.vot_info_bt2).performClick();
        started(info, RegiestBrokerActivity.class);

        login(server, "3");
        // An end_time in epoch seconds that has already passed makes user 3's first button show
        // only the ended toast.
        server.backend.state.events.get(0).addProperty("end_time", 1462670001L);
        detail(server, 0).findViewById(R.id.vot_info_bt1).performClick();
        assertEquals("当前活动已经结束", ShadowToast.getTextOfLatestToast());

        login(server, "2");
        // User 2, a broker, on the group event in row 1: the first button is hidden and the second
        // opens FireFrostActivity with event id "2".
        VottInfoActivity group = detail(server, 1);
        assertEquals(View.GONE, group.findViewById(R.id.vot_info_bt1).getVisibility());
        group.findViewById(R.id.vot_info_bt2).performClick();
        assertEquals("2", started(group, FireFrostActivity.class).getStringExtra("id"));
        // A start_time one second below 1900000000 is still later than now. A freshly loaded
        // detail must then show the not-started popup and start nothing.
        server.backend.state.events.get(1).addProperty("start_time", 1900000000L - 1);
        group = detail(server, 1);
        group.findViewById(R.id.vot_info_bt2).performClick();
        PopupWindow notYet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("活动尚未开始", ((TextView) notYet.getContentView()).getText().toString());
        assertTrue(shadowOf(group).peekNextStartedActivity() == null);
    }

    /** The candidates of the first event as user 2, a broker with 600 in stock, opens them (after before runs). */
    private VottingListActivity candidates(Runnable before) throws InterruptedException {
        login(server, "2");
        VottInfoActivity info = detail(server, 0);
        info.findViewById(R.id.vot_info_bt2).performClick();
        Intent intent = started(info, VottingListActivity.class);
        // before runs once the candidate list's intent exists but before the screen is built. Any
        // state it changes, such as emptied free likes, is what the screen loads.
        before.run();
        VottingListActivity list = Robolectric.buildActivity(VottingListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.vot_list_list_view);
        // The first event has one seeded candidate, so a count of 1 means the rows have loaded.
        server.idleUntil(() -> rows.getCount() == 1);
        return list;
    }

    /**
     * Each call inflates the row again from the adapter, so a read after a vote shows the
     * adapter's current data.
     */
    private static View row(VottingListActivity list, int position) {
        ListView rows = list.findViewById(R.id.vot_list_list_view);
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void aVoteCountsForTheCandidateTakesAFreeVoteAndPlaysTheSound() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // With today stored as the remind date, the vote click casts a single vote and opens no
        // bulk popup.
        MyApplication.setRemind(today());
        VottingListActivity list = candidates(() -> {});
        // Starting point: 10 of 10 free votes, 600 in stock, and 5 votes on the candidate.
        assertEquals("10/10", text(list, R.id.vot_list_list_num));
        assertEquals("(600)", text(list, R.id.vot_list_list_ku));
        assertEquals("5", ((TextView) row(list, 0).findViewById(R.id.vot_list_list_item_num)).getText().toString());
        row(list, 0).findViewById(R.id.vot_list_list_item_ok).performClick();
        server.idleUntil(() -> "9/10".equals(text(list, R.id.vot_list_list_num)));
        // One free vote shows 6 with 1 in parentheses, and the server's free likes for user 2 fall
        // from 10 to 9.
        assertEquals("6(1)", ((TextView) row(list, 0).findViewById(R.id.vot_list_list_item_num)).getText().toString());
        assertEquals(9, server.backend.state.freeLikes("2"));
        // The vote's sound is the last player created; it must point at the candidate sound URL
        // and be started.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource("http://idol-api.example/uploadfile/sound/1.wav"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void withStockAVoteOffersABulkVoteAndTheReminderCanBeOffForToday() throws Exception {
        VottingListActivity list = candidates(() -> {});
        row(list, 0).findViewById(R.id.vot_list_list_item_ok).performClick();
        // With no remind date, the vote opens a bulk popup. With 600 in stock the 500 option shows
        // and the 1000 option is hidden.
        View bulk = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.tv_thumb_pu_500).getVisibility());
        assertEquals(View.GONE, bulk.findViewById(R.id.tv_thumb_pu_1000).getVisibility());
        ((CheckBox) bulk.findViewById(R.id.cb_remind_off)).setChecked(true);
        // Choosing 100 with remind-off checked takes stock from 600 to 500 and the candidate from
        // 5 to 105. It also stores today under remind_off.
        bulk.findViewById(R.id.tv_thumb_pu_100).performClick();
        server.idleUntil(() -> "(500)".equals(text(list, R.id.vot_list_list_ku)));
        assertEquals("105(100)", ((TextView) row(list, 0).findViewById(R.id.vot_list_list_item_num)).getText().toString());
        assertEquals(today(), list.getSharedPreferences("com.privetro.app", 0).getString("remind_off", ""));
        // The reminder is now off, so this click takes a free vote instead: 10/10 becomes 9/10 and
        // the stored count reaches 106.
        row(list, 0).findViewById(R.id.vot_list_list_item_ok).performClick();
        server.idleUntil(() -> "9/10".equals(text(list, R.id.vot_list_list_num)));
        assertEquals(106, server.backend.state.candidates.get(0).get("vote").getAsInt());
    }

    @Test
    public void withNoVotesLeftAVoteOpensTheStore() throws Exception {
        // Zero free likes and zero stock are set before the list loads. The click then cannot vote
        // and opens the store popup, and the candidate stays at 5.
        VottingListActivity list = candidates(() -> {
            server.backend.state.freeLikes.put("2", 0);
            server.backend.state.user("2").put("appreciateStock", "0");
        });
        row(list, 0).findViewById(R.id.vot_list_list_item_ok).performClick();
        server.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow store = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(store.isShowing());
        assertTrue(store.getContentView().findViewById(R.id.btn_jump_store_buy_zan) != null);
        assertEquals(5, server.backend.state.candidates.get(0).get("vote").getAsInt());
        // likes bought in the popup: the next vote shows the server's stock
        server.idleUntil(() -> "x10".contentEquals(((TextView) store.getContentView().findViewById(R.id.tv_buy_zan_gold)).getText()));
        // Buying waits for the popup's x10 price text. The server then sets stock to 100, and the
        // next vote spends one of it, leaving 99.
        store.getContentView().findViewById(R.id.btn_jump_store_buy_zan).performClick();
        server.idleUntil(() -> "100".equals(server.backend.state.user("2").get("appreciateStock")));
        row(list, 0).findViewById(R.id.vot_list_list_item_ok).performClick();
        server.idleUntil(() -> "(99)".equals(text(list, R.id.vot_list_list_ku)));
    }

    @Test
    public void theRefillCountdownGivesBackAFreeVoteAndStopsAtTheMaximum() throws Exception {
        VottingListActivity list = candidates(() -> {
            // The last spend is set 30 * 60 - 5 = 1795 seconds back, five seconds short of thirty
            // minutes. The one missing like then returns within the wait.
            server.backend.state.freeLikes.put("2", 9);
            server.backend.state.freeLikesAt.put("2", System.currentTimeMillis() / 1000 - 30 * 60 + 5);
        });
        server.idleUntil(() -> "10/10".equals(text(list, R.id.vot_list_list_num)));
        // At the maximum, the countdown field is empty.
        assertEquals("", text(list, R.id.vot_list_list_time));
    }

    @Test
    public void leavingTheCandidatesFreesTheirPlayer() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        login(server, "2");
        VottInfoActivity info = detail(server, 0);
        info.findViewById(R.id.vot_info_bt2).performClick();
        // The count taken before the list is built picks out the player the list creates.
        // Destroying the list must leave that player in END, the state release puts it in.
        int before = players.size();
        Robolectric.buildActivity(VottingListActivity.class, started(info, VottingListActivity.class)).setup().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(before).getState());
    }
}
