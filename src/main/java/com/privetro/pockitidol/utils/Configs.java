/*
 * Holds the app's shared string constants: a name and keys (first_1 to first_5, userinfo, remind
 * and loading flags), a share-text template and the server endpoints. Every endpoint except the
 * default avatar image is built by appending to URL_HEAD, mostly as index.php with m, c and o
 * query parameters. Every field is a compile-time constant, so javac inlines its value into the
 * classes that use it, and those classes must be recompiled after an edit.
 */
package com.privetro.pockitidol.utils;

public class Configs {
	/**
	 * The string values, not the field names, are what users of these constants see, so editing a
	 * value changes the name or key in use, while renaming a field does not.
	 */
	public final static String SHARED_NAME = "com.privetro.app";
	public final static String SHARED_FIRST_1 = "first_1";
	public final static String SHARED_FIRST_2 = "first_2";
	public final static String SHARED_FIRST_3 = "first_3";
	public final static String SHARED_FIRST_4 = "first_4";
	public final static String SHARED_FIRST_5 = "first_5";
	public final static String SHARED_WEL = "fitst_load";
	public final static String SHARED_USERINFO = "userinfo";
	public final static String SHARED_REMIND_OFF = "remind_off";
	public final static String SHARED_REMIND_FIRST = "remind_first";
	public final static String SHARED_ISLOADING = "isloading?";
	/**
	 * Has one %s slot, to be filled with String.format.
	 */
	public final static String SHARE_CONTENTN="少女偶像【%s】分享了一张照片，快来给与她更多支持";

	/**
	 * Ends with a slash so each appended path starts without one; changing the host here updates
	 * every derived URL except URL_NORMAL_HEAD_IMAGE, which repeats the host as a literal.
	 */
	public static final String URL_HEAD="http://idol-api.example/";
	public static final String URL_NORMAL_HEAD_IMAGE="http://idol-api.example/statics/images/member/nobroker100x100.jpg";
	// username 和 password 与其他接口一样放在 POST 表单里，不放进 URL
	public static final String URL_REGIEST=URL_HEAD+"index.php?m=member&c=api&o=register&dosubmit=1&groupid=2&from=android";
	public static final String URL_REGIEST_SMS=URL_HEAD+"index.php?m=member&c=index&o=reg";
	public static final String URL_SELECT_USER_INFO=URL_HEAD+"index.php?m=member&c=api&o=queryUser";
	public static final String URL_BROKER=URL_HEAD+"index.php?m=member&c=api&o=examineBroker";
	public static final String URL_CHANGE_BROKER_INFO=URL_HEAD+"index.php?m=member&c=extend&o=editbroker";
	public static final String URL_CHANGE_IDOL_INFO=URL_HEAD+"index.php?m=member&c=extend&o=editidol";
	public static final String URL_BROKER_PHB=URL_HEAD+"index.php?m=point&c=api&o=rankbroker";
	public static final String URL_IDOL=URL_HEAD+"index.php?m=member&c=api&o=examineIdol";
	public static final String URL_LIVE=URL_HEAD+"index.php?m=video&c=api&o=live";
	public static final String URL_USER_GRADE=URL_HEAD+"index.php?m=point&c=api&o=get";
	public static final String URL_STORE_ZAN=URL_HEAD+"index.php?m=shop&c=api&o=admirelist";
	public static final String URL_STORE_BUY_ZAN=URL_HEAD+"index.php?m=shop&c=api&o=gac";
	public static final String URL_STORE_GOLD=URL_HEAD+"index.php?m=shop&c=api&o=goldlist";
	public static final String URL_GET_YQR=URL_HEAD+"index.php?m=member&c=extend&o=confirmname";
	public static final String URL_GET_YZM=URL_HEAD+"index.php?m=member&c=index&o=check";
	public static final String URL_LOGIN = URL_HEAD + "index.php?m=member&c=index&o=login";
	public static final String URL_BROKER_GET_ORDER_IMAGE = URL_HEAD + "index.php?m=attachment&c=diy&o=getord";

