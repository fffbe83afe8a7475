/*
 * Flat record of one order: agent contact, counter name, two price-and-area pairs, a price total,
 * three timestamps, status, code, two ids and a bonus fee. Each value is a string with a getter
 * and setter. Nothing here converts, checks or relates the fields.
 */
package com.sc.sr.bean;

public class OrderInformation {
	private String mentPhone;

	/**
	 * id and oid are separate strings; nothing here requires them to match or be set together.
	 */
	private String id;

	private String counterName;

	private String price;

	private String area;// 面积
	/**
	 * oprice and oarea sit beside price and area as a second pair; the class never compares them
	 * or copies one pair into the other.
	 */
	private String oprice;
	private String oarea;

	/**
	 * A stored string, not worked out from price and area, so it can disagree with them if only
	 * some fields are updated.
	 */
	private String priceCount;

	/**
	 * The counter, release and success times are free text with no format or order check, so a
	 * success time earlier than the release time is accepted.
	 */
	private String counterTime;

	private String releaseTime;

	private String successTime;
	/**
	 * Any string is accepted; the meaning of each status value lives with whoever sets and reads
	 * it.
	 */
	private String status;
	// 编号
	private String code;
	private String oid;

	private String mentName;

	private String bonusFee;

	public String getMentPhone() {
		return mentPhone;
	}

	public void setMentPhone(String mentPhone) {
		this.mentPhone = mentPhone;
	}

	public String getMentName() {
		return mentName;
	}

	public void setMentName(String mentName) {
		this.mentName = mentName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCounterName() {
		return counterName;
	}

	public void setCounterName(String counterName) {
		this.counterName = counterName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPriceCount() {
		return priceCount;
	}

	public void setPriceCount(String priceCount) {
		this.priceCount = priceCount;
	}

	public String getCounterTime() {
		return counterTime;
	}

	public void setCounterTime(String counterTime) {
		this.counterTime = counterTime;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getSuccessTime() {
		return successTime;
	}

	public void setSuccessTime(String successTime) {
		this.successTime = successTime;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOarea() {
		return oarea;
	}

	public void setOarea(String oarea) {
		this.oarea = oarea;
	}

	public String getOprice() {
		return oprice;
	}

	public void setOprice(String oprice) {
		this.oprice = oprice;
	}

	public String getBonusFee() {
		return bonusFee;
	}

	public void setBonusFee(String bonusFee) {
		this.bonusFee = bonusFee;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

}
