/*
 * Serializable record of fifteen strings and a String[] of picture urls, all read through getters
 * and never assigned in this class.
 */
package com.sc.sr.bean;

import java.io.Serializable;

/**
 * One rentable unit (floor space) of a building.
 */
public class HouseBean2 implements Serializable {
    private String area;
    /**
     * Price figures are strings, so sums or comparisons need parsing first.
     */
    private String unitPrice;
    private String units;
    private String houseUnits;
    private String topPic;
    private String decorationType;
    private String totalPrice;
    private String minSeat;
    private String maxSeat;
    private String floor;
    private String minLease;
    private String buildName;
    private String buildId;
    /**
     * Coordinates are also kept as strings and must be parsed before use as numbers.
     */
    private String buildLong;
    private String buildLat;
    private String[] picUrls;

    public String getArea() {
        return area;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUnits() {
        return units;
    }

    public String getHouseUnits() {
        return houseUnits;
    }

    public String getTopPic() {
        return topPic;
    }

    public String getDecorationType() {
        return decorationType;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getMinSeat() {
        return minSeat;
    }

    public String getMaxSeat() {
        return maxSeat;
    }

    public String getFloor() {
        return floor;
    }

    public String getMinLease() {
        return minLease;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getBuildLong() {
        return buildLong;
    }

    public String getBuildLat() {
        return buildLat;
    }

    /**
     * Returns the array itself, so changes made through it show in this object.
     */
    public String[] getPicUrls() {
        return picUrls;
    }
}
