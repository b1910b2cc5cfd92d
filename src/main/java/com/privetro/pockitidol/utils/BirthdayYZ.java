/*
 * Checks that a birthday string has the form yyyy-MM-dd, is not later than today and names a real
 * calendar day. birthVerification runs these checks in order. At the first failure it shows a
 * short Toast and returns false. The last check is the day-of-month check in isDayInMonth, which
 * is given February's length as picked by the leap-year rule.
 */
package com.privetro.pockitidol.utils;

import android.content.Context;
import android.text.format.Time;
import android.widget.Toast;

/**
 * 生日校验
 */
public final class BirthdayYZ {
    /**
     * 生日验证
     */
    public static boolean birthVerification(Context context,String birthday) {
        // Stays false on every failing branch; only the isDayInMonth result can make it true.
        boolean flag = false;
        // birthday must be non-null, since length() is called first; 10 is the length of the
        // yyyy-MM-dd form that the regex below tests.
        if(birthday.length()!=10) {
            Toast.makeText(context,"请输入完整地生日信息:如20100101",Toast.LENGTH_SHORT).show();

        } else if(!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            Toast.makeText(context,"请确保年月日合法",Toast.LENGTH_SHORT).show();
        } else {
            // The regex guarantees exactly three all-digit parts, so the parseInt calls below
            // cannot throw.
            String[] strings = birthday.split("-");
            int countYear = Integer.parseInt(strings[0]);
            int countMonth=Integer.parseInt(strings[1]);
            int countDay=Integer.parseInt(strings[2]);
                String str=strings[0]+strings[1]+strings[2];
            if(countYear<=0||countMonth<=0||countMonth>12||countDay<=0){
                Toast.makeText(context,"请确保年月日合法",Toast.LENGTH_SHORT).show();
                return flag;
            }
            Time time = new Time();
            time.setToNow(); // 取得系统时间。
            int year=time.year;
            int month = time.month+1;
            int day = time.monthDay;
            String monthText;
            if(month>9){
                monthText=month+"";
            }else {
                monthText="0"+month;
            }
            String dayText;
            if(day>9){
                dayText=day+"";
            }else {
                dayText="0"+day;
            }
            // Month and day are zero-padded so both values are eight-digit yyyyMMdd numbers, whose
            // numeric order matches calendar order; Time.month is zero-based, hence the +1 above.
            int today=Integer.parseInt(year+""+monthText+dayText);
            int birthdayDate=Integer.parseInt(str);
            // Only a strictly later date is rejected, so today's date passes.
            if(today<birthdayDate){
                Toast.makeText(context,"出生年月必须在今日之前",Toast.LENGTH_SHORT).show();
                     return flag;
            }

            // 四年一闰，百年不闰，四百年再闰
            if((countYear % 4 == 0 && countYear % 100 != 0) || countYear % 400 == 0){
                flag = isDayInMonth(context, countMonth, countDay, 29); //闰年

            }else{
                flag = isDayInMonth(context, countMonth, countDay, 28);
            }
        }


        return flag;
    }

    /**
     * Allows 30 days for months 4, 6, 9 and 11, februaryDays for February and 31 for any other
     * month, since the caller already limited the month to 1–12; each failure also shows a Toast.
     */
    private static boolean isDayInMonth(Context context,int cMonth, int cDay, int februaryDays) {
        boolean flag;
        if (cMonth == 2) {
            if (cDay > februaryDays) {
                Toast.makeText(context,"二月份日数不对",Toast.LENGTH_SHORT).show();

                flag = false;
            } else {

                flag = true;
            }
        }
        else {

            if (cMonth == 4 || cMonth == 6 || cMonth == 9 || cMonth == 11) {
                if (cDay > 30) {
                    Toast.makeText(context,"月份日数不对",Toast.LENGTH_SHORT).show();

                    flag = false;
                } else {

                    flag = true;
                }
            } else {

                if (cDay > 31) {
                    Toast.makeText(context,"月份日数不对",Toast.LENGTH_SHORT).show();

                    flag = false;
                } else {

                    flag = true;
                }
            }
        }
        return flag;
    }
}
