package com.example.administrator.selectivecourses.Util;

public class StringUtils {

    // null and "" both count as empty.
    public static boolean isEmpty(String str) {
        // Whitespace-only text is not empty.
        return str == null || str.length() == 0;
    }
}
