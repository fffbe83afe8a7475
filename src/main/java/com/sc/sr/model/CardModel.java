/*
 * Caches bank card records in the app-wide xUtils DbUtils store App.dbutils, through one lazily
 * created shared instance. addAll replaces the table: it clears it first, so if the save fails the
 * table is left empty. Reads return null instead of throwing when the query fails. findBindCard
 * scans getAll for the first card whose status equals the bound marker.
 */
package com.sc.sr.model;

import com.ch.cuilibrary.uitls.Log;
import com.lidroid.xutils.exception.DbException;
import com.sc.sr.App;
import com.sc.sr.bean.CardBean;

import java.util.List;

public class CardModel {
	private static CardModel model;
	private String TAG=this.getClass().getSimpleName();
	private CardModel(){
		
	}
	
	public static CardModel getInstance(){
		if(model == null){
			model = new CardModel();
		}
		return model;
	}
	
	public void addAll(List<CardBean> datas){
		deleteAll();
		try {
			App.dbutils.saveAll(datas);
		} catch (DbException e) {
		
			e.printStackTrace();
		}
	}
	
	
	public void deleteAll(){
		 try {
			App.dbutils.deleteAll(CardBean.class);
		} catch (DbException e) {
			Log.i(TAG, "删除银行卡信息失败");
		}
	}
	
	
	public List<CardBean> getAll(){
		List<CardBean> list =null;
		try {
		list=App.dbutils.findAll(CardBean.class);
		} catch (DbException e) {
		
		}
		return list;
	}
	
	/**
	 * 
	 * @return 返回已经绑定的银行卡
	 */
	
	public CardBean findBindCard(){
		List<CardBean> list=getAll();
		if(list == null || list.size()==0)
			return null;
		for(CardBean card:list){
			// Returns the first match in list order, so any later bound cards are never returned.
			if(card.getCardStatus().equals("已绑定"))
				return card;
		}
		return null;
	}

}
