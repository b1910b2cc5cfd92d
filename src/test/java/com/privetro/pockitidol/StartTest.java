/*
 * Drives the app's launch under Robolectric, with a TestServer rule serving the backend. Each test
 * alternates two helpers: show builds and sets up a screen and prints its name, and next idles the
 * main looper until that screen has started another and checks its class. The first test walks a
 * clean install through the splash, the intro pager, two guide steps and home. The second seeds
 * the first-run flags in shared preferences and re-runs the application's onCreate, so the splash
 * goes straight home.
 */
package com.privetro.pockitidol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher under Robolectric against the backend stand-in. The README's start command runs this class;
 * it prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * setup() takes the activity through create, start and resume. The printed line is "screen:
     * NewGuiZeActivity type 1" when the intent has a "type" extra, and just "screen: HomeActivity"
     * when it has none.
     */
    private static <T extends Activity> T show(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("screen: " + screen.getSimpleName()
                + (intent.hasExtra("type") ? " type " + intent.getIntExtra("type", -1) : ""));
        return activity;
    }

    /** The screen an activity opened (at most 5 s after it was shown: the splash waits 3 s). */
    private Intent next(Activity from, Class<?> expected) throws InterruptedException {
        // peek only looks, so the intent stays queued until getNextStartedActivity consumes it;
        // each started screen is checked once. idleUntil fails the test after 10 s.
        server.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstRunShowsSplashIntroAndGuideThenHome() throws Exception {
        EntranceActivity splash = show(EntranceActivity.class, new Intent());
        MainActivity intro = show(MainActivity.class, next(splash, MainActivity.class));
        ViewPager pager = intro.findViewById(R.id.main_view_pager);
        // The go button is expected to be visible only once the pager is on page 3.
        pager.setCurrentItem(3);
        View go = intro.findViewById(R.id.main_go);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        Intent guide = next(intro, NewGuiZeActivity.class);
        NewGuiZeActivity guide0 = show(NewGuiZeActivity.class, guide);
        guide0.findViewById(R.id.new_guize).performClick();
        NewGuiZeActivity guide1 = show(NewGuiZeActivity.class, next(guide0, NewGuiZeActivity.class));
        // The guide opens itself again for its second step, marked by type 1.
        assertEquals(1, guide1.getIntent().getIntExtra("type", -1));
        guide1.findViewById(R.id.new_guize).performClick();
        show(HomeActivity.class, next(guide1, HomeActivity.class));
    }

    @Test
    public void secondStartGoesFromSplashStraightHome() throws Exception {
        // what the first run left behind: the intro and the first guide seen; then the app starts again
        RuntimeEnvironment.getApplication().getSharedPreferences("com.privetro.app", Context.MODE_PRIVATE).edit()
                .putBoolean("fitst_load", true).putBoolean("first_1", true).commit();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // The flags must be committed before onCreate re-reads them, or the splash would still
        // take the first-run path.
        EntranceActivity splash = show(EntranceActivity.class, new Intent());
        show(HomeActivity.class, next(splash, HomeActivity.class));
    }
}
