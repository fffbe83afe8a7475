package com.sc.sr.iterface;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Reports a request's outcome: either the String response or an HttpException with a message.
 */
public interface NetListener {
	
		/**
		 * 数据获取成功
		 * @param response
		 */
		void onSuccess( ResponseInfo< String> response);
		
		/**
		 * 获取数据失败
		 * @param error
		 * @param msg
		 */
		void onFailure(HttpException error, String msg);
}
