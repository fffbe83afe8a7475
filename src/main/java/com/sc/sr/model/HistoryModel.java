/*
 * Appends history records to the local database and reads or clears them, through one lazily
 * created instance.
 */
package com.sc.sr.model;

import com.lidroid.xutils.exception.DbException;
import com.sc.sr.App;
import com.sc.sr.bean.HostoryBean;

import java.util.List;

public class HistoryModel {
	
	private static HistoryModel model;

	public HistoryModel() {
		
	}
	
	public static HistoryModel getInstance()
	{
		if(model == null)
		{
			model = new HistoryModel();
		}
		
		return model;
	}
	
	
	/**
	 * Each method is synchronized on this instance, so database calls made through the same
	 * HistoryModel run one at a time.
	 */
	public synchronized void add(HostoryBean bean)
	{
		try {
			App.dbutils.save(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void addAll(List<HostoryBean> data)
	{
		try {
			App.dbutils.saveAll(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized List<HostoryBean> getAll()
	{
		List<HostoryBean> data = null;
		try {
			// Stays null if the query throws.
			data = App.dbutils.findAll(HostoryBean.class);
		} catch (DbException e) {
		}
		return data;
	}

	public synchronized void deleteAll() {
		try {
			App.dbutils.deleteAll(HostoryBean.class);
		} catch (DbException e) {
		}		
	}
}
