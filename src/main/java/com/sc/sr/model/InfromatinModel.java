/*
 * Holds at most one information record in the shared database. save deletes all rows before
 * inserting, and find returns the first row, or null when there are no rows or the query fails. db
 * is read from App.dbutils when the singleton is first created, so App.dbutils must be set by
 * then.
 */
package com.sc.sr.model;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.sc.sr.App;
import com.sc.sr.bean.InfromationBean;

public class InfromatinModel {
private static InfromatinModel instace;
private DbUtils db=App.dbutils;
 public static InfromatinModel geInstance(){
	 if(instace == null)
		 instace =new InfromatinModel();
	 return instace;
 }
 public void delete(){
	 try {
		db.deleteAll(InfromationBean.class);
	} catch (DbException e) {
	
		e.printStackTrace();
	}
 }
 
 public void save(InfromationBean infrobean){
	 try {
		delete();
		 db.save(infrobean);
	} catch (DbException e) {
	
		e.printStackTrace();
	}
	 
 }
 public InfromationBean find(){
	 InfromationBean bean=null;
	 try {
		bean=db.findFirst(InfromationBean.class);
	    } catch (DbException e) {
		
	      }
	 return bean;
	 
 }
 
 
}
