/*
 * Exercises the broker and idol applications, profile edits and the photo capture and pick screens
 * with Robolectric, checking toasts, started screens, MyApplication's current user and the
 * backend's stored users and files. Before each test a Media content provider is registered under
 * MediaStore.AUTHORITY so that the framework's scan call has something to answer it. The helpers
 * pop the camera or picker Intent a screen started, write a small real PNG where it asked, and
 * deliver RESULT_OK back. next waits for and pops the following started screen, and its Intent is
 * often used to build that screen in turn.
 */
package com.privetro.pockitidol;

import static com.privetro.pockitidol.AccountJobsTest.type;
import static com.privetro.pockitidol.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.bean.ExerciseBean;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.MD5Utils;
import com.privetro.pockitidol.widget.CashItemView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/** Role applications, profile edits and the photo picker, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoleJobsTest {
    /**
     * JUnit 4 builds a new test instance per method, so each test has its own TestServer and
     * backend state.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * The device's media provider: the framework asks it to scan a camera's file Uri output (arg) before the intent of
     * an app that targets below Android 11 leaves; it answers with the file Uri.
     */
    public static class Media extends ContentProvider {
        /**
         * method and extras are ignored; every call answers with the Uri of the file path given in
         * arg under Intent.EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * onCreate returns true so the provider counts as started; the query and write methods
         * answer null or 0, and nothing in these tests uses them.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Runs before each test, so resolver calls to MediaStore.AUTHORITY reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** A small real picture at file. */
    private static File picture(File file) throws IOException {
        // mkdirs lets ImageIO write into a folder such as DCIM that may not exist yet.
        file.getParentFile().mkdirs();
        // An 8x8 picture is enough to decode, and it is smaller than the placeholder it replaces;
        // aPhotoTakenWhileTheScreenWasRecreatedStillArrives relies on that size.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Answers the camera the screen opened with a small picture where it asked for one. */
    private static String shoot(Activity screen) throws IOException {
        // getNextStartedActivity pops the Intent, so a later next() call sees the screen started
        // after the camera rather than the camera itself.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        picture(new File(path));
        // The result carries no data Intent: the screen must read the photo from the EXTRA_OUTPUT
        // path it chose, which is why the file is written there first.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return path;
    }

    /** Recreates the screen while the camera it opened is in front (as the system may), then answers the camera. */
    private static <T extends Activity> T recreateAndShoot(ActivityController<T> screen) throws IOException {
        // The camera Intent is taken from the old instance before recreate(). Its result then goes
        // to the new instance, which must still know where the photo was meant to go.
        Intent camera = shadowOf(screen.get()).getNextStartedActivity();
        T again = screen.recreate().get();
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        return again;
    }

    /** Taps view, then "take a photo" in the photo dialog it opens, and answers the camera. */
    private static void photo(Activity screen, int view) throws IOException {
        screen.findViewById(view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_photograph).performClick();
        shoot(screen);
    }

    /** Answers the photo picker the screen opened (for its "url" result) with a small picture. */
    private static void pick(Activity screen) throws IOException {
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The picker is expected to be opened with type 0, the same mode
        // pickAPhotoForItsPathOrTakeOneForTheUploadScreen uses for a path-only result.
        assertEquals(0, picker.getIntExtra("type", -1));
        File file = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/me.png"));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("url", file.getPath()));
    }

    private static CashItemView row(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private Intent next(Activity from, Class<?> screen) throws InterruptedException {
        // Waits until the screen has started something, for example after a backend answer, then
        // pops that Intent and checks its target class.
        server.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertAvatarUploaded(String userid) {
        // For user "1", both the backend's avatar name and the current user's avatar must match,
        // and a file must exist at "uploadfile/avatar/1/" followed by that name.
        String avatar = server.backend.state.user(userid).get("avatar");
        assertEquals(avatar, MyApplication.getCurrentUser().getAvatar());
        assertTrue(server.backend.files.containsKey("uploadfile/avatar/" + userid + "/" + avatar));
    }

    @Test
    public void applyAsBroker() throws Exception {
        login(server, "1");
        RegiestBrokerActivity apply = Robolectric.buildActivity(RegiestBrokerActivity.class).setup().get();
        ViewGroup tags = apply.findViewById(R.id.broker_grid_view);
        // The tag grid fills from the backend; three children mean the tags have loaded before the
        // form is filled in.
        server.idleUntil(() -> tags.getChildCount() == 3);
        photo(apply, R.id.broker_image);
        type(apply, R.id.broker_nickname, "林经纪");
        apply.findViewById(R.id.broker_ok).performClick();
        Intent result = next(apply, RegiestResultActivity.class);
        // The result screen gets type 2 for a broker application; the idol application below gets
        // type 1.
        assertEquals(2, result.getIntExtra("type", -1));
        // A successful broker application changes the current user's group id to "2" right away.
        assertEquals("2", MyApplication.getCurrentUser().getGroupid());
        assertEquals("林经纪", server.backend.state.user("1").get("nickname"));
        assertAvatarUploaded("1");
    }

    @Test
    public void applyAsIdolLeavesTheUserPendingAndTheMenuBlocksAnotherApplication() throws Exception {
        login(server, "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_menu_to_idol).performClick();
        // The idol form is built from the Intent the home menu started, so it opens the way a
        // device would open it.
        RegiestIdolActivity apply = Robolectric.buildActivity(RegiestIdolActivity.class,
                next(home, RegiestIdolActivity.class)).setup().get();
        photo(apply, R.id.idol_image);
        photo(apply, R.id.idol_image_1);
        photo(apply, R.id.idol_image_2);
        type(apply, R.id.idol_real_name, "林小花");
        type(apply, R.id.idol_nick_name, "小花");
        type(apply, R.id.idol_idcard, "110101199801010011");
        type(apply, R.id.idol_introduce, "爱跳舞");
        type(apply, R.id.idol_sina, "http://weibo.example/xiaohua");
        apply.findViewById(R.id.idol_submit).performClick();
        // A second tap while the first submission is still in flight only shows the "submitting"
        // toast; it does not send a second application.
        apply.findViewById(R.id.idol_submit).performClick();
        assertEquals("申请正在提交，请稍后。。。", ShadowToast.getTextOfLatestToast());
        Intent result = next(apply, RegiestResultActivity.class);
        assertEquals(1, result.getIntExtra("type", -1));
        Map<String, String> user = server.backend.state.user("1");
        // The backend leaves the idol applicant at status "2", and the current user's status is
        // updated to match; the home menu then refuses another application.
        assertEquals("2", user.get("status"));
        assertEquals("小花 林小花 http://weibo.example/xiaohua",
                user.get("nickname") + " " + user.get("realname") + " " + user.get("sinapage"));
        // The introduction photos are uploaded as well; one of them is stored under
        // uploadfile/examine/1/detailTwo.jpg.
        assertTrue(server.backend.files.containsKey("uploadfile/examine/1/detailTwo.jpg"));
        assertEquals("2", MyApplication.getCurrentUser().getStatus());
        RegiestResultActivity done = Robolectric.buildActivity(RegiestResultActivity.class, result).setup().get();
        done.findViewById(R.id.result_idol).performClick();
        assertTrue(done.isFinishing());
        home.findViewById(R.id.main_menu_to_idol).performClick();
        assertEquals("您已申请成为偶像，请等待审核", ShadowToast.getTextOfLatestToast());
        // The menu shows a toast instead of opening a new application form.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theIdolFormNeedsAvatarPhotoIdNumberAndNames() throws Exception {
        login(server, "1");
        RegiestIdolActivity apply = Robolectric.buildActivity(RegiestIdolActivity.class).setup().get();
        View submit = apply.findViewById(R.id.idol_submit);
        // The checks run in a fixed order, one toast per tap: avatar first, then at least one
        // introduction photo, then an 18-digit ID, then 2–20 character names.
        submit.performClick();
        assertEquals("请选择要上传头像", ShadowToast.getTextOfLatestToast());
        photo(apply, R.id.idol_image);
        photo(apply, R.id.idol_image_1);
        // idol_del_1 removes the only introduction photo again, so the next tap fails on the photo
        // check rather than the ID check.
        apply.findViewById(R.id.idol_del_1).performClick();
        submit.performClick();
        assertEquals("至少上传一张介绍图片", ShadowToast.getTextOfLatestToast());
        photo(apply, R.id.idol_image_1);
        // 17 digits, one short of the 18 required.
        type(apply, R.id.idol_idcard, "11010119980101001");
        submit.performClick();
        assertEquals("请输入十八位身份证号", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.idol_idcard, "110101199801010011");
        // A one-character real name fails the 2–20 length rule even though the nickname is valid.
        type(apply, R.id.idol_real_name, "L");
        type(apply, R.id.idol_nick_name, "小花");
        submit.performClick();
        assertEquals("昵称和真实姓名必须在2-20个字符以内", ShadowToast.getTextOfLatestToast());
        // None of the failed taps reached the backend: the user's status is still "1".
        assertEquals("1", server.backend.state.user("1").get("status"));
    }

    @Test
    public void editTheBrokerProfileFromTheBrokersOwnPage() throws Exception {
        login(server, "2");
        BrokerInfoActivity info = Robolectric.buildActivity(BrokerInfoActivity.class).setup().get();
        info.findViewById(R.id.fragment_broker_head_image).performClick();
        BrokerChangeActivity edit = Robolectric.buildActivity(BrokerChangeActivity.class,
                next(info, BrokerChangeActivity.class)).setup().get();
        edit.findViewById(R.id.broker_change_head).performClick();
        pick(edit);
        // CashItemView rows are filled through their right-hand EditText; the old password 123456
        // is the one the backend holds for this user.
        row(edit, R.id.broker_change_nickname).getmRightEdt().setText("王总");
        row(edit, R.id.broker_change_oldpsw).getmRightEdt().setText("123456");
        row(edit, R.id.broker_change_newpsw).getmRightEdt().setText("654321");
        edit.findViewById(R.id.broker_change_ok).performClick();
        // The edit screen finishes once the backend has answered, so waiting for isFinishing is
        // enough to read the toast and the stored values.
        server.idleUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王总", MyApplication.getCurrentUser().getNickname());
        // The backend stores the new password in the form MD5Utils.mmd5 produces, not as plain
        // text.
        assertEquals(MD5Utils.mmd5("654321"), server.backend.state.user("2").get("password"));
        assertAvatarUploaded("2");
    }

    @Test
    public void editTheIdolProfileFromTheIdolsOwnPage() throws Exception {
        login(server, "3");
        IdolInfoActivity info = Robolectric.buildActivity(IdolInfoActivity.class,
                new Intent().putExtra("sid", "3")).setup().get();
        TextView name = info.findViewById(R.id.idol_head_name);
        // Waiting for the name 小樱 means the idol's own page has loaded before its head image is
        // tapped.
        server.idleUntil(() -> "小樱".contentEquals(name.getText()));
        info.findViewById(R.id.idol_head_image).performClick();
        IdolChangeActivity edit = Robolectric.buildActivity(IdolChangeActivity.class,
                next(info, IdolChangeActivity.class)).setup().get();
        // The edit form opens prefilled from the current user, with 北京 as the address.
        assertEquals("北京", row(edit, R.id.idol_change_address).getEditTxt());
        edit.findViewById(R.id.idol_change_image).performClick();
        pick(edit);
        row(edit, R.id.idol_change_address).getmRightEdt().setText("上海");
        row(edit, R.id.idol_change_email).getmRightEdt().setText("sakura@mail.example");
        // The introduction field in the idol edit screen uses the broker_change_intro id.
        type(edit, R.id.broker_change_intro, "爱跳舞");
        row(edit, R.id.idol_change_old_psw).getmRightEdt().setText("123456");
        row(edit, R.id.idol_change_new_psw).getmRightEdt().setText("654321");
        edit.findViewById(R.id.idol_change_ok).performClick();
        server.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        UserInfo me = MyApplication.getCurrentUser();
        assertEquals("上海 sakura@mail.example 爱跳舞", me.getArea() + " " + me.getEmail() + " " + me.getIntroduced());
        assertEquals(MD5Utils.mmd5("654321"), server.backend.state.user("3").get("password"));
        assertAvatarUploaded("3");
    }

    @Test
    public void aWrongOrBadOldPasswordChangesNothing() throws Exception {
        login(server, "2");
        BrokerChangeActivity broker = Robolectric.buildActivity(BrokerChangeActivity.class).setup().get();
        row(broker, R.id.broker_change_nickname).getmRightEdt().setText("王总");
        // A seven-digit old password passes the local length check but does not match the
        // backend's, so the request is sent and the answer is "原密码错误". The screen still finishes
        // with the nickname unchanged.
        row(broker, R.id.broker_change_oldpsw).getmRightEdt().setText("1234567");
        row(broker, R.id.broker_change_newpsw).getmRightEdt().setText("654321");
        broker.findViewById(R.id.broker_change_ok).performClick();
        server.idleUntil(broker::isFinishing);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("王经纪", server.backend.state.user("2").get("nickname"));
        login(server, "3");
        IdolChangeActivity idol = Robolectric.buildActivity(IdolChangeActivity.class).setup().get();
        // A five-character old password fails the local 6–20 length check, so the toast appears
        // right away, with no wait on the backend.
        row(idol, R.id.idol_change_old_psw).getmRightEdt().setText("12345");
        idol.findViewById(R.id.idol_change_ok).performClick();
        assertEquals("密码在6到20位之间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedStillArrives() throws Exception {
        login(server, "1");
        ActivityController<RegiestIdolActivity> idol = Robolectric.buildActivity(RegiestIdolActivity.class).setup();
        idol.get().findViewById(R.id.idol_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_photograph).performClick();
        // After the photo reaches the recreated idol form, the avatar frame is no longer
        // clickable, which shows the new instance took the photo.
        assertFalse(recreateAndShoot(idol).findViewById(R.id.idol_image).isClickable());
        ActivityController<RegiestBrokerActivity> broker = Robolectric.buildActivity(RegiestBrokerActivity.class).setup();
        broker.get().findViewById(R.id.broker_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_photograph).performClick();
        // The broker form is recreated the same way, and its avatar upload must still complete
        // after submitting.
        RegiestBrokerActivity apply = recreateAndShoot(broker);
        type(apply, R.id.broker_nickname, "林经纪");
        apply.findViewById(R.id.broker_ok).performClick();
        next(apply, RegiestResultActivity.class);
        assertAvatarUploaded("1");
        ActivityController<PhotoActivity> post = Robolectric.buildActivity(PhotoActivity.class).setup();
        post.get().findViewById(R.id.photo_xj).performClick();
        // The camera result, delivered to the recreated PhotoActivity, still goes on to
        // IdolSendImageActivity.
        next(recreateAndShoot(post), IdolSendImageActivity.class);
        ActivityController<RegiestIdolDetailActivity> form = Robolectric.buildActivity(RegiestIdolDetailActivity.class,
                new Intent().putExtra("bean", new ExerciseBean())).setup();
        form.get().findViewById(R.id.vot_bm_id_image2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_photograph).performClick();
        RegiestIdolDetailActivity enrol = recreateAndShoot(form);
        // the small photo stands in the second frame; the first keeps its placeholder
        assertTrue(((ImageView) enrol.findViewById(R.id.vot_bm_id_image2)).getDrawable().getIntrinsicWidth()
                < ((ImageView) enrol.findViewById(R.id.vot_bm_id_image1)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void pickAPhotoForItsPathOrTakeOneForTheUploadScreen() throws Exception {
        // With type 0, "photo_xc" opens the gallery with ACTION_PICK. The chosen file's path comes
        // back as the "url" result, and the screen then finishes.
        PhotoActivity avatar = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("type", 0))
                .setup().get();
        avatar.findViewById(R.id.photo_xc).performClick();
        Intent gallery = shadowOf(avatar).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File file = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/old.png"));
        shadowOf(avatar).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(avatar.isFinishing());
        assertEquals(file.getPath(), shadowOf(avatar).getResultIntent().getStringExtra("url"));
        // Without a type extra, taking a photo with "photo_xj" sends the file's path on to
        // IdolSendImageActivity as "path", together with "from" set to 1.
        PhotoActivity post = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        post.findViewById(R.id.photo_xj).performClick();
        String path = shoot(post);
        Intent send = next(post, IdolSendImageActivity.class);
        assertEquals(path, send.getStringExtra("path"));
        assertEquals(1, send.getIntExtra("from", 0));
    }
}
