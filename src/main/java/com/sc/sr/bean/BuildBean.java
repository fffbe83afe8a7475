/*
 * Serializable record for one building project: location, price and area ranges, amenity texts,
 * pictures, unit-type lists and two house counts. Each field is a plain value behind a getter and
 * setter. No method parses, checks or links one field to another, so numbers such as prices,
 * areas, coordinates and floors stay strings exactly as they were set.
 */
package com.sc.sr.bean;

import java.io.Serializable;
import java.util.List;

public class BuildBean implements Serializable {
	/**
	 * Fixing the stream version at 1 means that adding or removing fields does not by itself make
	 * earlier serialized instances unreadable; change it only when the stored form becomes
	 * incompatible.
	 */
	private static final long serialVersionUID = 1L;
	private String commerceName;// 商圈名称

	private String address;// 地址

	private String districtId;// 行政区ID

	private String cityName;// 城市名称

	private String description;// 商圈描述

	/**
	 * Latitude and longitude are strings, so a caller must parse them before any map or distance
	 * math; null or non-numeric text is stored and returned unchanged.
	 */
	private String latitude;// 纬度

	private String longitude;// 经度

	private String traficDesc;// 交通描述

	private String createTime;// 创建时间

	/**
	 * Defaults to 0 until set, so 0 cannot tell "no houses" apart from "never filled in".
	 */
	private int totalHouse;
	
	/**
	 * A second house count kept apart from totalHouse; nothing here computes one from the other,
	 * so each must be set on its own.
	 */
	private int conditionTotalHouse;

	/**
	 * Together with minPrice this is a range held as two strings; nothing ensures the minimum is
	 * below the maximum or that either one is numeric.
	 */
	private String maxPrice;// 楼盘价格最高价

	private String id;// 楼盘id
	
	/**
	 * The spelling typeUntis is part of the accessor names (getTypeUntis/setTypeUntis), so
	 * renaming the field means renaming both methods with it.
	 */
	private String typeUntis;//户型
	
	private String units;//面积

	private String name;// 楼盘名称

	private String minPrice;// 楼盘价格最低价

	private String topPic;// 楼房的图片

	/**
	 * The setter keeps the caller's list object, so later changes to that list show through
	 * getHouses, and the reverse is also true.
	 */
	private List<HouseBean2> houses;// 楼盘的户型与户型图片信息

	/**
	 * The same array is stored and handed back, so writing into the array returned by getPicUrls
	 * changes this bean.
	 */
	private String[] picUrls;
	// 楼盘的配套
	private String houseInfo;// 配套设施

	private String propertyManagement;// 物业管理费

	private String maxFloor;// 最大楼层数

	private String floorHign;// 层高

	private String parkNumber;// 停车位

	private String net;// 网络

	private String lift;// 电梯

	private String airConditioner;// 空调

	// 入驻企业
	private String settledEnterprisers;// 入驻企业

	/**
	 * minArea and maxArea form a range held as strings with no ordering or format check, like the
	 * price range.
	 */
	private String minArea;// 最小面积

	private String maxArea;// 最大面积

	private String countyName;// 县区名称

	/**
	 * A second HouseBean2 list kept separate from houses; the class never copies or syncs one into
	 * the other.
	 */
	private List<HouseBean2> pageHouseDetails;	
	

	public String getTypeUntis() {
		return typeUntis;
	}

	public void setTypeUntis(String typeUntis) {
		this.typeUntis = typeUntis;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTraficDesc() {
		return traficDesc;
	}

	public void setTraficDesc(String traficDesc) {
		this.traficDesc = traficDesc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getMinArea() {
		return minArea;
	}

	public void setMinArea(String minArea) {
		this.minArea = minArea;
	}

	public String getMaxArea() {
		return maxArea;
	}

	public void setMaxArea(String maxArea) {
		this.maxArea = maxArea;
	}

	public String getHouseInfo() {
		return houseInfo;
	}

	public void setHouseInfo(String houseInfo) {
		this.houseInfo = houseInfo;
	}

	public String getPropertyManagement() {
		return propertyManagement;
	}

	public void setPropertyManagement(String propertyManagement) {
		this.propertyManagement = propertyManagement;
	}

	public String getMaxFloor() {
		return maxFloor;
	}

	public void setMaxFloor(String maxFloor) {
		this.maxFloor = maxFloor;
	}

	public String getFloorHign() {
		return floorHign;
	}

	public void setFloorHign(String floorHign) {
		this.floorHign = floorHign;
	}

	public String getParkNumber() {
		return parkNumber;
	}

	public void setParkNumber(String parkNumber) {
		this.parkNumber = parkNumber;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public String getLift() {
		return lift;
	}

	public void setLift(String lift) {
		this.lift = lift;
	}

	public String getAirConditioner() {
		return airConditioner;
	}

	public void setAirConditioner(String airConditioner) {
		this.airConditioner = airConditioner;
	}

	public String getSettledEnterprisers() {
		return settledEnterprisers;
	}

	public void setSettledEnterprisers(String settledEnterprisers) {
		this.settledEnterprisers = settledEnterprisers;
	}

	public String getCommerceName() {
		return commerceName;
	}

	public void setCommerceName(String commerceName) {
		this.commerceName = commerceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setTopPic(String topPic) {
		this.topPic = topPic;
	}

	public String getTopPic() {
		return topPic;
	}

	public void setHouses(List<HouseBean2> houses) {
		this.houses = houses;
	}

	public List<HouseBean2> getHouses() {
		return houses;
	}

	public void setTotalHouse(int totalHouse) {
		this.totalHouse = totalHouse;
	}

	public int getTotalHouse() {
		return totalHouse;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getCountyName() {
		return countyName;
	}

	public List<HouseBean2> getPageHouseDetails() {
		return pageHouseDetails;
	}

	public void setPageHouseDetails(List<HouseBean2> pageHouseDetails) {
		this.pageHouseDetails = pageHouseDetails;
	}

	public String[] getPicUrls() {
		return picUrls;
	}

	/**
	 * Stores the passed array itself, so the caller must not reuse it for other data afterwards.
	 */
	public void setPicUrls(String[] picUrls) {
		this.picUrls = picUrls;
	}

	public int getConditionTotalHouse() {
		return conditionTotalHouse;
	}

	public void setConditionTotalHouse(int conditionTotalHouse) {
		this.conditionTotalHouse = conditionTotalHouse;
	}
}