	public static final String URL_CHANGE_HEAD_IMAGE = URL_HEAD + "index.php?m=member&c=index&o=avatar";
	/**
	 * Two %s slots, a folder and then a file name; LoadImageUtil.getRealURL fills them with the
	 * user id and the avatar file name.
	 */
	public static final String URL_GET_HEAD_IMAGE = URL_HEAD + "uploadfile/avatar/%s/%s";
	/**
	 * URL_MAIL_GET, URL_MAIL_DEL and URL_MAIL_READ share m=message&c=api and differ only in o.
	 */
	public static final String URL_MAIL_GET = URL_HEAD + "index.php?m=message&c=api&o=inbox";
    public static final String URL_MAIL_DEL = URL_HEAD + "index.php?m=message&c=api&o=del";
    public static final String URL_MAIL_READ = URL_HEAD + "index.php?m=message&c=api&o=read";
	public static final String URL_FIND_PSW = URL_HEAD + "index.php?m=member&c=index&o=pwfind";
	public static final String URL_PUT_VOICE = URL_HEAD + "index.php?m=attachment&c=diy&o=ord";
	public static final String URL_VOICE_ORDER = URL_HEAD + "index.php?m=attachment&c=diy&o=theme";
	/**
	 * Unlike the others, this one fixes its paging parameters, including page=1, in the URL
	 * itself.
	 */
	public static final String URL_IDOL_TYPE = URL_HEAD + "index.php?m=member&c=extend&o=tag&size9=&page=1";
	public static final String URL_SEND_IMAGE = URL_HEAD + "index.php?m=attachment&c=api&o=img";
	public static final String URL_DEL_IMAGE = URL_HEAD + "index.php?m=attachment&c=api&o=del";
	public static final String URL_IDOL_VOICE_CUSTOM = URL_HEAD+"index.php?m=shop&c=api&o=diysound";
	public static final String URL_MAIN_GRID = URL_HEAD+"index.php?m=member&c=extend&o=index";
	public static final String URL_MAIN_IDOL = URL_HEAD+"index.php?m=member&c=extend&o=idolinx";
	/**
	 * These two use m=pay with different c values, api and notify.
	 */
	public static final String URL_PAY_ZHIFU = URL_HEAD+"index.php?m=pay&c=api&o=sign";
	public static final String URL_WEXIN_PAY = URL_HEAD+"index.php?m=pay&c=notify&o=order";
	public static final String URL_GET_CONTACT = URL_HEAD+"index.php?m=member&c=extend&o=sign";
	public static final String URL_GET_CONTRACT = URL_HEAD+"index.php?m=member&c=extend&o=signphoto";
	public static final String URL_GET_HAS_LOVED = URL_HEAD+"index.php?m=member&c=extend&o=admirephoto";
	public static final String URL_GET_CONTACT_LIST = URL_HEAD+"index.php?m=member&c=extend&o=signlist";
	public static final String URL_GET_HEAD_PAGER = URL_HEAD+"index.php?m=member&c=extend&o=poster";
	public static final String URL_ALL_ZAN = URL_HEAD+"index.php?m=point&c=api&o=ok";
	public static final String URL_GET_TEAM_MESSAGER = URL_HEAD+"index.php?m=member&c=extend&o=team";
	public static final String URL_LIVE_MV = URL_HEAD+"index.php?m=video&c=api&o=mv";
	public static final String URL_LIKE = URL_HEAD+"index.php?m=point&c=api&o=post";
	public static final String URL_COLLECT = URL_HEAD+"index.php?m=collection&c=api&o=post";

	/**
	 * The comment endpoints share m=comment&c=api and differ in o: post, get and del.
	 */
	public static final String URL_SEND_COMMENT = URL_HEAD+"index.php?m=comment&c=api&o=post";
	public static final String URL_GET_COMMENT = URL_HEAD+"index.php?m=comment&c=api&o=get";
	public static final String URL_BILL_GLOG = URL_HEAD+"index.php?m=shop&c=api&o=glog";
	public static final String URL_DEL_COMMENT = URL_HEAD+"index.php?m=comment&c=api&o=del";
	/**
	 * URL_VOT_LIST through URL_EXCHANGE_GOLD all use m=activity&c=api.
	 */
	public static final String URL_VOT_LIST = URL_HEAD+"index.php?m=activity&c=api&o=enrlist";
	public static final String URL_VOT_BM = URL_HEAD+"index.php?m=activity&c=api&o=enroll";
	public static final String URL_VOT_GET = URL_HEAD+"index.php?m=activity&c=api&o=vote";
	public static final String URL_CONTACT_LIST = URL_HEAD+"index.php?m=activity&c=api&o=list";
	public static final String URL_EXCHANGE_GOLD = URL_HEAD+"index.php?m=activity&c=api&o=redeem";
	public static final String URL_OUT_CONTACT = URL_HEAD+"index.php?m=member&c=extend&o=relievesign";
	/**
	 * Both use m=point&c=api, as do URL_BROKER_PHB, URL_USER_GRADE, URL_ALL_ZAN and URL_LIKE.
	 */
	public static final String URL_IDOL_RANKING = URL_HEAD+"index.php?m=point&c=api&o=listrank";
	public static final String URL_RANK_DAY = URL_HEAD+"index.php?m=point&c=api&o=dayrank";
	/**
	 * Two %s slots, for the id and u query parameters.
	 */
	public final static String URL_SHARE_H5 =URL_HEAD+"html/download.html?id=%s&u=%s";
}
