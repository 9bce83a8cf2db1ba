/*
 * Carries a single download address string, null until set, with no state or message.
 */
package com.example.administrator.selectivecourses.Bean;

public class DownAPPBean {

    private String downloadURL;

    public String getDownloadURL() { return downloadURL; }
    public void setDownloadURL(String downloadURL) { this.downloadURL = downloadURL; }
}
