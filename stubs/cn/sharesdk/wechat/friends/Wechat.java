/*
 * Stand-in for the ShareSDK sharing service (cn.sharesdk): the WeChat friends target.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
