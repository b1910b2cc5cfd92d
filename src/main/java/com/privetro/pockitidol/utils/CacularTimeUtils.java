/*
 * Turns a Unix timestamp in seconds (times 1000 for Date) into text in the default time zone,
 * using Date getters that return the year minus 1900 and a zero-based month.
 */
package com.privetro.pockitidol.utils;

import java.util.Date;

/**
 * 计算时间
 */
public class CacularTimeUtils {
    public static String getHourTima(long time) {
        Date date = new Date(time * 1000);
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDate();
        int hour = date.getHours();
        int minutes = date.getMinutes();
        String hourText;
        if (hour > 9) {
            hourText = hour + "";
        } else {
            hourText = "0" + hour;
        }
        String minutesText;
        if (minutes > 9) {
            minutesText = minutes + "";
        } else {
            minutesText = "0" + minutes;
        }
        // Hours and minutes are zero-padded but month and day are not.
        return year + "年" + month + "月" + day + "日" + hourText + ":" + minutesText;
    }

    public static String getYearTima(long time) {
        Date date = new Date(time * 1000);
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDate();
        return year + "." + month + "." + day;
    }

    public static String getRightString(long time) {
        Date date = new Date(time * 1000);
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDate();
        long now_time = System.currentTimeMillis() / 1000;//现在的秒数
        String rightString = year + "." + month + "." + day;
        // Truncating division; a timestamp in the future gives a negative count, which lands in
        // the first branch.
        long minutesAgo = (now_time - time) / 60;
        // Example: 90 minutes gives 90/60 = 1, so 1小时前; 3000 minutes is 50 hours, not under 24, so
        // 3000/60/24 = 2 gives 2天前; past 30 days the y.M.d text set above is kept.
        if (minutesAgo <= 1) {
            rightString = "刚刚";

        }else if (minutesAgo/60==0){
            rightString= minutesAgo + "分钟前";
        } else if (minutesAgo / 60 < 24) {
            rightString = minutesAgo / 60 + "小时前";

        } else if (minutesAgo / 60 / 24 <= 30) {
            rightString = minutesAgo / 60 / 24 + "天前";
        }
        return rightString;
    }
}
