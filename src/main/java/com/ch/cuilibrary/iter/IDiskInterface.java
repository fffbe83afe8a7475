package com.ch.cuilibrary.iter;

/**
 * Contract for storing and reading string values by key on disk.
 */
public interface IDiskInterface {
	/**
	 * 写数据到硬盘
	 * @param key
	 * @param value
	 */
	  void writeToDisk(String key,String value);
	
	/**
	 * 读取数据根据Key
	 * @param key
	 */
	 void readFromDisk(String key);
}
