/*
 * Pins the app's helper utilities to exact outputs: request signing, time differences, date and
 * relative-age texts, birthday validation with its toasts, video thumbnails and byte counts. Each
 * test calls the helpers directly under Robolectric, which supplies the Context, toasts, the
 * framework clock, the media retriever and the main looper some of them need.
 */
package com.privetro.pockitidol.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    /**
     * The digest is read as an unsigned BigInteger, and %032X pads it to 32 upper-case hex digits,
     * so leading zero bytes are kept.
     */
    private static String md5Upper(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032X", new BigInteger(1, d));
    }

    @Test
    public void signJoinsParamsInOrderThenTimeThenSecretEncodedUpperCasedAndHashed() throws Exception {
        String sign = GetSignUtils.getSign(1700000000L, "12", "a b/中");
        // The fields are joined with "|": parameters in call order, then the time, then the
        // secret. The whole string is URL-encoded, then upper-cased, then hashed.
        String plain = "12|a b/中|1700000000|SIGN_SECRET_PLACEHOLDER";
        assertEquals(md5Upper(URLEncoder.encode(plain, "UTF-8").toUpperCase()), sign);
        // order and time are part of the sign; no parameter at all still signs the time
        assertFalse(sign.equals(GetSignUtils.getSign(1700000000L, "a b/中", "12")));
        assertFalse(sign.equals(GetSignUtils.getSign(1700000001L, "12", "a b/中")));
        // With no parameters only time and secret remain, given here already encoded: "|" becomes
        // %7C.
        assertEquals(md5Upper("1700000000%7CSIGN_SECRET_PLACEHOLDER"), GetSignUtils.getSign(1700000000L));
    }

    @Test
    public void timeDifferenceIsInSecondsAndPositiveWhileAhead() {
        // The result is the second argument minus the first, in seconds: 1090 − 1000 = 90, and
        // 1000 − 1005 = −5.
        assertEquals(90, TimeDifferenceUtils.getTimeDifference(1000, 1090));
        assertEquals(-5, TimeDifferenceUtils.getTimeDifference(1005, 1000));
        // getData takes seconds, so 1000 s becomes 1,000,000 ms.
        assertEquals(1000_000L, TimeDifferenceUtils.getData(1000).getTime());
    }

    @Test
    public void timeTextsFormatDatesAndRelativeAges() throws Exception {
        // The time is parsed in the default time zone and divided down to seconds, so the
        // formatters show the same local time.
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2016-05-08 09:07").getTime() / 1000;
        // Month and day are unpadded in both formats, while hour and minute keep two digits.
        assertEquals("2016年5月8日09:07", CacularTimeUtils.getHourTima(t));
        assertEquals("2016.5.8", CacularTimeUtils.getYearTima(t));
        long now = System.currentTimeMillis() / 1000;
        // Ages of 30 s, 5 min, 3 h and 2 days each get a relative text. At 40 days it falls back
        // to the getYearTima date.
        assertEquals("刚刚", CacularTimeUtils.getRightString(now - 30));
        assertEquals("5分钟前", CacularTimeUtils.getRightString(now - 5 * 60));
        assertEquals("3小时前", CacularTimeUtils.getRightString(now - 3 * 3600));
        assertEquals("2天前", CacularTimeUtils.getRightString(now - 2 * 86400));
        assertEquals(CacularTimeUtils.getYearTima(now - 40 * 86400L), CacularTimeUtils.getRightString(now - 40 * 86400L));
    }

    @Test
    public void birthdayMustBeCompleteValidAndPast() {
        Context c = RuntimeEnvironment.getApplication();
        // the framework's clock (Time.setToNow) starts at the epoch under Robolectric: set it to today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // 2000 is a leap year, so Feb 29 passes; in 2001 it fails with its own February toast.
        assertTrue(BirthdayYZ.birthVerification(c, "2000-02-29"));
        assertFalse(BirthdayYZ.birthVerification(c, "2001-02-29"));
        assertEquals("二月份日数不对", ShadowToast.getTextOfLatestToast());
        assertFalse(BirthdayYZ.birthVerification(c, "2001-04-31"));
        assertFalse(BirthdayYZ.birthVerification(c, "20000101"));
        assertFalse(BirthdayYZ.birthVerification(c, "2000-00-10"));
        assertFalse(BirthdayYZ.birthVerification(c, "2000-13-31"));
        assertFalse(BirthdayYZ.birthVerification(c, "2000/01/01"));
        assertFalse(BirthdayYZ.birthVerification(c, "2000-0a-01"));
        // No dashes, month 0, month 13, slashes and a letter in the month all fail. Only the last
        // of their toasts is checked.
        assertEquals("请确保年月日合法", ShadowToast.getTextOfLatestToast());
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertFalse(BirthdayYZ.birthVerification(c, next + "-01-01"));
        assertEquals("出生年月必须在今日之前", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoThumbnailForAViewNotYetLaidOutIsTheFrameAsItIs() throws Exception {
        String url = "http://idol-api.example/uploadfile/video/1.mp4";
        // Robolectric's retriever returns this 64×36 frame for that URL.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(url), -1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new VideoImageUtil().downImage(view, url);
        // Idles for up to 300 rounds of 10 ms (about 3 s), letting a result posted to the main
        // looper reach the view.
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void byteSumCountsChineseAsThree() {
        // Each of the two Chinese characters counts 3 and each ASCII letter 1: 3 + 3 + 1 + 1 = 8.
        assertEquals(3 + 3 + 2, GetByteSum.getByteSum("偶像ab"));
        // Byte sums of 11 (three Chinese characters plus two letters) and 12 (four Chinese
        // characters) give 0 and 7.
        assertEquals(0, GetByteSum.getOutNum("偶像偶像偶像ab"));
        assertEquals(7, GetByteSum.getOutNum("偶像偶像偶像偶像"));
    }
}
