package com.sc.sr.bean;

import com.sc.sr.utils.GsonUtils;

public class BaseBean {

	GsonUtils utils = GsonUtils.getInstance();

	public void toGson() {
		utils.toString(this);
	}
	
	/**
	 * Being private, this constructor stops any other class from creating or extending BaseBean.
	 */
	private BaseBean(){}
	
	public Object getEntity(String json,Class<?> data){
		return utils.getObect(json, data);
		
	}

}
