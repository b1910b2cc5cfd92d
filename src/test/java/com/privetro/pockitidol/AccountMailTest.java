/*
 * Checks redeem codes, the personal account screen and its bill lists, the mailbox and the update
 * screen, through Robolectric and the TestServer backend. Helpers log a user in, open screens from
 * the home side menu or from hand-built intents, and drive popups and pull-to-refresh drags.
 * server.idleUntil waits for each asynchronous answer before any assertion runs. Several tests
 * first seed backend state (bills, mails, orders or user fields), so the screens load that data
 * when they open.
 */
package com.privetro.pockitidol;

import static com.privetro.pockitidol.Screens.login;
import static com.privetro.pockitidol.Screens.open;
import static com.privetro.pockitidol.Screens.popup;
import static com.privetro.pockitidol.Screens.row;
import static com.privetro.pockitidol.Screens.started;
import static com.privetro.pockitidol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privetro.pockitidol.bean.MailBean;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.bean.MyMenuItemBean;
import com.privetro.pockitidol.views.AppUpdateActivity;
import com.privetro.pockitidol.views.IndividualAccountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Issue 13, jobs 6-9: redeem codes, the personal account and its logs, the mailbox, the update screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountMailTest {
    /**
     * Tests change server.backend.state before opening a screen, so the seeded data is what the
     * first request returns.
     */
    @Rule
    public TestServer server = new TestServer();

    /** The intent the side menu's entry of this title starts, tapped as soon as home is up. */
    private static Intent fromMenu(String title) {
        // HomeActivity is fully set up so its side menu list has its entries. The loop then clicks
        // each entry whose title matches.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView menu = home.findViewById(R.id.main_test_my);
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(((MyMenuItemBean) menu.getAdapter().getItem(i)).getTitle())) {
                // No row view is passed, so the menu's item listener has to work from the position
                // alone.
                menu.performItemClick(null, i, i);
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    private static void drag(View view, float fromY, float toY) {
        // The list needs a layout pass after setSelection before it actually sits at the new
        // position. Without one the drag would start from the old scroll position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out where it was scrolled to
        long t = SystemClock.uptimeMillis();
        // Down, move and up share x = 50 and are 50 ms apart, so the gesture is one straight drag
        // from fromY to toY. 300 to 0 pulls up and 0 to 300 pulls down.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** The account's exchange popup with this code confirmed: the text of the answer's popup. */
    private String redeem(Activity account, String code) throws Exception {
        account.findViewById(R.id.tv_account_exchange).performClick();
        PopupWindow ask = popup();
        ((EditText) ask.getContentView().findViewById(R.id.eet_popupwindow_impout)).setText(code);
        ask.getContentView().findViewById(R.id.tv_popupwindow_exchange_ok).performClick();
        // This compares by identity: the answer arrives in a new PopupWindow, so a change of popup
        // means the backend has replied.
        server.idleUntil(() -> popup() != ask);
        // The hint is trimmed so that whitespace around the answer text does not affect
        // comparisons.
        return text(popup().getContentView(), R.id.tv_popupwindow_hint).trim();
    }

    /** The user's mails in the stand-in, as the home screen hands them to the mailbox (none opened yet). */
    private Intent inbox(String uid) {
        // Only mails whose send_to_id equals uid are kept, in backend order. Gson maps each mail
        // to a MailBean by field name.
        ArrayList<MailBean> mails = new ArrayList<>();
        for (JsonObject mail : server.backend.state.mails) {
            if (mail.get("send_to_id").getAsString().equals(uid)) {
                mails.add(new Gson().fromJson(mail, MailBean.class));
            }
        }
        return new Intent().putExtra("list", mails).putExtra("position", -1).putExtra("notread", 1);
    }

    /** An unread mail about a voice order (as the stand-in sends one), to a user. */
    private void orderMail(String id, String to, JsonObject order) {
        // The first seeded mail is copied so every other field stays valid. The copy then gets a
        // new id, recipient, isdiy "1" and its own copy of the order, so later edits to the order
        // do not reach the mail.
        JsonObject mail = server.backend.state.mails.get(0).deepCopy();
        mail.addProperty("messageid", id);
        mail.addProperty("send_to_id", to);
        mail.addProperty("isdiy", "1");
        mail.add("order", order.deepCopy());
        server.backend.state.mails.add(mail);
    }

    /**
     * User 2 starts with 500 gold and GOLD100 adds 100, giving 600. Reusing the code or entering
     * an unknown one changes nothing, and the client's current user must agree with the backend.
     */
    @Test
    public void aCodeRedeemsItsGoldOnceAndAUsedOrUnknownCodeShowsWhy() throws Exception {
        login(server, "2");
        IndividualAccountActivity account = open(IndividualAccountActivity.class, new Intent());
        assertEquals("兑换成功\n当前拥有金币:600", redeem(account, "GOLD100"));
        assertEquals("兑换码已经使用过了", redeem(account, "GOLD100"));
        assertEquals("兑换码无效", redeem(account, "NOPE"));
        assertEquals("600", MyApplication.getCurrentUser().getGold());
        assertEquals("600", server.backend.state.user("2").get("gold"));
    }

    @Test
    public void theAccountShowsBalancesPagesTheGoldLogOpensAnOrdersPhotoAndListsRedeemedCodes() throws Exception {
        // Unix seconds, matching the bill dates the backend stores.
        long now = System.currentTimeMillis() / 1000;
        JsonObject seed = server.backend.state.bills.get(0);
        // The gold list pages ten at a time. The first page holds ten of the eleven new gold
        // bills, x11 first. The next page adds x1 and the 2016 bill, making 12. The redeem bill
        // appears only in the codes tab.
        for (int i = 1; i <= 12; i++) { // 11 of this year after the seeded one of 2016, then a redeemed code
            JsonObject bill = seed.deepCopy();
            bill.addProperty("log", i == 12 ? "redeem" : "gold");
            bill.addProperty("title", i == 12 ? "兑换码 VOUCHE5" : "购买点赞 x" + i);
            bill.addProperty("date", now);
            // Order 0 means no linked order, so these rows hide the photo link.
            bill.addProperty("order", 0);
            server.backend.state.bills.add(bill);
        }
        login(server, "2");
        IndividualAccountActivity account = open(IndividualAccountActivity.class, fromMenu("个人账户"));
        assertEquals("500", text(account, R.id.tv_account_have_gold));
        assertEquals("2", text(account, R.id.tv_individual_fragemnt_ticket));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) account.findViewById(R.id.account_tab)).getChildAt(0);
        assertEquals("金币记录", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        ListView gold = account.findViewById(R.id.lv_bill);
        server.idleUntil(() -> gold.getCount() == 10);
        assertEquals("购买点赞 x11", text(row(gold, 0), R.id.tv_bill_item_title));
        // Bills from this year show an unpadded month-day date; the 2016 bill shows year-month
        // instead.
        assertEquals(new SimpleDateFormat("M-d").format(new Date()), text(row(gold, 0), R.id.tv_bill_item_date));
        // pulled up at its end: the next page, with the seeded bill of 2016 whose order has a photo
        gold.setSelection(9);
        drag(account.findViewById(R.id.refresh_bill_fragment), 300, 0);
        server.idleUntil(() -> gold.getCount() == 12);
        View old = row(gold, 11);
        assertEquals("2016-5", text(old, R.id.tv_bill_item_date));
        old.findViewById(R.id.tv_bill_item_look).performClick();
        Intent viewer = started(account, ImageInfoActivity.class);
        // The 2016 bill's order has photo 3, passed as the first item of the "list" extra.
        assertEquals(3, ((MainImageBean) ((List<?>) viewer.getSerializableExtra("list")).get(0)).getPhotoid());
        // its row taken again for a bill without an order shows no link
        assertEquals(View.GONE, gold.getAdapter().getView(0, old, gold).findViewById(R.id.tv_bill_item_look).getVisibility());
        // pulled down at its top: the first page again
        gold.setSelection(0);
        // Row 0 selected makes the downward drag a pull at the top, which reloads the first page
        // of ten.
        drag(account.findViewById(R.id.refresh_bill_fragment), 0, 300);
        server.idleUntil(() -> gold.getCount() == 10);
        assertEquals("兑换记录", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        ListView codes = account.findViewById(R.id.lv_fragment_individual_cdkey_bill);
        // The codes list holds only the bill whose log is "redeem".
        server.idleUntil(() -> codes.getCount() == 1);
        assertEquals("兑换码 VOUCHE5", text(row(codes, 0), R.id.tv_bill_item_title));
    }

    @Test
    public void withTheServerDownTheBillListsAreNotAskedForAgainAndAgain() throws Exception {
        login(server, "2");
        server.backend.stop();
        IndividualAccountActivity account = open(IndividualAccountActivity.class, new Intent());
        ((ViewGroup) ((ViewGroup) account.findViewById(R.id.account_tab)).getChildAt(0)).getChildAt(2).performClick();
        // With the backend stopped every request fails. The request counts reported one second
        // apart must match, so a failed list load does not keep asking again.
        int asked = server.handledAfter(1000);
        assertEquals(asked, server.handledAfter(1000));
    }

    @Test
    public void openingAnUnreadMailReadsItAndDeletingItRemovesIt() throws Exception {
        login(server, "2");
        MailListActivity box = open(MailListActivity.class, inbox("2"));
        ListView list = box.findViewById(R.id.mail_list_list);
        // The unread mark shows on the first row before it is opened.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_email_weidu).getVisibility());
        list.performItemClick(null, 0, 0);
        // Opening the mail sends one request, which sets its status to "0" in the backend.
        server.idleUntilHandled(1);
        assertEquals("0", server.backend.state.mails.get(0).get("status").getAsString());
        row(list, 0).findViewById(R.id.item_email_delate).performClick();
        server.idleUntil(() -> list.getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.backend.state.mails.isEmpty());
        box.findViewById(R.id.mail_list_back).performClick();
        // The default of -1 makes a missing notread extra fail this assertion.
        assertEquals(0, shadowOf(box).getResultIntent().getIntExtra("notread", -1));
    }

    @Test
    public void anIdolTakesAVoiceOrderFromItsMailAndTheCustomerViewsTheFinishedOne() throws Exception {
        List<JsonObject> orders = server.backend.state.orders;
        // Mail "2" to idol 3 carries a copy of the first seeded order.
        orderMail("2", "3", orders.get(0));
        login(server, "3");
        MailListActivity box = open(MailListActivity.class, inbox("3"));
        ListView list = box.findViewById(R.id.mail_list_list);
        list.performItemClick(null, 0, 0);
        row(list, 0).findViewById(R.id.item_voice_delate_layout).performClick();
        // Taking the order starts PhotoActivity with type 1 and the order id 1. The nickname,
        // content, emailid and type1 extras carry the customer, the wish, the mail id and the kind
        // of order.
        Intent take = started(box, PhotoActivity.class);
        assertEquals(1, take.getIntExtra("type", 0));
        assertEquals(1, take.getIntExtra("id", 0));
        assertEquals("王经纪 祝我生日快乐 2 生日祝福", take.getStringExtra("nickname") + " " + take.getStringExtra("content")
                + " " + take.getStringExtra("emailid") + " " + take.getStringExtra("type1"));
        // The IdolJobsTest helpers pick a photo and record the voice before sending.
        IdolSendImageActivity send = IdolJobsTest.pick(server, open(PhotoActivity.class, take));
        IdolJobsTest.record(send);
        send.findViewById(R.id.send_image_ok).performClick();
        server.idleUntil(send::isFinishing);
        // the idol's answer mails the customer
        login(server, "2");
        box = open(MailListActivity.class, inbox("2"));
        list = box.findViewById(R.id.mail_list_list);
        // The reply is row 1 because the customer's inbox already holds the seeded mail at row 0,
        // and new mails come after it.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_voice_broker_notread).getVisibility());
        list.performItemClick(null, 1, 1);
        assertEquals("来自偶像:  小樱", text(row(list, 1), R.id.item_voice_broker_from));
        row(list, 1).findViewById(R.id.item_voice_broker_listen).performClick();
        // The listen button opens the viewer on the order's own photo id and URL.
        MainImageBean photo = (MainImageBean) ((List<?>) started(box, ImageInfoActivity.class)
                .getSerializableExtra("list")).get(0);
        assertEquals(orders.get(0).get("photoid").getAsInt(), photo.getPhotoid());
        assertEquals(orders.get(0).get("photo").getAsString(), photo.getPhoto());
    }

    @Test
    public void theMenusMailboxOpensEmptyWhileTheInboxHasNotLoaded() {
        login(server, "2");
        server.backend.stop(); // the inbox does not answer
        // With the backend stopped the inbox never loads, yet the mailbox must still open, with an
        // empty list.
        MailListActivity box = open(MailListActivity.class, fromMenu("邮箱"));
        assertEquals(0, ((ListView) box.findViewById(R.id.mail_list_list)).getCount());
    }

    @Test
    public void theUpdateScreenShowsBothVersionsAndItsDownloadIsCheckedLikeThePrompts() throws Exception {
        // User 2's version 1.1 is newer than the app's 1.0, so the button offers a download.
        Map<String, String> me = server.backend.state.user("2");
        me.put("versions", "1.1");
        me.put("versionsdesc", "修复了已知问题");
        login(server, "2");
        // External storage is marked as mounted so that the download path is taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppUpdateActivity update = open(AppUpdateActivity.class, fromMenu("版本更新"));
        assertEquals("当前版本号1.0,最新版本号 1.1", text(update, R.id.app_update_version));
        assertEquals("修复了已知问题", text(update, R.id.app_update_desc));
        update.findViewById(R.id.app_update_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The downloaded package fails its check: a toast reports it and no installer is started.
        server.idleUntil(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(update).getNextStartedActivity());
        // With the user's version equal to the app's, the button only reports that the app is up
        // to date.
        MyApplication.getCurrentUser().setVersions("1.0");
        update.findViewById(R.id.app_update_button).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoMailsDeletedBeforeTheAnswersLeaveTheThirdOne() throws Exception {
        // Copies of the first mail with ids 2 and 3 give three rows, subjects 通知2 and 通知3.
        for (String id : new String[] {"2", "3"}) {
            JsonObject mail = server.backend.state.mails.get(0).deepCopy();
            mail.addProperty("messageid", id);
            mail.addProperty("subject", "通知" + id);
            server.backend.state.mails.add(mail);
        }
        login(server, "2");
        MailListActivity box = open(MailListActivity.class, inbox("2"));
        ListView list = box.findViewById(R.id.mail_list_list);
        // Both deletes are tapped before either answer is handled. After two handled requests only
        // 通知3 may remain, so each answer must remove the mail that was tapped.
        row(list, 0).findViewById(R.id.item_email_delate).performClick();
        row(list, 1).findViewById(R.id.item_email_delate).performClick();
        server.idleUntilHandled(2);
        assertEquals(1, list.getCount());
        assertEquals("通知3", ((MailBean) list.getAdapter().getItem(0)).getSubject());
    }
}
