/*
 * Holds the pieces of one share and formats them as text. Fields start null, and any field left
 * null appears as the text "null" in both built strings.
 */
package com.sc.sr.share;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What to share; the thumbnail is set after the bean has crossed the Intent, so it is not serialized.
 */
public class ShareBean implements Serializable {
    private String title;
    private String summary;
    private String url;
    private String appName;
    private String picUrl;
    private transient Bitmap bitmap;

    public String toCopy() {
        // Example: title "A" and url "B" give "A B".
        return title + " " + url;
    }

    public String toMsg() {
        // Example: title "T", summary "S" and url "U" give "T\nS\nU"; a null summary gives a
        // middle line of "null".
        return title + "\n" + summary + "\n" + url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
