/*
 * Builds ShareSDK share parameters for Sina Weibo, WeChat friends, WeChat Moments and a QQ-style
 * share. Most link to a download page filled with a photo id and the user's share code. Every
 * method first stores the caller's context and a platform label in static fields, then registers
 * the one shared listener and calls share. When an error arrives, the listener reads those
 * statics, so its toast uses the context and label of the most recent call. onError casts the
 * stored context to Activity, so callers must pass an Activity.
 */
package com.privetro.pockitidol.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareUtils {

    /**
     * One instance serves every platform; it keeps no state of its own and reads the static
     * context and type.
     */
    private static MyListener listen = new MyListener();


    /**
     * Overwritten by each share method before share is called; read later by onError to post the
     * toast.
     */
    private static Context context;

    /**
     * Platform label appended to the error toast that asks the user to install that app.
     */
    private static String type;

    //新浪微博分享个人
    public static void SinaShare(String imgUrl, String id, Context context, String shareCode) {

        ShareUtils.context = context;
        type = "新浪微博";

        cn.sharesdk.sina.weibo.SinaWeibo.ShareParams sp = new cn.sharesdk.sina.weibo.SinaWeibo.ShareParams();
        // The download link is formatted with id as the first query value and shareCode as the
        // second, and it is appended to the caption text.
        sp.setText("分享来自【随身偶像】的照片   " + String.format("http://share.example/html/download.html?id=%s&u=%s", id, shareCode));
        sp.setImageUrl(imgUrl);
        sp.setShareType(4);
        sp.setSite("口袋偶像");
        sp.setTitleUrl(String.format("http://share.example/html/download.html?id=%s&u=%s", id, shareCode));
        cn.sharesdk.framework.Platform weibo = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.sina.weibo.SinaWeibo.NAME);
        weibo.setPlatformActionListener(listen);
        weibo.share(sp);

    }

    /**
     * countUrl is used both as the tail of the text and as the title link, and the share code is
     * quoted inside the text.
     */
    public static void SinaShareEventIdol(String countUrl, Context context, String shareCode, int integral, String imgUrl) {
        ShareUtils.context = context;
        type = "新浪微博";
        LogUtils.d("分享吗" + shareCode);
        cn.sharesdk.sina.weibo.SinaWeibo.ShareParams sp = new cn.sharesdk.sina.weibo.SinaWeibo.ShareParams();
        // An integral of exactly 1 asks friends to support the user; any other value asks them to
        // support the user's idol.
        if (integral == 1) {
            sp.setText("快来[随身偶像]支持我吧,注册时请输入我的分享码哦" + "\"" + shareCode + "\" " + countUrl);
        } else {
            sp.setText("快来[随身偶像]支持我的偶像吧,注册时请输入我的分享码哦" + "\"" + shareCode + "\" " + countUrl);
        }
        sp.setImageUrl(imgUrl);
        sp.setShareType(4);
        sp.setSite("口袋偶像");
        sp.setTitleUrl(countUrl);
        cn.sharesdk.framework.Platform weibo = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.sina.weibo.SinaWeibo.NAME);
        weibo.setPlatformActionListener(listen);
        weibo.share(sp);
    }

    //微信分享图片
    public static void WeChat(String imgUrl, String id, String idol, Context context, String shareCode) {
        ShareUtils.context = context;
        type = "微信";

        cn.sharesdk.wechat.friends.Wechat.ShareParams sp = new cn.sharesdk.wechat.friends.Wechat.ShareParams();
        sp.setTitle("分享来自【随身偶像】的照片");
        sp.setImageUrl(imgUrl);
        sp.setShareType(4);
        sp.setUrl(String.format("http://share.example/html/download.html?id=%s&u=%s", id, shareCode));
        // Configs.SHARE_CONTENTN is a format string filled with the idol name, the same caption
        // WeChatRoom uses.
        sp.setText(String.format(Configs.SHARE_CONTENTN, idol));
        cn.sharesdk.framework.Platform weChat = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        weChat.setPlatformActionListener(listen);
        weChat.share(sp);
    }

    //微信分享朋友圈
    public static void WeChatRoom(String imgUrl, String id, String idol, Context context, String shareCode) {
        ShareUtils.context = context;
        type = "微信";

        cn.sharesdk.wechat.moments.WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setImageUrl(imgUrl);
        // For Moments the title and the text both carry the idol caption, while the link points to
        // the download page.
        sp.setTitle(String.format(Configs.SHARE_CONTENTN, idol));
        sp.setShareType(4);
        sp.setUrl(String.format("http://share.example/html/download.html?id=%s&u=%s", id, shareCode));
        sp.setText(String.format(Configs.SHARE_CONTENTN, idol));
        sp.setText(String.format(Configs.SHARE_CONTENTN, idol));
        cn.sharesdk.framework.Platform Pengyouquan = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.wechat.moments.WechatMoments.NAME);
        Pengyouquan.setPlatformActionListener(listen);
        Pengyouquan.share(sp);

    }


    /**
     * Unlike the other methods, this one sets type before context, and the text is the download
     * link itself.
     */
    public static void qqShare(String imgUrl, String id, Context context, String shareCode) {

        type = "QQ";

        ShareUtils.context = context;
        LogUtils.d("进入share方法");

        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle("分享来自【随身偶像】的照片");
        sp.setTitleUrl(String.format("http://share.example/html/download.html?id=%s&u=%s", id, shareCode));
        sp.setText(String.format("http://share.example/html/download.html?id=%s&u=%s", id, shareCode));
        sp.setImageUrl(imgUrl);
        // The parameters are built as QQ.ShareParams but sent through the platform registered
        // under QZone.NAME.
        Platform qq = ShareSDK.getPlatform(QZone.NAME);
        qq.setPlatformActionListener(listen);
        qq.share(sp);

        LogUtils.d("执行share方法");

    }

    /**
     * Cancel and completion only log; only an error also shows a toast.
     */
    static class MyListener implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {
            LogUtils.d("分享被取消");
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            LogUtils.d("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, final Throwable throwable) {
            // runOnUiThread is used because the toast must be shown from the UI thread.
            LogUtils.d("分享失败" + throwable.getMessage());

            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, "请确保您已安装" + type, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
