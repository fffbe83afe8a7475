package com.sc.sr.bean;

/**
 * A row of the salesman's order list: the same order fields as the detail.
 */
public class MyOrder extends OrderInformation {
}
