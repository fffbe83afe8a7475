/*
 * App-wide constants and mutable static session state shared by every screen: request paths are
 * appended to ROOT_URL, the cache folders are built from the external storage path, and fields
 * such as the user, city and screen size are plain statics that any class reads or replaces
 * without synchronization.
 */
package com.sc.sr.contacts;

import android.os.Environment;

import com.baidu.mapapi.model.LatLng;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.bean.UserBean;

import java.util.List;

public class Contacts {
	public static final String ROOT_URL = "http://www.app-server.example/";
	public static final String IMAGE_URL = "";// 不完整图片地址
	public static final int SUCCESS = 128;
	/**
	 * Read once when the class loads, so the cache paths below are fixed for the life of the
	 * process.
	 */
	public static final String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String CACHE = SDCARD + "/com/sr/sr";

	public static final String IMAGE_CACHE = CACHE + "/imege";
	public static String IMEI = null;
	/**
	 * Screens read this city's name directly, so it must be set before they resume.
	 */
	public static AddressBean city = null;
	public static int ScreenWidth = 0;
	public static int ScreenHeigth = 0;
	public static List<AddressBean> counties = null;// 区单例模式城市列表
	public static List<AddressBean> commerces = null;
	public static boolean isRegisterPush = false;// 是否注册push
	/**
	 * Null means no one is logged in; screens test this before login-only actions.
	 */
	public static UserBean user = null;// 账号是否登陆
	public static LatLng location = null;//上次定位位置
	public static String site_name=null;
	public static String can_withdrawals_money = null;// 可提现金额
}
