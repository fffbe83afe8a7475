/*
 * xUtils DbUtils entity. The annotations map each field to a table column, and id is the primary
 * key.
 */
package com.sc.sr.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 * The logged-in user; roleId "1" is a salesman. Kept as the one stored row.
 */
public class UserBean {
    @Id
    private String id;
    @Column(column = "phone")
    private String phone;
    @Column(column = "name")
    private String name;
    @Column(column = "roleId")
    private String roleId;
    @Column(column = "code")
    private String code;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    /**
     * name is the only field with a setter; every other field keeps the value the row or reply
     * gave it.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getCode() {
        return code;
    }
}
