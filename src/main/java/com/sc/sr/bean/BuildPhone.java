/*
 * Holds two name-and-phone pairs, a bonus fee and a building id, all plain strings with getters
 * and setters and no checks.
 */
package com.sc.sr.bean;

import java.io.Serializable;

/**
 * 查看电话
 */
public class BuildPhone implements Serializable {
	
	private String phoneNo;

	private String name;

	/**
	 * conPhoneNo and conName are a second contact pair, independent of phoneNo and name; setting
	 * one pair leaves the other as it was.
	 */
	private String conPhoneNo;

	private String conName;

	/**
	 * The fee is kept as text, so any arithmetic needs parsing first.
	 */
	private String bonusFee;

	private String buildId;

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConPhoneNo() {
		return conPhoneNo;
	}

	public void setConPhoneNo(String conPhoneNo) {
		this.conPhoneNo = conPhoneNo;
	}

	public String getConName() {
		return conName;
	}

	public void setConName(String conName) {
		this.conName = conName;
	}

	public String getBonusFee() {
		return bonusFee;
	}

	public void setBonusFee(String bonusFee) {
		this.bonusFee = bonusFee;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

}
