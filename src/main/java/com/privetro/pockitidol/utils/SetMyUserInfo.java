/*
 * Stores a signed-in user's JSON in private shared preferences with the loading flag set, then
 * parses the same JSON with Gson into a UserInfo and hands it to MyApplication's static state.
 */
package com.privetro.pockitidol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.bean.UserInfo;

import org.json.JSONObject;

public final class SetMyUserInfo {


    public static void setUserInfo(Context context, JSONObject json) {
        Gson gson = new Gson();
        String userJson = json.toString();
        SharedPreferences sp = context.getSharedPreferences(Configs.SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The flag and the raw JSON are queued together in one editor, and apply() writes them
        // asynchronously.
        editor.putBoolean(Configs.SHARED_ISLOADING, true);
        editor.putString(Configs.SHARED_USERINFO, userJson);
        editor.apply();
        // The in-memory flag is set to match the stored one before parsing, and
        // MyApplication.setUser runs before loadUserInfo receives the same preferences and user
        // id.
        MyApplication.setIsLoading(true);
        UserInfo user = gson.fromJson(userJson, UserInfo.class);
        LogUtils.d("用户设置" + user.getIntroduced());
        MyApplication.setUser(user);
        MyApplication.loadUserInfo(sp, user.getUserid());
    }
}
