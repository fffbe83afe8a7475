/*
 * Shared HTTP helper built on xUtils HttpUtils. GET requests put the map entries in the query
 * string, POST requests put them in the body, and each reply is relayed to the caller's
 * NetListener. Only the latest request's handler is kept, so cancel stops just that one. The
 * four-argument postData stores an upload-progress listener in a shared field; the POST callback
 * forwards progress to it and clears it when the request ends.
 */
package com.sc.sr.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sc.sr.iterface.NetListener;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MNetUtils {
	private HttpUtils http;
	private HttpHandler<String> cancleHttp;
	private LoadingLister loadingListner;

	private MNetUtils() {
		http = new HttpUtils();
		// An expiry of 0 makes cached GET replies expire at once.
		http.configCurrentHttpCacheExpiry(0);
	}

	private static MNetUtils mNetUtils;

	public static MNetUtils getInstance() {
		if (mNetUtils == null) {
			mNetUtils = new MNetUtils();
		}
		return mNetUtils;
	}

	/**
	 * 获取get方式数据
	 * 
	 * @param url
	 * @param data
	 * @param listener
	 */
	public void getData(String url, Map<String, String> data,
			final NetListener listener) {
		RequestParams params = new RequestParams();
		// data must not be null; each entry becomes one parameter, so {page=1} yields ?page=1 on
		// the URL.
		Set<String> set = data.keySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			String name = iter.next().toString();
			String value = data.get(name);
			params.addQueryStringParameter(name, value);
		}
		// This overwrites any earlier handler, so an older request can no longer be stopped
		// through cancel().
		cancleHttp = http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String arg1) {
						listener.onFailure(e, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						listener.onSuccess(arg0);

					}

				});
	}

	public void getData(String url, final NetListener listener) {
		cancleHttp = http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String arg1) {
						listener.onFailure(e, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						listener.onSuccess(arg0);

					}

				});
	}

	// 取消网络请求
	public void cancel() {
		if (cancleHttp != null) {
			cancleHttp.cancel();
		}
	}

	/**
	 * 获取post方式数据
	 * 
	 * @param url
	 * @param data
	 * @param listener
	 */
	public void postData(String url, Map<String, String> data,
			final NetListener listener) {
		RequestParams params = new RequestParams();
		Set<String> set = data.keySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			String name = iter.next().toString();
			String value = data.get(name);
			// Entries go in the request body instead of the query string.
			params.addBodyParameter(name, value);
		}
		cancleHttp = http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String arg1) {
						listener.onFailure(e, arg1);
						// Clearing the field here ends the progress link once the request
						// finishes, whatever its outcome.
						loadingListner = null;
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						listener.onSuccess(arg0);
						loadingListner = null;

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						if (loadingListner != null) {
							loadingListner.onLoading(total, current,
									isUploading);
						}
					}

				});
	}

	/**
	 * 获取post方式数据，并且监听上传情况
	 * 
	 * @param url
	 * @param data
	 * @param listener
	 */
	public void postData(String url, Map<String, String> data,
			final NetListener listener, LoadingLister loadingListner) {
		// The listener is set before the request starts, so the first onLoading call already sees
		// it; a second post started meanwhile replaces it.
		this.loadingListner = loadingListner;
		postData(url, data, listener);
	}

	public interface LoadingLister {
		public void onLoading(long total, long current, boolean isUploading);
	}
}
