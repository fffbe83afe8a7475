/*
 * Singleton that reads device identity through TelephonyManager; it keeps the first context passed
 * to getInstance and ignores later ones.
 */
package com.sc.sr.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneMesseg {
	private Context mContext;
	private TelephonyManager tm = null;
	private static PhoneMesseg mPhoneMesseg;

	private PhoneMesseg(Context mContext) {
		this.mContext = mContext;
		tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static PhoneMesseg getInstance(Context context) {
		if (mPhoneMesseg == null) {
			mPhoneMesseg = new PhoneMesseg(context);
		}
		return mPhoneMesseg;
	}

	/**
	 * 获取手机IMEI
	 */
	public String getIMEI() {
		// getDeviceId needs the READ_PHONE_STATE permission and may return null on devices without
		// telephony.
		return tm.getDeviceId();

	}
}
