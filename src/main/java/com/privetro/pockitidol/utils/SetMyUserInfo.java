package com.privetro.pockitidol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.bean.UserInfo;

import org.json.JSONObject;

/**
 * Stores the raw JSON and its parsed UserInfo. The same string goes to preferences and to the
 * parser, so the two copies always match.
 */
public final class SetMyUserInfo {


    public static void setUserInfo(Context context, JSONObject json) {
        Gson gson = new Gson();
        String tempuser = json.toString();
        SharedPreferences sp = context.getSharedPreferences("com.privetro.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isloading?", true);
        editor.putString("userinfo", tempuser);
        editor.apply();
        MyApplication.setIsLoading(true);
        // Parsing happens after apply(), so a JSON that does not map to UserInfo still leaves the
        // stored flag and userinfo string in place.
        UserInfo user1 = gson.fromJson(tempuser, UserInfo.class);
        LogUtils.d("用户设置" + user1.getIntroduced());
        MyApplication.setUser(user1);
        MyApplication.loadUserInfo(sp, user1.getUserid());
    }
}
