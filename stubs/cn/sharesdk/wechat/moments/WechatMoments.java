/*
 * Stand-in for the ShareSDK sharing service (cn.sharesdk): the WeChat Moments target.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
