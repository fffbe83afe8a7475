/*
 * Stores tag records by replacing the whole table on each save. Because getInstance is
 * synchronized, concurrent first calls create only one instance. Database errors are swallowed:
 * getAll then returns null, and a failed delete inside save does not stop the insert.
 */
package com.sc.sr.model;

import com.lidroid.xutils.exception.DbException;
import com.sc.sr.App;
import com.sc.sr.bean.TAGBean;

import java.util.List;

public class TAGModel {
	private static TAGModel instnce;
	
	private TAGModel(){
		
	}
	
	public synchronized static TAGModel getInstance(){
		if(instnce == null){
			instnce=new TAGModel();
		}
		return instnce;
	}
	public void save(List<TAGBean> datas){
		try {
			delete();
			App.dbutils.saveAll(datas);
		} catch (DbException e) {	
		}
	}
	public List<TAGBean> getAll(){
		List<TAGBean> datas=null;
		try {
			datas=App.dbutils.findAll(TAGBean.class);
		} catch (DbException e) {
		
		}
		return datas;
	}
	public void delete(){
		 try {
			App.dbutils.deleteAll(TAGBean.class);
		} catch (DbException e) {
		
		}
	}

}
