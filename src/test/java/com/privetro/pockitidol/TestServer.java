package com.privetro.pockitidol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.request.UriRequest;
import org.xutils.http.request.UriRequestFactory;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * A test's backend: starts the stand-in (stubs/server) on a free port and points the app at it through the proxy
 * properties, for the length of a test ({@code @Rule}).
 */
public class TestServer extends ExternalResource {
    /**
     * Static, since xUtils makes the tracker from its class and it cannot reach this rule; reset
     * in before.
     */
    private static final AtomicInteger handled = new AtomicInteger();
    /** Requests started and not yet finished: a test ends only when its answers are in, so none reaches the next. */
    private static final AtomicInteger pending = new AtomicInteger();
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = new Backend();
        // a new process: no user is left over from an earlier test
        MyApplication.setUser(null);
        // Plain HTTP goes through the backend's port whatever host the app names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getListeningPort()));
        handled.set(0);
        // xUtils creates Handled itself; only its class is passed.
        UriRequestFactory.registerDefaultTrackerClass(Handled.class);
        // Robolectric's MediaPlayer plays only what it is told of: every sound the app plays lasts a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Override
    protected void after() {
        try {
            // Queued main-thread work runs first, so the requests it starts are counted as
            // pending.
            shadowOf(Looper.getMainLooper()).idle();
            idleUntil(() -> pending.get() <= 0);
        } catch (Throwable ignored) {
            // a request still out after 10 s: its answer goes to the stopped server
        }
        // Reset, so a request that never finished cannot hold up the next test.
        pending.set(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Stopped last, so answers still on their way find it running.
        backend.stop();
    }

    /** Idles the paused main looper while requests work, until done holds (10 s at most). */
    public void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Wall time, since the request threads run in real time, not on the paused looper.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives request threads time between idles.
            Thread.sleep(10);
        }
        // Checked once more after the loop; fails with "timed out" if done never held.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Idles the main looper for ms of wall time; gives how many answers (or errors) the app has handled in this test. */
    public int handledAfter(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // onFinished follows errors as well, so failed requests count too.
        return handled.get();
    }

    /** Idles until the app has handled n answers (their callbacks have run) in this test. */
    public void idleUntilHandled(int n) throws InterruptedException {
        idleUntil(() -> handled.get() >= n);
    }

    /** xUtils calls onFinished on the main thread after a request's other callbacks. */
    public static class Handled implements RequestTracker {
        public void onFinished(UriRequest request) {
            handled.incrementAndGet();
            pending.decrementAndGet();
        }

        /**
         * Counted from onWaiting, before the request starts; onFinished takes it back off.
         */
        public void onWaiting(RequestParams params) {
            pending.incrementAndGet();
        }
        public void onStart(RequestParams params) {}
        public void onRequestCreated(UriRequest request) {}
        public void onCache(UriRequest request, Object result) {}
        public void onSuccess(UriRequest request, Object result) {}
        public void onCancelled(UriRequest request) {}
        public void onError(UriRequest request, Throwable ex, boolean isCallbackError) {}
    }
}
