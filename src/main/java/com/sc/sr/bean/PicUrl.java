/*
 * Wraps one URL string; the field has package access, so classes in this package can read it
 * without the getter.
 */
package com.sc.sr.bean;

public class PicUrl {
	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
