/*
 * Three string amounts with getters only; nothing in this class assigns them.
 */
package com.sc.sr.bean;

public class Commission {
    private String totalNum;
    private String totalMoney;
    private String accountMoney;

    public String getTotalNum() {
        return totalNum;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getAccountMoney() {
        return accountMoney;
    }
}
