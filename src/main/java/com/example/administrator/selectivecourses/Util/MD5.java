/*
 * Hashes text with MD5 and writes the digest as hex.
 */
package com.example.administrator.selectivecourses.Util;

import java.security.MessageDigest;

public class MD5 {

    // 32 lowercase hex characters of the UTF-8 text's MD5.
    public static String getMD5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff maps the signed byte to 0 to 255, so byte -1 prints ff, and %02x pads 10
                // to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
