package com.sc.sr.bean;

import com.sc.sr.utils.GsonUtils;

public class BaseBean {

	transient GsonUtils utils = GsonUtils.getInstance();

	public String toGson() {
		return utils.toString(this);
	}
	
	/**
	 * Beans extend BaseBean and are created through this constructor.
	 */
	public BaseBean(){}
	
	public Object getEntity(String json,Class<?> data){
		return utils.getObect(json, data);
		
	}

}
