/*
 * Database row pairing a city name with an array of district names, keyed by the xUtils @Id field
 * and mapped by the column names in @Column.
 */
package com.sc.sr.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class SelectCity {
	@Id
	private int id;

	@Column(column = "cityName")
	private String cityName;

	/**
	 * Column name spelled "coutries"; keep it as is so existing rows still map to this field.
	 */
	@Column(column = "coutries")
	private String[] coutries;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Keeps the caller's array, so later writes to it change this object; id stays 0.
	 */
	public SelectCity(String cityName, String[] coutries) {
		super();
		this.cityName = cityName;
		this.coutries = coutries;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public SelectCity() {
		super();
	}

	public String[] getCoutries() {
		return coutries;
	}

	public void setCoutries(String[] coutries) {
		this.coutries = coutries;
	}

}
