package com.sc.sr.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * A province, city, county or commerce area; the chosen city is the one stored row.
 */
public class AddressBean implements Serializable {
    @Id
    private String id;
    @Column(column = "name")
    private String name;
    @Column(column = "parentId")
    private String parentId;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
