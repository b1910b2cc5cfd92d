/*
 * Picks an avatar URL. Null or "0" gives the default image. Any other value is a file name in the
 * uid folder, and "1" means uid.jpg, so uid 42 gives uploadfile/avatar/42/42.jpg.
 */
package com.privetro.pockitidol.utils;

/**
 * 加载图片工具类
 */
public final class LoadImageUtil {
    public static String getRealURL(String uid,String avatar) {
        String realURL;
        if (avatar!=null){
            realURL = String.format(Configs.URL_GET_HEAD_IMAGE,uid, avatar.equals("1")?uid+".jpg":avatar);
            if (avatar.equals("0")){
                realURL= Configs.URL_NORMAL_HEAD_IMAGE;
            }
        }else {
            realURL= Configs.URL_NORMAL_HEAD_IMAGE;
        }
            return realURL;
    }
}
