/*
 * Serializable url-and-name pair, read-only, so it can travel in Intent extras.
 */
package com.sc.sr.bean;

import java.io.Serializable;

public class RotationData implements Serializable {
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
