package com.example.administrator.selectivecourses.Util;

public class TimeUtils {

    // A duration in seconds as mm:ss, or HH:mm:ss from one hour up.
    public static String getTime(int second) {
        // 3725 gives "01:02:05" and 125 gives "02:05". Hours do not wrap, so 90000 gives
        // "25:00:00".
        int h = second / 3600;
        int m = second % 3600 / 60;
        int s = second % 60;
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }
}
