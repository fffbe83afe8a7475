/*
 * Stores one address in the local xUtils database through a lazily created singleton;
 * getCityAddress reads it back with findFirst, returning null when nothing is stored or the read
 * throws.
 */
package com.sc.sr.model;

import com.lidroid.xutils.exception.DbException;
import com.sc.sr.App;
import com.sc.sr.bean.AddressBean;

/**
 * 地址Model
 */
public class CityModel {
	
	private static CityModel citymodel;
	private CityModel() {
		
	}
	
	/**
	 * 通过静态方法获得单例的CityModle
	 * @return
	 */
	public static CityModel getInstance()
	{
		if(citymodel == null)
		{
			citymodel = new CityModel();
		}
		return citymodel;
	}
	/**
	 * 将地址bean保存到本地，只供一个使用，所以先删除然后更新
	 * @param data
	 */
	public void saveAddress(AddressBean data)
	{
		try {
			// Clearing first leaves only the new row, and a failed delete skips the save.
			App.dbutils.deleteAll(AddressBean.class);
			App.dbutils.save(data);
		} catch (DbException e) {
			
		}
	}
	/**
	 * 从本地获取地址
	 * @return
	 */
	public AddressBean getCityAddress()
	{
		AddressBean bean = null;
		try {
			bean = App.dbutils.findFirst(AddressBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bean;
	}

}
