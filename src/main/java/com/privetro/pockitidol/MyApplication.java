/*
 * onCreate initialises xUtils, ShareSDK, the crash handler and MusicUtils, then keeps itself as
 * the static context. It copies the login flag, the five guide-seen flags and the two reminder
 * strings from preferences into static fields, which the getters and setters share across
 * activities. The setters change only memory, so callers that need a value to persist write the
 * preference themselves. When the saved login flag is set and a user JSON is stored, loadUserInfo
 * parses the cached user and asks the server for a fresh profile.
 */
package com.privetro.pockitidol;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.privetro.pockitidol.Event.PageStatusEvent;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.CrashHandler;
import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.MusicUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Process-wide state: the guide-seen flags, reminder strings, login state and the cached user,
 * loaded from "com.privetro.app" preferences at startup.
 */
public class MyApplication extends Application {

    /**
     * This is null until onCreate assigns it, so getInstance returns null if called before the
     * Application is created.
     */
    private static Context context;
    private static boolean first = false;
    private static boolean second = false;
    private static boolean third = false;
    private static boolean fouce = false;
    private static boolean five = false;
    private static String remind;
    private static String reminbk;
    private static boolean isLoading;
    private static UserInfo user = null;
    /**
     * This is filled only when the login flag is set, and it is what loadUserInfo parses when
     * called with no uid.
     */
    private static String userjson = null;
    private static boolean isClick;
    //版本号
    private static String version = null;

    //获取当前初始化的application
    public static Context getInstance() {
        return context;
    }

    //第一次进入其他的功能模块
    public static boolean isFirst() {
        return first;
    }

    /**
     * This changes only the in-memory flag. NewGuiZeActivity, for example, writes SHARED_FIRST_1
     * itself and then calls this setter.
     */
    public static void setFirst(boolean first) {
        MyApplication.first = first;
    }

    public static boolean isSecond() {
        return second;
    }

    public static void setSecond(boolean second) {
        MyApplication.second = second;
    }

    public static boolean isThird() {
        return third;
    }

    public static void setThird(boolean third) {
        MyApplication.third = third;
    }

    public static boolean isFouce() {
        return fouce;
    }

    public static void setFouce(boolean fouce) {
        MyApplication.fouce = fouce;
    }

    public static boolean isFive() {
        return five;
    }

    public static void setFive(boolean five) {
        MyApplication.five = five;
    }

    public static UserInfo getCurrentUser() {
        return user;
    }

    public static boolean isLoading() {
        return isLoading;
    }

    public static void setIsLoading(boolean isLoading) {
        MyApplication.isLoading = isLoading;
    }

    public static void setUser(UserInfo user) {
        MyApplication.user = user;
    }

    public static void setIsClick(boolean isClick) {
        MyApplication.isClick = isClick;
    }

    public static boolean isClick() {
        return isClick;
    }

    public static void setRemind(String remind) {
        MyApplication.remind = remind;
    }

    public static String getRemind() {
        return remind;
    }

    public static void setReminbk(String reminbk) {
        MyApplication.reminbk = reminbk;
    }

    public static String getReminbk() {
        return reminbk;
    }

    //获取版本号
    public String getVersion() {
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, a readable placeholder is returned, so that failure
            // is not left as null. Callers only skip "v" when version is null.
            versionName = "版本号未知";
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils must be initialised before any request, including the one loadUserInfo may start
        // at the end of onCreate.
        x.Ext.init(this);
        x.Ext.setDebug(true);
        //初始化
        ShareSDK.initSDK(this);
        CrashHandler.getInstance().init(this);
        context = this;
        SharedPreferences info = this.getSharedPreferences(Configs.SHARED_NAME, Context.MODE_PRIVATE);
        isLoading = info.getBoolean(Configs.SHARED_ISLOADING, false);
        //判断是不是第一次进入其他界面
        first = info.getBoolean(Configs.SHARED_FIRST_1, false);
        second = info.getBoolean(Configs.SHARED_FIRST_2, false);
        third = info.getBoolean(Configs.SHARED_FIRST_3, false);
        fouce = info.getBoolean(Configs.SHARED_FIRST_4, false);
        five = info.getBoolean(Configs.SHARED_FIRST_5, false);
        remind = info.getString(Configs.SHARED_REMIND_OFF, "");
        reminbk = info.getString(Configs.SHARED_REMIND_FIRST, "");
        MusicUtils.getInstance(this);
        //获取版本号
        version = getVersion();
        // The refresh happens only when a login flag was saved and a cached user JSON exists.
        // Otherwise user stays null.
        if (isLoading) {
            userjson = info.getString(Configs.SHARED_USERINFO, null);
            if (userjson != null) {
                loadUserInfo(info);
            }
        }
    }

    /**
     * The optional argument supplies the uid. Without it, the method first parses userjson into
     * user and takes its userid, so that path needs userjson to be set. With an argument, user is
     * left alone until the request succeeds.
     */
    public static void loadUserInfo(final SharedPreferences info, String... need) {
        String uid = null;
        if (need.length > 0) {
            uid = need[0];
        } else {
            Gson gson = new Gson();
            user = gson.fromJson(userjson, UserInfo.class);
            uid = user.getUserid();
        }
        RequestParams params = new RequestParams("http://app-server.example/index.php?m=member&c=api&o=queryUser");
        // The timestamp is sent in whole seconds. For example, 5500 ms becomes 5.
        long time = System.currentTimeMillis() / 1000;
        // The sign is derived from the same time and uid that go in the body, so these three
        // values must stay consistent.
        String sign = GetSignUtils.getSign(time, uid);
        params.addBodyParameter("userid", uid);
        params.addBodyParameter("time", time + "");
        if (version != null) {
            params.addBodyParameter("v", version);
        }
        params.addBodyParameter("sign", sign);
        // Only the success callback is handled here. For any other outcome, user and the stored
        // preference are left as they were.
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject json) {
                try {
                    Log.d("debug111", "更新" + json.toString());
                    String code = json.getString("code");
                    // The update happens only when the response code is the string "1". Any other
                    // code leaves user and the stored preference unchanged.
                    if ("1".equals(code)) {
                        json = json.getJSONObject("data");
                        Gson gson = new Gson();
                        user = gson.fromJson(json.toString(), UserInfo.class);
                        SharedPreferences.Editor editor = info.edit();
                        // Only the "data" object is stored, replacing the cached JSON that the
                        // next startup will parse.
                        editor.putString(Configs.SHARED_USERINFO, json.toString());
                        // commit writes synchronously, so the preference is updated before
                        // subscribers receive the event below.
                        editor.commit();
                        EventBus.getDefault().post(new PageStatusEvent(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
