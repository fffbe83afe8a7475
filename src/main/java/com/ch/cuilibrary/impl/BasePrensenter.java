/*
 * Presenter base that fetches strings over HTTP with Volley and reports them to an IBaseView. GET
 * results are stored in the shared ACache under a key made from toMD5 of the URL joined with toMD5
 * of the parameter string. getData can answer from that entry instead of the network, while
 * refresh shows it and still fetches. Network callbacks post a message to a Handler, which calls
 * chageView on success or showErro on failure. cancel drops the requests tagged with this
 * presenter.
 */
package com.ch.cuilibrary.impl;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ch.cuilibrary.cache.ACache;
import com.ch.cuilibrary.iter.IBaseView;
import com.ch.cuilibrary.uitls.Log;
import com.ch.cuilibrary.uitls.StringUtils;

import java.util.Map;

public class BasePrensenter<T> {

	private ACache cache;
	private IBaseView view;
	// One queue for all presenters, so its worker threads start only once.
	private static RequestQueue queue;
	private String TAG = getClass().getSimpleName();
	private static final int DEFUALTCACHETIME = 7200;
	private boolean isCache = false;
	/**
	 * Lifetime passed to cache.put: DEFUALTCACHETIME unless setCureentCacheTime has changed it.
	 */
	private int cureentCacheTime = DEFUALTCACHETIME;

	/**
	 * cache comes from CacheImpl, so CacheImpl.intainish must have run first; otherwise cache is
	 * null and every cache access throws.
	 */
	public BasePrensenter(IBaseView view, Activity activity) {
		this.view = view;
		this.cache = CacheImpl.getCache();
		if (queue == null) {
			queue = Volley.newRequestQueue(activity.getApplicationContext());
		}

	}

	private void getNetData(final String url, final Map<String, String> params) {
		Log.i(TAG, "请求网址:" + url);
		Log.i(TAG, "请求参数为:" + StringUtils.transMapToString(params));
		// Volley sends no body with a GET, so the parameters go into the query string.
		Uri.Builder query = Uri.parse(url).buildUpon();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				query.appendQueryParameter(e.getKey(), e.getValue());
			}
		}
		StringRequest request = new StringRequest(Request.Method.GET, query.build().toString(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Every successful GET is cached whatever isCache is, so a later refresh
						// or cached getData can show it.
						setCache(url, params, response);
						Message msg = new Message();
						msg.what = SUCCEESS;
						msg.obj = response;
						mHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Message msg = new Message();
				msg.what = FAILE;
				msg.obj = error;
				mHandler.sendMessage(msg);

			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				return params;
			}

		};
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * POST请求，结果不写入缓存
	 */
	public void postData(String url, final Map<String, String> params) {
		Log.i(TAG, "请求网址:" + url);
		Log.i(TAG, "请求参数为:" + StringUtils.transMapToString(params));
		// Unlike getData, POST never reads or writes the cache, so loading is always shown.
		view.showLoading();
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Message msg = new Message();
						msg.what = SUCCEESS;
						msg.obj = response;
						mHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Message msg = new Message();
				msg.what = FAILE;
				msg.obj = error;
				mHandler.sendMessage(msg);

			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				return params;
			}

		};
		request.setTag(this);
		queue.add(request);

	}

	/**
	 * 获取数据，开启缓存时命中缓存则直接显示缓存数据
	 * @param url
	 * @param params
	 */
	public void getData(String url, final Map<String, String> params) {
		// With caching on, a hit calls getCacheDisplayView and returns with no request and no
		// showLoading; a miss shows loading and falls through to the network.
		if (isCache) {
			String urlKey = StringUtils.toMD5(url);
			String paramsKey = StringUtils.toMD5(StringUtils.transMapToString(params));
			String resultstr = cache.getAsString(urlKey + paramsKey);
			Log.i(TAG, "获得缓存数据 key:" + urlKey + paramsKey + "值" + resultstr);
			if (resultstr != null) {
				view.getCacheDisplayView(resultstr);
				return;
			} else {
				Log.i(TAG,"未获取到缓存数据");
				view.showLoading();
			}
		} else {
			view.showLoading();
		}
		getNetData(url, params);

	}
	/**
	 * Always requests from the network: a cached entry is shown at once, then chageView gets the
	 * fresh response when it arrives; isCache is not consulted.
	 */
	public void refresh(String url,final Map<String,String> params){
		Log.i(TAG,"刷新接口");
		String urlKey = StringUtils.toMD5(url);
		String paramsKey = StringUtils.toMD5(StringUtils.transMapToString(params));
		String resultstr = cache.getAsString(urlKey + paramsKey);
		Log.i(TAG, "获得缓存数据 key:" + urlKey + paramsKey + "值" + resultstr);
		if (resultstr != null) {
			Log.i(TAG,"获取到缓存数据"+resultstr);
			view.getCacheDisplayView(resultstr);
		} else {
			Log.i(TAG,"未获取到缓存数据");
			view.showLoading();
		}
		getNetData(url, params);

	}
	/**
	 * 手动设置是否缓排
	 * @param isCache
	 */
	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	/**
	 * cureentCacheTime is read at write time, so setCureentCacheTime affects only results stored
	 * afterwards.
	 */
	private void setCache(String url, final Map<String, String> params,
						  String resultstr) {
		String urlKey = StringUtils.toMD5(url);
		String paramsKey = StringUtils.toMD5(StringUtils.transMapToString(params));
		Log.i(TAG, "缓存数据 key:" + urlKey + paramsKey + "值" + resultstr);
		cache.put(urlKey + paramsKey, resultstr, cureentCacheTime);
	}

	/**
	 * 设置数据缓存时常
	 * @param time
	 */
	public void setCureentCacheTime(int time) {
		this.cureentCacheTime = time;
	}

	private final int SUCCEESS = 0;
	private final int FAILE = 1;

	/**
	 * A Handler built without a Looper binds to the thread that constructs the presenter, so view
	 * callbacks run there; that thread needs a Looper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCEESS:
					view.chageView(msg.obj);
					break;
				case FAILE:
					view.showErro(msg.obj);
					break;
			}
		}

	};

	/**
	 * 取消请求
	 */
	public void cancel() {
		// queue is static and set by the first constructor, so it is null only before any
		// presenter has been created.
		if (queue == null) {
			Log.w(TAG,"requee is null, not cancel");
		}else{
			// Cancels only this presenter's requests.
			queue.cancelAll(this);
		}
	}
}
