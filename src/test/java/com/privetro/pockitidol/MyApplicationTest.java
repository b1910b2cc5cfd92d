/*
 * Tests `MyApplication.loadUserInfo(prefs, userid)`. For a known user it stores the user record as
 * JSON under `userinfo`, sets the current user and posts a PageStatusEvent with index 1 on the
 * default EventBus. For an unknown id it leaves the stored value alone and posts nothing. The test
 * instance subscribes to the bus in `setUp` and unsubscribes in `tearDown`, so `events` collects
 * exactly what one test posts.
 */
package com.privetro.pockitidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.privetro.pockitidol.Event.PageStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Rule
    public TestServer server = new TestServer();
    /**
     * Filled by `onEvent` for each PageStatusEvent posted while this instance is registered.
     */
    private final List<PageStatusEvent> events = new ArrayList<>();
    private SharedPreferences info;

    @Subscribe
    public void onEvent(PageStatusEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The same preferences object is passed to `loadUserInfo`, so the test reads back exactly
        // what was written.
        info = RuntimeEnvironment.getApplication().getSharedPreferences("com.privetro.app", Context.MODE_PRIVATE);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // `EventBus.getDefault()` is a process-wide instance, so without unregistering this test
        // object would stay subscribed after the test.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void loadUserInfoStoresTheSeededUserAndTellsThePages() throws Exception {
        MyApplication.loadUserInfo(info, "3");
        // Storing and posting happen after the backend answers, so the test waits for the first
        // event.
        server.idleUntil(() -> !events.isEmpty());
        assertEquals(1, events.get(0).getIndex());
        JSONObject stored = new JSONObject(info.getString("userinfo", null));
        assertEquals("3", stored.getString("userid"));
        assertEquals("小樱", stored.getString("nickname"));
        assertEquals("1", stored.getString("groupid"));
        // The key count pins down the stored object's shape, so any field added or dropped fails
        // here.
        assertEquals(38, stored.length());
        assertEquals("小樱", MyApplication.getCurrentUser().getNickname());
    }

    @Test
    public void anUnknownUserLeavesTheStoreAndThePagesAlone() throws Exception {
        // A prior value that the unknown-user lookup must not overwrite.
        info.edit().putString("userinfo", "{\"userid\":\"1\"}").commit();
        MyApplication.loadUserInfo(info, "999");
        // A correct run changes nothing visible, so the test waits for the server to handle one
        // request instead of polling for a change.
        server.idleUntilHandled(1);
        assertEquals("{\"userid\":\"1\"}", info.getString("userinfo", null));
        assertTrue(events.isEmpty());
    }
}
