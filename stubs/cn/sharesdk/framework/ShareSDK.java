/*
 * Stand-in for the ShareSDK sharing service (cn.sharesdk), which cannot be had here: no client app
 * is installed on this device, so sharing never reaches one.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    /** name: the NAME of SinaWeibo, Wechat, WechatMoments, QZone... */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
