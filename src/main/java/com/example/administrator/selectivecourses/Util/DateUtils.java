/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text, epoch values, weekday names and clock times.
 * getTimeStamp and over1Minute both go through toEpochSeconds, which turns a parsed millisecond
 * value into a seconds string, so both depend on that parse succeeding. getTimehhmm, getWeek
 * (through strToDate) and TimeCompare each work on their own. Every call builds its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package com.example.administrator.selectivecourses.Util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats the current moment in the device's default zone as "yyyy-MM-dd HH:mm:ss", the form
     * toEpochSeconds expects back; both use Locale.CHINA, so digits and calendar agree whatever the
     * default locale.
     */
    public static String getTodayDateTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date nowtimes = new Date();
        return df.format(nowtimes);
    }

    /**
     * The seconds string is parsed back to int, and a null from a failed parse makes
     * Integer.parseInt throw.
     */
    public static int getTimeStamp() {
        String startTime = toEpochSeconds(getTodayDateTime());
        return Integer.parseInt(startTime);
    }

    public static String toEpochSeconds(String time) {

        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String times = null;
        try {
                // A 13-digit millisecond string keeps its first ten digits, dropping the last
                // three, which gives whole seconds. On a parse failure the stack trace is printed
                // and null is returned.
                times = String.valueOf(sdr.parse(time).getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;

    }

    /**
     * True when a is at least 60 seconds later than b. For example, a = "2020-01-01 10:01:00" and
     * b = "2020-01-01 10:00:00" give 60, so the result is true.
     */
    public static boolean over1Minute(String a,String b) {
        int time1=Integer.parseInt(toEpochSeconds(a));
        int time2=Integer.parseInt(toEpochSeconds(b));
        return time1-time2>=60;
    }

    /**
     * pattern is the output pattern; the input is an epoch value as text.
     */
    public static String getTimehhmm(String timestamp, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // 13位为毫秒时间戳，否则按秒处理
        if (timestamp.length() == 13)
            return format.format(new Date(Long.parseLong(timestamp)));
        return format.format(new Date(Long.parseLong(timestamp) * 1000L));
    }


    public static String getWeek(String pTime) {

        Date tmpDate = strToDate(pTime);
        Calendar cd = Calendar.getInstance();
        cd.setTime(tmpDate);
        SimpleDateFormat f = new SimpleDateFormat("EEEE");
        return f.format(cd.getTime());

    }
    //将字符串转为时间
    public static Date strToDate(String strDate) {
        // With a ParsePosition, non-matching text returns null instead of throwing ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);

    }

    public static boolean TimeCompare(String judgeTime, String judgedTime) {//判断2个时间大小

        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date dt1 = df.parse(judgeTime);
            Date dt2 = df.parse(judgedTime);
            // True when judgedTime is the same as or later than judgeTime. For example, judgeTime
            // "08:00" and judgedTime "09:30" give true.
            if (dt2.getTime() - dt1.getTime() >= 0) {

                return true;

            } else {

                return false;

            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input is treated the same as the in-order case.
            return true;
        }

    }


}
