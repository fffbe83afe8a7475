/*
 * Database row with an int @Id and a cardStatus column, read through getCardStatus.
 */
package com.sc.sr.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class CardBean {
    @Id
    private int id;
    @Column(column = "cardStatus")
    private String cardStatus;

    public String getCardStatus() {
        return cardStatus;
    }
}
