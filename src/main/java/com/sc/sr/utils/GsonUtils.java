/*
 * Lazily created shared holder of one Gson that converts objects to JSON and JSON back into a
 * given class, which callers must cast.
 */
package com.sc.sr.utils;

import com.google.gson.Gson;

public class GsonUtils {
	Gson gson = null;
	private static GsonUtils uitls;

	private GsonUtils() {
		gson = new Gson();
	}

	public static GsonUtils getInstance() {
		if (uitls == null) {
			uitls = new GsonUtils();
		}
		return uitls;
	}

	public String toString(Object ob) {
		return gson.toJson(ob);
	}

	public Object getObect(String json, Class<?> data) {
		return gson.fromJson(json, data);
	}
}
