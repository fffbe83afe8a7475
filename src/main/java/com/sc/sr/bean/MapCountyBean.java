/*
 * Adds a string id and a house count, which is 0 until set, to the fields inherited from
 * MapBaseBean.
 */
package com.sc.sr.bean;

public class MapCountyBean extends MapBaseBean {
	private String id;	
	
	private int totalHouse;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setTotalHouse(int totalHouse) {
		this.totalHouse = totalHouse;
	}

	public int getTotalHouse() {
		return this.totalHouse;
	}

}
