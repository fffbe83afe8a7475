/*
 * Url and title pair set only by the constructor. Its simple name matches java.net.URL, so a file
 * using both must qualify one.
 */
package com.sc.sr.bean;

import java.io.Serializable;

public class URL implements Serializable {
    private String url;
    private String title;

    public URL(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
