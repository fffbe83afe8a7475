/*
 * Database row for a building listing: an int @Id plus six string columns (title, county, commerce
 * area, minimum price, picture url, building id). Each field is stored under a column of the same
 * name and read through getters.
 */
package com.sc.sr.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class HouseBean {
    @Id
    private int id;
    @Column(column = "title")
    private String title;
    @Column(column = "countyName")
    private String countyName;
    @Column(column = "commerceName")
    private String commerceName;
    @Column(column = "minPrice")
    private String minPrice;
    @Column(column = "picUrl")
    private String picUrl;
    @Column(column = "buildId")
    private String buildId;

    public String getTitle() {
        return title;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getCommerceName() {
        return commerceName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getBuildId() {
        return buildId;
    }
}
