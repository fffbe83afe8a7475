/*
 * Result carrying a UserBean; getSuccess mirrors isSuccess for bean-style access.
 */
package com.sc.sr.bean;

public class UserData extends Result<UserBean> {

    public boolean getSuccess() {
        return isSuccess();
    }
}
