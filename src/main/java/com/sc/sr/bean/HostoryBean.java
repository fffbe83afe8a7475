/*
 * Database row of an int @Id and a title column; made empty or from a title, read through
 * getTitle.
 */
package com.sc.sr.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class HostoryBean {
    @Id
    private int id;
    @Column(column = "title")
    private String title;

    public HostoryBean() {
    }

    public HostoryBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
