package com.privetro.pockitidol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetro.pockitidol.bean.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the job tests share: a stand-in user logged in, and the screens, rows, texts and popups they look at. */
class Screens {

    /** Where the app keeps its session and first-run flags. */
    static SharedPreferences prefs() {
        // The same file name and mode StartTest writes its first-run flags to, so the two only
        // agree through this string.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.privetro.app", Context.MODE_PRIVATE);
    }

    /** What the app keeps after a login: the stored user and the session flags (null: logged out). */
    static void login(TestServer server, String uid) {
        // Logged out stores an empty string as the user, so nothing here needs a backend user.
        String json = uid == null ? "" : new Gson().toJson(server.backend.state.user(uid));
        // commit writes at once, so the flags are in place before the next screen is built.
        prefs().edit().putBoolean("isloading?", uid != null).putString("userinfo", json).commit();
        // The in-memory user is parsed from the same JSON that was stored, so the two start out
        // equal.
        MyApplication.setUser(uid == null ? null : new Gson().fromJson(json, UserInfo.class));
        MyApplication.setIsLoading(uid != null);
    }

    /** The screen the activity started last, which must be this one. */
    static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue; with nothing started it gives
        // null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // No view to reuse is passed, so each call asks the adapter for a new row.
        return list.getAdapter().getView(position, null, list);
    }

    static PopupWindow popup() {
        // The latest popup of the whole application, not of one screen; null if none has been
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
