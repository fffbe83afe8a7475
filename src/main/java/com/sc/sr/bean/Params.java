/*
 * Shared holder that collects form name-value pairs and turns them into a URL-encoded, UTF-8 POST
 * body. Callers add pairs with addHttpPostParam, then call setPostEntity with the target URL. The
 * pairs and the single HttpPost object live on one process-wide instance, so their state carries
 * across requests.
 */
package com.sc.sr.bean;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class Params {

	private List<NameValuePair> httpParams = new ArrayList<NameValuePair>();

	private static Params mParams;

	private HttpPost post;

	private HttpGet get;

	private Params() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Params getInstance() {
		if (mParams == null) {
			mParams = new Params();
		}
		return mParams;
	}

	/**
	 * Appends to the shared list and returns the live list itself. Duplicate keys are all kept,
	 * and no method here removes pairs, so each pair stays in every later entity.
	 */
	public List<NameValuePair> addHttpPostParam(String key, String value) {
		httpParams.add(new BasicNameValuePair(key, value));
		return httpParams;
	}

	/**
	 * Reuses one HttpPost, replacing its URI and body each time. URI.create throws
	 * IllegalArgumentException for a malformed URL before the body is set.
	 */
	public void setPostEntity(String url) throws UnsupportedEncodingException {
		if (post == null) {
			post = new HttpPost();
		}
		post.setURI(URI.create(url));
		post.setEntity(new UrlEncodedFormEntity(httpParams, "UTF-8"));
	}

	public String getResultForNet() {
		return null;
	}
}
