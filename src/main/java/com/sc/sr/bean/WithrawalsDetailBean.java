/*
 * Read-only detail of one withdrawal record. It is Serializable so it can be passed in Intent
 * extras, and every value is kept as a string, amounts and times included.
 */
package com.sc.sr.bean;

import java.io.Serializable;

public class WithrawalsDetailBean implements Serializable {
    private String status;
    private String cardType;
    private String no;
    /**
     * Held as a string, so any arithmetic needs parsing by the caller.
     */
    private String withdrawMoney;
    private String createTime;
    private String auditTime;
    private String holdName;
    private String holdPhone;
    private String refuseReason;

    public String getStatus() {
        return status;
    }

    public String getCardType() {
        return cardType;
    }

    public String getNo() {
        return no;
    }

    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getHoldName() {
        return holdName;
    }

    public String getHoldPhone() {
        return holdPhone;
    }

    public String getRefuseReason() {
        return refuseReason;
    }
}
