/*
 * Table entity whose only column is the integer key marked by xUtils @Id.
 */
package com.sc.sr.bean;

import com.lidroid.xutils.db.annotation.Id;

public class TAGBean {
    @Id
    private int id;
}
