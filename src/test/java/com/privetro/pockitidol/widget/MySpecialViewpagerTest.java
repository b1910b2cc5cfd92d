/*
 * Checks under Robolectric that tapping the third thumbnail moves the pager to page 2. It also
 * checks that a second setList detaches the old pages and leaves a working pager.
 */
package com.privetro.pockitidol.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The thumbnail strip over its pager; no screen of the app shows it yet. */
@RunWith(RobolectricTestRunner.class)
public class MySpecialViewpagerTest {

    @Test
    public void aTappedThumbnailOpensItsPageAndANewListReplacesThePages() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MySpecialViewpager strip = new MySpecialViewpager(screen, null);
        screen.setContentView(strip);
        strip.setList(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        // Runs the work posted to the main thread, so the views exist before they are used; each
        // later idle does the same.
        shadowOf(Looper.getMainLooper()).idle();
        strip.getRec().getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = strip.getViewpager();
        assertEquals(2, pager.getCurrentItem());
        View old = pager.getChildAt(0);
        strip.setList(Arrays.asList("d.jpg", "e.jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(old.getParent());
        // Two pages leave indexes 0 and 1, so the test expects the current item of 2 to end on 1,
        // the last page.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }
}
