/*
 * Replaces the whole stored house list and reads it back; instances hold no state, since every
 * call goes to App.dbutils.
 */
package com.sc.sr.model;

import com.lidroid.xutils.exception.DbException;
import com.sc.sr.App;
import com.sc.sr.bean.HouseBean;

import java.util.List;

public class HouseModel {
	
	
	public void clear(){
		try {
			App.dbutils.deleteAll(HouseBean.class);
		} catch (DbException e) {
		}
	}
	
	public void addAll(List<HouseBean> datas)
	{
		try {
			// Old rows go first, so the table holds only this list.
			clear();
			App.dbutils.saveAll(datas);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public List<HouseBean> getAll(){
		List<HouseBean> datas = null;
		try {
			datas = App.dbutils.findAll(HouseBean.class);
		} catch (DbException e) {

		}
		return datas;
	}

}
