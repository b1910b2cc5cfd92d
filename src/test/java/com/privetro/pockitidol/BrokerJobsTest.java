/*
 * Covers the broker profile, the idol and broker rankings, contract signing and the signed idols'
 * photo grid, run under Robolectric against the TestServer backend. login copies a backend user
 * into MyApplication through Gson instead of going through the login screen. brokersLikeIdol3 adds
 * brokers and their likes from today to the backend before a screen opens. Each test opens a
 * screen, waits with server.idleUntil for its data, then checks views, started intents or backend
 * state.
 */
package com.privetro.pockitidol;

import static com.privetro.pockitidol.Screens.open;
import static com.privetro.pockitidol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetro.pockitidol.Event.ContactEvent;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.fragments.MyIdolActivity;
import com.privetro.pockitidol.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.State;

/** Broker profile, broker rankings, contracts and my idols' photos against the stand-in (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class BrokerJobsTest {
    @Rule
    public TestServer server = new TestServer();

    private void login(String userid) {
        // The backend's field map is written to JSON and parsed as UserInfo, which fills the bean
        // by field name. Setting the loading flag marks the app as logged in.
        Gson gson = new Gson();
        MyApplication.setUser(gson.fromJson(gson.toJson(server.backend.state.user(userid)), UserInfo.class));
        MyApplication.setIsLoading(true);
    }

    /** The screen a tap on v opened. */
    private static Intent tap(Activity a, View v) {
        // Returns null when the click started nothing.
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Idol 3 as RankingActivity and BrokerRankingActivity get it. */
    private static UserGradeBean idol3() {
        // Only sid, nickname, lvname and objavatar are set; every other field keeps its Gson
        // default.
        return new Gson().fromJson("{\"sid\":3,\"nickname\":\"小樱\",\"lvname\":\"新人\",\"objavatar\":\"1\"}",
                UserGradeBean.class);
    }

    /** Brokers 5.. liking idol 3 today, n each of counts. */
    private void brokersLikeIdol3(int... counts) {
        State state = server.backend.state;
        for (int i = 0; i < counts.length; i++) {
            Map<String, String> broker = new HashMap<>();
            broker.put("userid", "" + (5 + i));
            broker.put("groupid", "2");
            broker.put("nickname", "经纪" + i);
            state.users.add(broker);
            State.Like like = new State.Like();
            like.userid = "" + (5 + i);
            like.sid = "3";
            like.uploadid = 1;
            like.num = counts[i];
            like.time = System.currentTimeMillis() / 1000;
            state.likes.add(like);
        }
    }

    @Test
    public void brokerProfileShowsGradeBarsIntroAndOrderPhotosAvatarEditsSignOutEnds() throws Exception {
        server.backend.state.user("2").put("introduced", "带新人");
        login("2");
        MyApplication.setThird(true);
        BrokerInfoActivity a = open(BrokerInfoActivity.class, new Intent());
        // The grade text appears only once the profile answer is applied, so the later checks wait
        // on it.
        server.idleUntil(() -> text(a, R.id.fragment_broker_grade).equals("新人"));
        assertEquals("王经纪", text(a, R.id.fragment_broker_id));
        // idol 3 of the two idols signed: 50% of 198 dp
        assertEquals(ScreenUtils.dip2px(a, 99), a.findViewById(R.id.fragment_fragment_broker_success).getLayoutParams().width);
        assertEquals("带新人", text(a, R.id.fragment_broker_intro));

        a.findViewById(R.id.fragment_broker_friend_layout).performClick();
        View grid = a.findViewById(R.id.broker_voice_grid);
        // Grid images are tagged "image:" plus their position, which lets the test wait for the
        // first one and then tap it.
        server.idleUntil(() -> grid.findViewWithTag("image:0") != null);
        Intent viewer = tap(a, grid.findViewWithTag("image:0"));
        assertEquals(ImageInfoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, ((List<MainImageBean>) viewer.getSerializableExtra("list")).get(0).getPhotoid());

        Intent edit = tap(a, a.findViewById(R.id.fragment_broker_head_image));
        assertEquals(BrokerChangeActivity.class.getName(), edit.getComponent().getClassName());
        // Signing out finishes the screen, clears the current user and writes false to the saved
        // flag. The default of true makes a missing key fail.
        a.findViewById(R.id.fragment_broker_sign_out).performClick();
        assertTrue(a.isFinishing());
        assertNull(MyApplication.getCurrentUser());
        assertFalse(a.getSharedPreferences("com.privetro.app", Context.MODE_PRIVATE).getBoolean("isloading?", true));
    }

    @Test
    public void idolRankingShowsTopThreeBrokersOfTodayAndMonthAndMoreOpensTheFullList() throws Exception {
        // Counts 9, 1, 2 go to 经纪0, 经纪1 and 经纪2.
        brokersLikeIdol3(9, 1, 2);
        login("2");
        RankingActivity a = open(RankingActivity.class, new Intent().putExtra("idoltype", idol3()));
        // The wait keys on the month's top name, 经纪0 with 9 likes, so the answer has been applied
        // before the other boxes are read.
        server.idleUntil(() -> text(a, R.id.popular_broker_month_1_name).equals("经纪0"));
        // 王经纪 gave 5 today; the fourth (经纪1, 1 like) is left out
        assertEquals("王经纪", text(a, R.id.popular_broker_day_2_name));
        assertEquals("经纪2", text(a, R.id.popular_broker_month_3_name));

        // "More" passes list type "3", the month list here, and the idol's bean.
        Intent more = tap(a, a.findViewById(R.id.popular_broker_month_more));
        assertEquals(BrokerRankingActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("3", more.getStringExtra("type"));
        assertEquals(3, ((UserGradeBean) more.getSerializableExtra("user")).getSid());
    }

    @Test
    public void anIdolNoBrokerLikedSaysSoInsteadOfOpeningTheList() throws Exception {
        server.backend.state.likes.clear();
        // This runs with no user logged in. With no likes at all the day boxes are hidden.
        RankingActivity a = open(RankingActivity.class, new Intent().putExtra("idoltype", idol3()));
        server.idleUntil(() -> a.findViewById(R.id.popular_broker_day_1_name).getVisibility() == View.GONE);
        // Tapping the day section shows a toast instead of starting BrokerRankingActivity.
        a.findViewById(R.id.popular_broker_day).performClick();
        assertEquals("没有经纪人点赞", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private ListView brokerRanking(String type) throws Exception {
        // Counts 9, 1, 2, 7 for brokers 5 to 8 plus the seeded 王经纪 make five rows. The wait on 5
        // means the answer is in the adapter.
        brokersLikeIdol3(9, 1, 2, 7);
        BrokerRankingActivity a = open(BrokerRankingActivity.class, new Intent().putExtra("type", type)
                .putExtra("user", idol3()));
        ListView list = a.findViewById(R.id.broker_rank_list_view);
        server.idleUntil(() -> list.getAdapter().getCount() == 5);
        return list;
    }

    @Test
    public void fullBrokerRankingListsEveryBrokerOfTheMonthMostLikesFirst() throws Exception {
        // Most likes first: 经纪0 (9), 经纪3 (7), 王经纪 (5), 经纪2 (2), 经纪1 (1). Row 1 is 经纪3, and row 3
        // is rank "4", 经纪2 with 2.
        ListView list = brokerRanking("3");
        ListAdapter rows = list.getAdapter();
        View fourth = rows.getView(3, null, list);
        assertEquals("4", ((TextView) fourth.findViewById(R.id.item_popu_info_list_ranking)).getText().toString());
        assertEquals("经纪2", ((TextView) fourth.findViewById(R.id.item_popu_info_list_name)).getText().toString());
        assertEquals("2", ((TextView) fourth.findViewById(R.id.item_popu_info_list_num)).getText().toString());
        assertEquals("新人", ((TextView) fourth.findViewById(R.id.item_popu_info_list_grade)).getText().toString());
        assertEquals("经纪3", ((TextView) rows.getView(1, null, list).findViewById(R.id.item_popu_info_list_name)).getText().toString());
    }

    @Test
    public void aRowOfTheTopThreeReusedLowerDownLosesItsRankColour() throws Exception {
        ListView list = brokerRanking("2");
        // Row 0 is drawn in the top-three rank colour.
        View row = list.getAdapter().getView(0, null, list);
        TextView rank = row.findViewById(R.id.item_popu_info_list_ranking);
        int red = rank.getCurrentTextColor();
        // The same row reused as convertView for position 4, rank 5, must not keep that colour.
        list.getAdapter().getView(4, row, list);
        assertEquals("5", rank.getText().toString());
        assertFalse(red == rank.getCurrentTextColor());
    }

    @Test
    public void aBrokerCancelsAndSignsAgainAndAnAvatarOpensTheIdol() throws Exception {
        login("2");
        // Broker 2 starts signed to idol 3, so the single row's button reads 解约.
        GetIdolContactActivity a = open(GetIdolContactActivity.class, new Intent().putExtra("type", 2));
        ListView list = a.findViewById(R.id.get_idol_listview);
        server.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("小樱", ((TextView) list.getChildAt(0).findViewById(R.id.item_contact_name)).getText().toString());
        assertEquals("新人", ((TextView) list.getChildAt(0).findViewById(R.id.item_contact_type)).getText().toString());
        Button button = list.getChildAt(0).findViewById(R.id.item_contact_bt);
        assertEquals("解约", button.getText().toString());

        // One tap cancels: the backend's signs empty and the button reads 签约. The next tap signs
        // again, with sid "3".
        button.performClick();
        server.idleUntil(() -> button.getText().toString().equals("签约"));
        assertTrue(server.backend.state.signs.isEmpty());
        button.performClick();
        server.idleUntil(() -> button.getText().toString().equals("解约"));
        assertEquals("3", server.backend.state.signs.get(0).sid);

        // The avatar opens IdolInfoActivity with the sid as the string "3".
        Intent idol = tap(a, list.getChildAt(0).findViewById(R.id.item_contact_image));
        assertEquals(IdolInfoActivity.class.getName(), idol.getComponent().getClassName());
        assertEquals("3", idol.getStringExtra("sid"));
    }

    @Test
    public void anIdolSeesTheBrokersWhoSignedWithNoButton() throws Exception {
        // Idol 3 sees 王经纪, who signed with it, and the button is hidden, so the idol cannot change
        // the contract.
        login("3");
        GetIdolContactActivity a = open(GetIdolContactActivity.class, new Intent().putExtra("type", 1));
        ListView list = a.findViewById(R.id.get_idol_listview);
        server.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("王经纪", ((TextView) list.getChildAt(0).findViewById(R.id.item_contact_name)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_contact_bt).getVisibility());
    }

    @Test
    public void myIdolsPhotosShowTheSignedIdolsPhotosAndOneOpensTheViewer() throws Exception {
        login("2");
        MyIdolActivity a = open(MyIdolActivity.class, new Intent());
        View grid = a.findViewById(R.id.contract_recl);
        // Tag image:2 is the third photo; the viewer gets all three photos and starts at position
        // 2.
        server.idleUntil(() -> grid.findViewWithTag("image:2") != null);
        Intent viewer = tap(a, grid.findViewWithTag("image:2"));
        assertEquals(ImageInfoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, ((List<MainImageBean>) viewer.getSerializableExtra("list")).size());
        assertEquals(2, viewer.getIntExtra("position", -1));
    }

    @Test
    public void aBrokerWithNoContractSeesThePlaceholder() throws Exception {
        // With no contracts the placeholder text shows and the grid is hidden.
        server.backend.state.signs.clear();
        login("2");
        MyIdolActivity a = open(MyIdolActivity.class, new Intent());
        server.idleUntil(() -> a.findViewById(R.id.contract_txt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.contract_recl).getVisibility());
    }

    @Test
    public void aContractMadeAfterAnEmptyListShowsOnTheReload() throws Exception {
        // The signs are saved before clearing, so they can be restored once the empty state is
        // showing.
        List<State.Sign> signs = new ArrayList<>(server.backend.state.signs);
        server.backend.state.signs.clear();
        login("2");
        GetIdolContactActivity a = open(GetIdolContactActivity.class, new Intent().putExtra("type", 2));
        server.idleUntil(() -> a.findViewById(R.id.get_idol_no_per).getVisibility() == View.VISIBLE);
        server.backend.state.signs.addAll(signs);
        // Posting ContactEvent makes the open screen reload. The list then shows the one contract
        // and the empty placeholder is hidden.
        EventBus.getDefault().post(new ContactEvent());
        ListView list = a.findViewById(R.id.get_idol_listview);
        server.idleUntil(() -> list.getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.get_idol_no_per).getVisibility());
    }
}
