/*
 * Drives the login, registration, password-reset and idol Weibo screens under Robolectric against
 * the HTTP backend held by the TestServer rule. The assertions check toasts, the session saved in
 * SharedPreferences, MyApplication's current user and the records stored by the backend. Each test
 * clicks real views, then waits with server.idleUntil or idleUntilHandled until an asynchronous
 * answer has been applied. One test also subscribes itself on EventBus to collect the page indexes
 * announced after a login.
 */
package com.privetro.pockitidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privetro.pockitidol.Event.PageStatusEvent;
import com.privetro.pockitidol.utils.MD5Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Log in, register, reset the password, and the Weibo page, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit builds a new test instance, and with it a new TestServer, for each test method. Tests
     * seed or read data through server.backend.state.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * This is the preferences file the app writes the session to: the logged-in flag under
     * "isloading?" and the cached user JSON under "userinfo".
     */
    private final SharedPreferences session =
            RuntimeEnvironment.getApplication().getSharedPreferences("com.privetro.app", Context.MODE_PRIVATE);

    /**
     * onEvent fills this list only while the test is registered with EventBus. It starts empty in
     * each test because each test has its own instance.
     */
    private final List<Integer> pages = new ArrayList<>();

    @Subscribe
    public void onEvent(PageStatusEvent event) {
        pages.add(event.getIndex());
    }

    /**
     * Sets the text directly rather than simulating keystrokes. The cast fails if the id does not
     * name an EditText.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Both fields are filled before the click because the click handler reads them at that moment.
     */
    private void login(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_username, mobile);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_ok).performClick();
    }

    /**
     * A good login must show the success toast, save the flag and the user JSON, and make user 2
     * current. The user refresh that follows must then post page index 1.
     */
    @Test
    public void logInStoresTheSessionRefreshesTheUserAndCloses() throws Exception {
        // Registration happens before the login so the PageStatusEvent sent after the refresh
        // cannot be missed.
        EventBus.getDefault().register(this);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "13800000002", "123456");
        // The screen starts finishing only once the login answer has been handled. Asserting
        // earlier would find neither the toast nor the session.
        server.idleUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(session.getBoolean("isloading?", false));
        assertEquals("王经纪", new JSONObject(session.getString("userinfo", "")).getString("nickname"));
        assertEquals("2", MyApplication.getCurrentUser().getUserid());
        // the refresh (member/api/queryUser) tells the pages
        server.idleUntil(() -> pages.contains(1));
        EventBus.getDefault().unregister(this);
    }

    /**
     * The ten-digit mobile is refused on the device, so no request is sent. The next attempt, with
     * a valid mobile and a wrong password, is therefore the first request, which is why
     * idleUntilHandled(1) is used.
     */
    @Test
    public void aWrongPasswordShowsTheAnswerAndAShortMobileIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "1380000000", "123456");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        login(login, "13800000002", "12345678");
        server.idleUntilHandled(1);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the screen open and the app not marked as logged in.
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.isLoading());
    }

    @Test
    public void registerWithSmsCodeAndInviterLogsTheNewUserIn() throws Exception {
        ActivityController<RegiestActivity> screen = Robolectric.buildActivity(RegiestActivity.class).setup();
        RegiestActivity reg = screen.get();
        type(reg, R.id.regiest_username, "13900000009");
        Button getCode = reg.findViewById(R.id.regiest_get_yzm);
        getCode.performClick();
        // The wait ends when the button shows a seconds countdown, which means the code request
        // was accepted.
        server.idleUntil(() -> getCode.getText().toString().endsWith("s"));
        // While it counts down the button cannot be clicked, so a second code cannot be requested.
        assertFalse(getCode.isClickable());
        // The countdown thread is kept now so the end of the test can check that destroying the
        // screen stops it.
        Thread countdown = ReflectionHelpers.getField(reg, "thread");
        type(reg, R.id.regiest_yqm, "EF34GH");
        reg.findViewById(R.id.regiest_friend).performClick();
        TextView inviter = reg.findViewById(R.id.regiest_name);
        // Looking up the invite code fills regiest_name with the inviter's nickname. The test
        // waits for that answer before registering.
        server.idleUntil(() -> "王经纪".contentEquals(inviter.getText()));
        // The code is read from what the backend recorded for this mobile, so the test needs no
        // fixed code.
        type(reg, R.id.regiest_yzm, server.backend.state.sms.get("13900000009"));
        type(reg, R.id.regiest_password, "abc_123");
        reg.findViewById(R.id.regiest_ok).performClick();
        server.idleUntil(reg::isFinishing);
        assertEquals("13900000009", MyApplication.getCurrentUser().getMobile());
        assertTrue(session.getBoolean("isloading?", false));
        Map<String, String> user = server.backend.state.userBy("mobile", "13900000009");
        assertEquals("2", user.get("inviter"));
        // The backend stores the inviter's user id and MD5Utils.mmd5 of the plain password. Both
        // must therefore have been sent correctly.
        assertEquals(MD5Utils.mmd5("abc_123"), user.get("password"));
        // leaving the screen ends the countdown
        screen.destroy();
        // The join has a timeout, so a countdown that never ends fails the assertion instead of
        // hanging the test.
        countdown.join(3000);
        assertFalse(countdown.isAlive());
    }

    @Test
    public void theRegisterFormRefusesBadInputAndAWrongCode() throws Exception {
        RegiestActivity reg = Robolectric.buildActivity(RegiestActivity.class).setup().get();
        // Each case breaks one rule checked on the device: a mobile under 11 digits, a password
        // under six characters, one of 21 characters (over the limit of 20), or one containing
        // '!'. The underscore in abc_123 passes in the registration test.
        String[][] cases = {{"1390000000", "abc123", "请输入正确的手机号码"}, {"13900000009", "abc12", "密码不能少于六位"},
                {"13900000009", "abc123456789012345678", "密码不能大于20位"}, {"13900000009", "abc!123", "密码不能包含特殊字符"}};
        for (String[] c : cases) {
            type(reg, R.id.regiest_username, c[0]);
            type(reg, R.id.regiest_password, c[1]);
            reg.findViewById(R.id.regiest_ok).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Requesting a code also checks the mobile first.
        type(reg, R.id.regiest_username, "1390000000");
        reg.findViewById(R.id.regiest_get_yzm).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.regiest_username, "13900000009");
        type(reg, R.id.regiest_password, "abc123");
        type(reg, R.id.regiest_yzm, "000000");
        reg.findViewById(R.id.regiest_ok).performClick();
        // The wrong code is the only request that reaches the backend; it is refused, and no user
        // is created.
        server.idleUntilHandled(1);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.backend.state.userBy("mobile", "13900000009"));
    }

    @Test
    public void resetThePasswordFromTheLoginLink() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forget link starts RegiestActivity in reset mode, which the 忘记密码 header confirms.
        login.findViewById(R.id.login_forget).performClick();
        Intent forget = shadowOf(login).getNextStartedActivity();
        RegiestActivity reg = Robolectric.buildActivity(RegiestActivity.class, forget).setup().get();
        assertEquals("忘记密码", ((TextView) reg.findViewById(R.id.head_name)).getText().toString());
        type(reg, R.id.regiest_username, "13800000001");
        reg.findViewById(R.id.regiest_get_yzm).performClick();
        server.idleUntil(() -> server.backend.state.sms.containsKey("13800000001"));
        type(reg, R.id.regiest_yzm, server.backend.state.sms.get("13800000001"));
        type(reg, R.id.regiest_password, "654321");
        type(reg, R.id.regiest_password_1, "654322");
        // Mismatched passwords are caught on the device, before any request.
        reg.findViewById(R.id.regiest_ok).performClick();
        assertEquals("请输入相同的两个密码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.regiest_password_1, "654321");
        reg.findViewById(R.id.regiest_ok).performClick();
        server.idleUntil(reg::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // After the reset the screen starts LoginActivity. The old password now fails and the new
        // one succeeds.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, shadowOf(reg).getNextStartedActivity())
                .setup().get();
        login(again, "13800000001", "123456");
        server.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(again, "13800000001", "654321");
        server.idleUntil(again::isFinishing);
    }

    @Test
    public void theIdolsWeiboPageOpensItsUrlAndBackClosesIt() throws Exception {
        // Giving idol 3 a sinapage means the Weibo tab has a URL to open.
        server.backend.state.user("3").put("sinapage", "http://weibo.example/xiaoying");
        Screens.login(server, "3");
        IdolInfoActivity info = Robolectric.buildActivity(IdolInfoActivity.class,
                new Intent().putExtra("sid", "3")).setup().get();
        server.idleUntil(() -> {
            // The tab is tapped again inside the wait until it starts an activity, so a tap made
            // before the page is ready does not fail the test.
            info.findViewById(R.id.idol_info_tab_3).performClick();
            return shadowOf(info).peekNextStartedActivity() != null;
        });
        SinaActivity sina = Robolectric.buildActivity(SinaActivity.class, shadowOf(info).getNextStartedActivity())
                .setup().get();
        WebView web = sina.findViewById(R.id.test_webview);
        assertEquals("http://weibo.example/xiaoying", shadowOf(web).getLastLoadedUrl());
        sina.findViewById(R.id.head_back).performClick();
        assertTrue(sina.isFinishing());
    }
}
