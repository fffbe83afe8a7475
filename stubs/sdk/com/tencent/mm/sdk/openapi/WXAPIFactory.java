// Stand-in for the WeChat SDK: the API accepts every request and keeps the last one.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static SendMessageToWX.Req lastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return req -> {
            lastReq = req;
            return true;
        };
    }
}
