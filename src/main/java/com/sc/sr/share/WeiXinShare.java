/*
 * Sends a ShareBean to WeChat as a web page message through one IWXAPI made from the application
 * context. shareWeixin targets a chat session and sharePanda the timeline; both build the same
 * message in getWxWebPage, whose thumbnail comes from the bean's bitmap through MBitmapUtils.
 */
package com.sc.sr.share;

import android.content.Context;

import com.sc.sr.utils.MBitmapUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WeiXinShare {
	
    private IWXAPI iwxapi;
    
	public WeiXinShare(Context context)
	{
    	iwxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
	}
	
	public void shareWeixin(ShareBean bean)
	{
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = getWxWebPage(bean);
        req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到的目标场景
        iwxapi.sendReq(req);
	}
	
	public void sharePanda(ShareBean bean)
	{
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = getWxWebPage(bean);
        req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到的目标场景
        iwxapi.sendReq(req);
	}
	
	private WXMediaMessage getWxWebPage(ShareBean bean)
	{
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bean.getUrl();
        WXMediaMessage weMediaMessage = new WXMediaMessage(webpage);
        weMediaMessage.title = bean.getTitle();
        // Descriptions longer than 255 characters are cut to 255; a 300-character summary keeps
        // characters 0 to 254.
        weMediaMessage.description = (bean.getSummary().length()>255)?bean.getSummary().substring(0,255):bean.getSummary();
        weMediaMessage.thumbData = MBitmapUtils.Bitmap2Bytes(bean.getBitmap(), true);
        return weMediaMessage;
	}
	
	private static final int THUMB_SIZE = 150;
	private String buildTransaction(final String type) {
	       // The transaction tag is the type followed by the current milliseconds, so webpage
	       // gives webpage plus the clock value; a null type gives the milliseconds alone.
	       return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}


}
