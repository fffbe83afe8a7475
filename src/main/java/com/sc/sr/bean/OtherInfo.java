/*
 * Latitude and longitude pair kept as strings, read-only; nothing here parses them.
 */
package com.sc.sr.bean;

public class OtherInfo {
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
