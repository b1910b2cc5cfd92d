/*
 * Stand-in for the ShareSDK sharing service (cn.sharesdk): the QZone target.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
