/*
 * Holds one process-wide ACache. intainish creates it once from a directory, creating the
 * directory if needed, and later calls ignore their argument. getCache returns it, or logs and
 * returns null before initialization.
 */
package com.ch.cuilibrary.impl;

import com.ch.cuilibrary.cache.ACache;
import com.ch.cuilibrary.uitls.Log;

import java.io.File;

public class CacheImpl {
	private static ACache cahe;
	private static String TAG=CacheImpl.class.getSimpleName();

	/**
	 * 初始化缓存管理器
	 */
	public static ACache intainish(String dir) {
		if (cahe == null) {
			File file = new File(dir);
			if (!file.exists()) {
				if (!file.mkdirs()) {
					Log.w(TAG, "file creat faile");
				}
			}
			cahe = ACache.get(file);
		}
		return cahe;
	}

	/**
	 * 获取缓存类
	 */
	public static ACache getCache() {
		if (cahe != null) {
			return cahe;
		} else {
			try {
				throw new Exception();
			} catch (Exception e) {
				Log.w(TAG, "缓存类未初始化");
				return null;
			}
		}
	}
}
