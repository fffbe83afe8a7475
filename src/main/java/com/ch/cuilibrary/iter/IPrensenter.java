/*
 * Presenter contract: GET and POST requests with a per-call cache switch, cancellation, and a
 * cache time setting.
 */
package com.ch.cuilibrary.iter;

import java.util.Map;

public interface IPrensenter {
	/**
	 * @param params
	 * map添加参数
	 * @param isCache
	 * 是否开启缓存
	 */
	void getData(final String url,final Map<String,String> params,boolean isCache) ;
	void cancel();
	void postData(final String url,final Map<String,String> params,boolean isCache);
	void setCacheTime(int autoUpTime);
}
