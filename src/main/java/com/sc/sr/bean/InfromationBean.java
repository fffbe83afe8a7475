/*
 * Holds the account summary both as the Gson target for the user-info response and as an xUtils
 * DbUtils entity, so one object is saved locally and read back for display. Each figure is kept as
 * a String.
 */
package com.sc.sr.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class InfromationBean {
    /**
     * Primary key for the local table; Gson leaves it at 0 unless the JSON has an id.
     */
    @Id
    private int id;
    @Column(column = "bonus")
    private String bonus; // 可提现金额
    @Column(column = "allTuiNumber")
    private String allTuiNumber; // 推荐的客户总数
    @Column(column = "ingTuiNumber")
    private String ingTuiNumber; // 已确认客户
    @Column(column = "successTuiNumber")
    private String successTuiNumber; // 已成功
    @Column(column = "cardNumber")
    private String cardNumber; // 已添加了多少张银行卡
    /**
     * When this is null or "0", the account screen hides its pending-withdrawal line.
     */
    @Column(column = "countApplyNum")
    private String countApplyNum;    // 正在处理多少笔审核

    private UserBean counter;

    public UserBean getCounter() {
        return counter;
    }

    public void setCounter(UserBean counter) {
        this.counter = counter;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getAllTuiNumber() {
        return allTuiNumber;
    }

    public void setAllTuiNumber(String allTuiNumber) {
        this.allTuiNumber = allTuiNumber;
    }

    public String getIngTuiNumber() {
        return ingTuiNumber;
    }

    public void setIngTuiNumber(String ingTuiNumber) {
        this.ingTuiNumber = ingTuiNumber;
    }

    public String getSuccessTuiNumber() {
        return successTuiNumber;
    }

    public void setSuccessTuiNumber(String successTuiNumber) {
        this.successTuiNumber = successTuiNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCountApplyNum() {
        return countApplyNum;
    }

    public void setCountApplyNum(String countApplyNum) {
        this.countApplyNum = countApplyNum;
    }
}
