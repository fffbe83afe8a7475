package com.sc.sr.bean;

/**
 * Name and position of a map marker; the server spells the key longtitude.
 */
public class MapBaseBean {
    private String name;
    private String latitude;
    private String longtitude;

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }
}
