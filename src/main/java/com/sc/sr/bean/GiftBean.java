/*
 * Result over a GiftData list; getSuccess just returns isSuccess().
 */
package com.sc.sr.bean;

import java.util.List;

public class GiftBean extends Result<List<GiftData>> {

    public boolean getSuccess() {
        return isSuccess();
    }
}
