/*
 * Exercises the store screen against the test backend's state. Each test logs a user in, opens
 * StoreActivity on a "page" extra, and moves the ViewPager to a tab. It then idles until that
 * tab's list or spinner holds as many entries as the backend returned. Purchases go through
 * popups, read as Robolectric's latest popup window. Each is checked three ways: the screen it
 * starts and that screen's extras, the backend's user map, orders, mails and payments, and
 * MyApplication's current user. The store field is shared by the helpers, so it must be opened
 * before any of them run.
 */
package com.privetro.pockitidol;

import static com.privetro.pockitidol.Screens.login;
import static com.privetro.pockitidol.Screens.open;
import static com.privetro.pockitidol.Screens.row;
import static com.privetro.pockitidol.Screens.started;
import static com.privetro.pockitidol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.views.PayResultActivity;
import com.privetro.pockitidol.views.StoreActivity;
import com.privetro.pockitidol.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Issue 13, jobs 1-4: the store's tabs, buying with gold and with money, voice orders (job 5: PhotoViewerTest). */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Set by openStore, or directly where a test needs to act between login and opening; tab, next
     * and voiceTab all read it.
     */
    private StoreActivity store;

    private void openStore(String userid, int page) {
        login(server, userid);
        store = open(StoreActivity.class, new Intent().putExtra("page", page));
    }

    /** Tab n's list, once its answer has filled it with the given number of rows. */
    private ListView tab(int n, int listId, int rows) throws InterruptedException {
        ((ViewPager) store.findViewById(R.id.store_viewpager)).setCurrentItem(n);
        // The list view is null until tab n's fragment exists, so it is checked before counting.
        // The wait is for an exact row count, so a partly filled list does not pass.
        server.idleUntil(() -> store.findViewById(listId) != null
                && ((ListView) store.findViewById(listId)).getAdapter().getCount() == rows);
        return store.findViewById(listId);
    }

    private static View popup() {
        // Only the newest popup is read, so after each tap that opens a popup this returns that
        // one. If no popup was ever shown, getLatestPopupWindow returns null and this throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void tap(View view, int id) {
        view.findViewById(id).performClick();
    }

    private Intent next(Class<?> screen) throws InterruptedException {
        // Waits for a start, then started() consumes the intent and asserts the screen's class.
        server.idleUntil(() -> shadowOf(store).peekNextStartedActivity() != null);
        return started(store, screen);
    }

    @Test
    public void theFiveTabsLoadTheirListsPage2ShowsVoteTicketsAndAFinishedOrderOpensItsPhoto() throws Exception {
        // Page 2 opens on the vote-ticket tab, whose title 投票券 is checked before any tab is moved.
        openStore("2", 2);
        ViewPager pager = store.findViewById(R.id.store_viewpager);
        assertEquals("投票券", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        View votes = row(tab(2, R.id.lv_store_fragment_buy_votting, 1), 0);
        assertEquals("x10 x10", text(votes, R.id.tv_power_store_fragment_zan) + " "
                + text(votes, R.id.tv_power_store_fragment_gold));
        // The tabs are visited in the order 2, 0, 1, and each tab() call waits for its own list.
        // The gold pack's text reads 300 gold, +10%, price 30.
        View gold = row(tab(0, R.id.lv_store_fragment_buy_gold, 2), 1);
        assertEquals("x300 +10% 购买（RMB  30）", text(gold, R.id.tv_store_fragment_gold) + " "
                + text(gold, R.id.tv_store_fragment_increase) + " " + text(gold, R.id.tv_store_fragment_price));
        View likes = row(tab(1, R.id.lv_store_fragment_buy_power, 1), 0);
        assertEquals("x100 x10", text(likes, R.id.tv_power_store_fragment_zan) + " "
                + text(likes, R.id.tv_power_store_fragment_gold));

        pager.setCurrentItem(3);
        // The voice tab has no list, so it counts as ready when the theme spinner holds 2 entries.
        // The idol spinner is checked without a wait of its own.
        server.idleUntil(() -> ((Spinner) store.findViewById(R.id.voice_title)).getAdapter().getCount() == 2);
        assertEquals(2, ((Spinner) store.findViewById(R.id.voice_idol)).getAdapter().getCount());
        assertEquals("语音时长:15s", text(store, R.id.voice_time));
        assertEquals("偶像会在三天内录好你定制的语音", text(store, R.id.voice_send));

        ListView orders = tab(4, R.id.lv_cuustim_content_fragment, 2);
        View done = row(orders, 0), open = row(orders, 1);
        assertEquals("王经纪 已完成", text(done, R.id.tv_custim_content_item_nick) + " "
                + text(done, R.id.tv_custim_content_item_state));
        assertEquals("未完成", text(open, R.id.tv_custim_content_item_state));
        // The unfinished order's look button has no click listener, so only a finished order can
        // open its photo.
        assertFalse(open.findViewById(R.id.tv_custim_content_item_look).hasOnClickListeners());
        tap(done, R.id.tv_custim_content_item_look);
        // The started ImageInfoActivity carries a serializable "list" extra holding one photo,
        // with id 3.
        List<MainImageBean> photo = (ArrayList<MainImageBean>) started(store, ImageInfoActivity.class)
                .getSerializableExtra("list");
        assertEquals(1, photo.size());
        assertEquals(3, photo.get(0).getPhotoid());
    }

    @Test
    public void likesAndVoteTicketsAreBoughtWithGoldAndTooLittleGoldShowsTheAnswer() throws Exception {
        openStore("2", 1);
        // A live map of the backend's state, so reads after each purchase see its changes.
        Map<String, String> user = server.backend.state.user("2");
        ListView likes = tab(1, R.id.lv_store_fragment_buy_power, 1);
        tap(row(likes, 0), R.id.tv_power_store_fragment_buy);
        assertEquals("100", text(popup(), R.id.tv_popupwindow_zan));
        tap(popup(), R.id.tv_popupwindow_confirm);
        PayResultActivity paid = open(PayResultActivity.class, next(PayResultActivity.class));
        assertEquals("x100", text(paid.getWindow().getDecorView(), R.id.pay_result_num));
        assertEquals("x10 金币", text(paid.getWindow().getDecorView(), R.id.pay_result_price));
        // Each purchase of price 10 takes 10 gold: 500 − 10 = 490 after the likes, and 490 − 10 =
        // 480 after the vote tickets. The backend and the app's user must agree after each.
        assertEquals("490", user.get("gold"));
        assertEquals("700", user.get("appreciateStock"));
        assertEquals("490", MyApplication.getCurrentUser().getGold());

        tap(row(tab(2, R.id.lv_store_fragment_buy_votting, 1), 0), R.id.tv_power_store_fragment_buy);
        tap(popup(), R.id.tv_popupwindow_confirm);
        Intent votes = next(PayResultActivity.class);
        assertEquals(10, votes.getIntExtra("num", 0));
        assertEquals("10", votes.getStringExtra("price"));
        assertEquals("金币", votes.getStringExtra("type"));
        assertEquals("480", MyApplication.getCurrentUser().getGold());
        assertEquals("480", user.get("gold"));
        assertEquals("10", user.get("voteticket"));

        // Only the backend's gold drops to 5, while the app still thinks it holds 480. So the app
        // sends the order, and the backend's refusal comes back as the popup's hint.
        user.put("gold", "5");
        tap(row(likes, 0), R.id.tv_power_store_fragment_buy);
        tap(popup(), R.id.tv_popupwindow_confirm);
        // The hint view exists in the popup only once the answer has arrived.
        server.idleUntil(() -> popup().findViewById(R.id.tv_popupwindow_hint) != null);
        assertEquals("金币不足", text(popup(), R.id.tv_popupwindow_hint));
        // A refused order starts no result screen and leaves appreciateStock at 700.
        assertNull(shadowOf(store).getNextStartedActivity());
        assertEquals("700", user.get("appreciateStock"));
    }

    @Test
    public void goldForMoneyIsNeitherPaidByWeChatNorByAlipay() throws Exception {
        openStore("2", 0);
        View pack = row(tab(0, R.id.lv_store_fragment_buy_gold, 2), 1);
        // Tapping the price opens the pay popup for the 300-gold pack at 30: 300 plus 10% gives
        // the "= 330" total.
        tap(pack, R.id.tv_store_fragment_price);
        assertEquals("价格：RMB  30", text(popup(), R.id.tv_store_select_price));
        assertEquals("= 330", text(popup(), R.id.tv_popupwindow_all));
        tap(popup(), R.id.iv_store_select_weixin);
        // The pay entry screen finishes at once, starts nothing and toasts a failure.
        WXPayEntryActivity wechat = open(WXPayEntryActivity.class, next(WXPayEntryActivity.class));
        assertTrue(wechat.isFinishing());
        assertNull(shadowOf(wechat).getNextStartedActivity());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Resetting means the next failure toast must come from the second attempt and not from
        // the first.
        ShadowToast.reset();
        tap(pack, R.id.tv_store_fragment_price);
        tap(popup(), R.id.iv_store_select_zhifubao);
        server.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(store).getNextStartedActivity());
        // Gold stays 500 after both attempts. Each attempt left one UNPAID payment of 30 in the
        // backend, hence 2.
        assertEquals("500", server.backend.state.user("2").get("gold"));
        assertEquals("500", MyApplication.getCurrentUser().getGold());
        assertEquals(2, server.backend.state.payments.size());
        for (JsonObject payment : server.backend.state.payments) {
            assertEquals("UNPAID 30", payment.get("status").getAsString() + " " + payment.get("total_fee").getAsString());
        }
    }

    /** The voice tab, once its idols and themes are in, with theme `theme` picked. */
    private void voiceTab(int theme, String price) throws InterruptedException {
        ((ViewPager) store.findViewById(R.id.store_viewpager)).setCurrentItem(3);
        Spinner themes = store.findViewById(R.id.voice_title);
        // The price follows the picked theme, so after setSelection the helper waits for its text:
        // theme 1 gives "20" and theme 0 gives "30".
        server.idleUntil(() -> themes.getAdapter().getCount() == 2);
        themes.setSelection(theme);
        server.idleUntil(() -> price.equals(text(store, R.id.voice_price)));
    }

    @Test
    public void aVoiceOrderIsPaidInGoldAndMailedToTheIdol() throws Exception {
        openStore("2", 3);
        // Theme 1 costs 20. Idol 0 is the one named in the confirmation popup.
        voiceTab(1, "20");
        ((Spinner) store.findViewById(R.id.voice_idol)).setSelection(0);
        tap(store.getWindow().getDecorView(), R.id.voice_ok);
        assertEquals("指定偶像:小樱", text(popup(), R.id.ensure_name));
        assertEquals("语音主题:早安问候", text(popup(), R.id.ensure_type));
        tap(popup(), R.id.ensure_ok);
        server.idleUntil(() -> "定制成功~~~".equals(ShadowToast.getTextOfLatestToast()));
        // 500 − 20 = 480. The order count rises to 3, and the newest mail goes to id 3 with isdiy
        // 1 and carries order 3's title and price.
        assertEquals("480", server.backend.state.user("2").get("gold"));
        assertEquals(3, server.backend.state.orders.size());
        List<JsonObject> mails = server.backend.state.mails;
        JsonObject mail = mails.get(mails.size() - 1);
        assertEquals("3 1", mail.get("send_to_id").getAsString() + " " + mail.get("isdiy").getAsString());
        JsonObject order = mail.getAsJsonObject("order");
        assertEquals("3 早安问候 20", order.get("orderid").getAsString() + " " + order.get("title").getAsString()
                + " " + order.get("price").getAsString());
    }

    @Test
    public void withTheServerDownTheVoteTicketsAreNotAskedForAgainAndAgain() throws Exception {
        login(server, "2");
        // The backend stops after login but before the store opens, so page 2's request fails.
        server.backend.stop();
        store = open(StoreActivity.class, new Intent().putExtra("page", 2));
        // The counter is read after one second and again after another. Equal counts mean no new
        // answers or errors were handled in between, so the failed request is not being repeated.
        int asked = server.handledAfter(1000);
        assertEquals(asked, server.handledAfter(1000));
    }

    @Test
    public void withoutThemesTheVoiceOrderIsNotOffered() throws Exception {
        // With the themes cleared before opening, the theme spinner has nothing to count. The wait
        // is on voice_time's text instead.
        server.backend.state.themes.clear();
        openStore("2", 3);
        server.idleUntil(() -> "语音时长:15s".equals(text(store, R.id.voice_time)));
        tap(store.getWindow().getDecorView(), R.id.voice_ok);
        // Null here means the confirm tap opened no popup at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aCustomThemeNeedsItsTitleAndTooLittleGoldLeadsToTheStore() throws Exception {
        openStore("2", 3);
        // Theme 0 shows the custom-title field. Confirming while the field is empty only toasts
        // and places no order.
        voiceTab(0, "30");
        assertEquals(View.VISIBLE, store.findViewById(R.id.voice_my_title).getVisibility());
        tap(store.getWindow().getDecorView(), R.id.voice_ok);
        tap(popup(), R.id.ensure_ok);
        assertEquals("请填写自定义标题", ShadowToast.getTextOfLatestToast());

        // the gold the app knows of
        MyApplication.getCurrentUser().setGold("10");
        // The app's gold is now 10 against a price of 20. The popup shows both numbers, and its
        // buy button opens another StoreActivity while the order count stays at 2.
        voiceTab(1, "20");
        tap(store.getWindow().getDecorView(), R.id.voice_ok);
        tap(popup(), R.id.ensure_ok);
        assertEquals("持有金币:  10", text(popup(), R.id.voice_have_gold));
        assertEquals("需求数:  20", text(popup(), R.id.voice_need_gold));
        tap(popup(), R.id.voice_buy_gold);
        started(store, StoreActivity.class);
        assertEquals(2, server.backend.state.orders.size());
    }
}
