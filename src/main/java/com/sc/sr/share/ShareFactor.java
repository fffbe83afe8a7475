/*
 * Static entry points route a ShareBean to QQ, Qzone, WeChat, SMS or the clipboard. The QQ and
 * WeChat helpers are created on first use from the Context passed then and kept in static fields
 * for later calls; copy and the QQ paths cast that Context to Activity.
 */
package com.sc.sr.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sc.sr.utils.Utility;
import com.tencent.tauth.IUiListener;

public class ShareFactor {

	private static TencentShare share;
	private static WeiXinShare wxShare;
	
	public static void shareQQ(Context context,ShareBean bean,IUiListener uilistener)
	{
		if(share == null)
			share = new TencentShare(context);
		share.shareQQ(bean,uilistener,context);
	}
	
	public static void shareQzon(Context context,ShareBean bean,IUiListener uilistener)
	{
		if(share == null)
			share = new TencentShare(context);
		share.shareQzon(bean,uilistener,context);
	}
	
	public static void copy(Context context,ShareBean bean)
	{
		Utility.copy((Activity) context, bean.toCopy());
	}
	
	public static void shareMsg(Context context, ShareBean bean)
	{
		// An empty smsto: URI opens the messaging app with the body filled in and no recipient.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", bean.toMsg());
		context.startActivity(mIntent);
	}
	
	public static void shareWeixin(ShareBean bean,Context context)
	{
		if(wxShare == null)
			wxShare = new WeiXinShare(context);
		wxShare.shareWeixin(bean);
	}
	
	public static void sharePanda(ShareBean bean,Context context)
	{
		if(wxShare == null)
			wxShare = new WeiXinShare(context);
		
		wxShare.sharePanda(bean);
	}
}
