/*
 * Holds the address lists for province, city, county and commerce-area levels, plus one chosen
 * city. Each level is its own list set from outside, with no link or filtering between levels.
 */
package com.sc.sr.bean;

import java.util.List;

public class SiteBean2 {
	
	/**
	 * Lists are kept by reference and may be null until set; the setters do not copy them.
	 */
	private List<AddressBean> provinces;
	
	private List<AddressBean> citys;
	
	private List<AddressBean> counties;
	
	private List<AddressBean> commerces;
	
	/**
	 * A separate reference; nothing checks that it is one of the entries in citys, so it can point
	 * to a city outside the current list.
	 */
	private AddressBean selectedCity;

	public List<AddressBean> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<AddressBean> provinces) {
		this.provinces = provinces;
	}

	public List<AddressBean> getCitys() {
		return citys;
	}

	public void setCitys(List<AddressBean> citys) {
		this.citys = citys;
	}

	public List<AddressBean> getCounties() {
		return counties;
	}

	public void setCounties(List<AddressBean> counties) {
		this.counties = counties;
	}

	public List<AddressBean> getCommerces() {
		return commerces;
	}

	public void setCommerces(List<AddressBean> commerces) {
		this.commerces = commerces;
	}

	public AddressBean getSelectedCity() {
		return selectedCity;
	}

	public void setSelectedCity(AddressBean selectedCity) {
		this.selectedCity = selectedCity;
	}
	

}
