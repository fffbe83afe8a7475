/*
 * Reply envelope adding a typed payload to the success and errMsg fields.
 */
package com.sc.sr.bean;

public class Result<T> extends ResultMsg {
    private T data;

    public T getData() {
        return data;
    }
}
