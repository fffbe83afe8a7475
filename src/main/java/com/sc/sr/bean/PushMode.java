/*
 * Holds a single order id, exposed read-only.
 */
package com.sc.sr.bean;

public class PushMode {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
