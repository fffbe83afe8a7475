package com.sc.sr.bean;

import java.io.Serializable;

/**
 * Server reply {"success":..,"errMsg":..}; Serializable so that BuildRotationBean keeps its data in a Bundle.
 */
public class ResultMsg implements Serializable {
    private boolean success;
    private String errMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
