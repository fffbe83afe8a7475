/*
 * Generic page with an error code string and a list of T.
 */
package com.sc.sr.bean;

import java.util.List;

public class NewPage<T> {
    private String errCode;
    private List<T> list;

    public String getErrCode() {
        return errCode;
    }

    public List<T> getList() {
        return list;
    }
}
