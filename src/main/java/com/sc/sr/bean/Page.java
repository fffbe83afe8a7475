package com.sc.sr.bean;

/**
 * Only the success/errMsg reply of the password and order-grab calls.
 */
public class Page extends ResultMsg {
}
