/*
 * Lists order states, each with a display name; ALL_ORDER has null, and setName changes the shared
 * constant.
 */
package com.sc.sr.fragment;

public enum OrdrState {
	ALL_ORDER(null),
	TRACK_ORDR("订单跟踪中"),
	OVER_ORDER("订单已完成成功"),
	FAILE_ORDER("订单已完成失败");
	
	private String name;

	
	private OrdrState(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	

}
