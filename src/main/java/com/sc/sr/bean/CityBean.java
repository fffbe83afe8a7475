/*
 * Database row for a city and its district names, mapped by the xUtils annotations: @Id marks the
 * key and each @Column gives the stored column name.
 */
package com.sc.sr.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class CityBean {
	@Id
	private int id;
	/**
	 * 是否选择
	 * */
	@Column(column = "isSelect")
	private boolean isSelect = false;
	/**
	 * 城市
	 * */
	@Column(column = "cityname")
	private String cityname;
	/**
	 * 区县
	 * */
	@Column(column = "countrynames")
	private String countrynames;

	public CityBean() {

	}

	/**
	 * Leaves id at 0 and isSelect at false; only the city and district names are filled in.
	 */
	public CityBean(String cityname, String countrynames) {
		super();
		this.cityname = cityname;
		this.countrynames = countrynames;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCountrynames() {
		return countrynames;
	}

	public void setCountrynames(String countrynames) {
		this.countrynames = countrynames;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
