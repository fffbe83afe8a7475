/*
 * Builds a QQ share request from a ShareBean and hands it to the Tencent SDK with the caller's
 * listener. Both methods send the same default-type bundle, and shareQzon differs only by the
 * extra flag for Qzone. The Context passed in must be an Activity, since shareToQQ gets it cast.
 */
package com.sc.sr.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * QQ分享
 */
public class TencentShare {
	
	private Tencent mTencent;
	
	protected TencentShare(Context context)
	{
		if(mTencent == null)
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
	}
	
    public void shareQQ(ShareBean bean,IUiListener uiListener,Context context) {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        
        params.putString(QQShare.SHARE_TO_QQ_TITLE, bean.getTitle());
        // Summaries of 50 or more characters are cut to the first 50; a 60-character summary sends
        // characters 0 to 49, and a null summary throws here.
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, (bean.getSummary().length()>=50)?bean.getSummary().substring(0, 50):bean.getSummary());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, bean.getUrl());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, bean.getAppName());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, bean.getPicUrl());
        mTencent.shareToQQ((Activity)context, params, uiListener);
    }
    
    public void shareQzon(ShareBean bean,IUiListener uiListener,Context context)
    {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        
        params.putString(QQShare.SHARE_TO_QQ_TITLE, bean.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, (bean.getSummary().length()>=50)?bean.getSummary().substring(0, 50):bean.getSummary());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, bean.getUrl());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, bean.getAppName());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, bean.getPicUrl());
        // Asks the QQ client to open the Qzone share dialog automatically.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        mTencent.shareToQQ((Activity)context, params, uiListener);
    }
    

}
