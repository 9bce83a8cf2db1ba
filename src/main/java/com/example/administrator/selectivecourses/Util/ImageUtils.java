/*
 * Fetches one image over HttpURLConnection and decodes it into a Bitmap.
 */
package com.example.administrator.selectivecourses.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    // Downloads the picture at url; blocks, so call it off the main thread. null on failure.
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The 6000 ms limit covers connecting only; no read timeout is set here.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream yields null for bytes it cannot decode, which looks the same to the
            // caller as a failed fetch.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
