/*
 * Stand-in for the ShareSDK sharing service (cn.sharesdk): the QQ target (its share parameters).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {
    public static class ShareParams extends Platform.ShareParams {
    }
}
