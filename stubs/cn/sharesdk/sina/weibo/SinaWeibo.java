/*
 * Stand-in for the ShareSDK sharing service (cn.sharesdk): the Sina Weibo target.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }
}
