/*
 * Node in a tree of selectable options. Each item can hold child items of the same type, a
 * selected flag, integer min and max bounds, a description and extra data in OtherInfo.
 */
package com.sc.sr.bean;

import java.util.List;

public class ItemBean {

	private String id;
	/**
	 * Null when the item has no children; nothing limits depth or stops an item from being added
	 * under itself, so recursive walks must handle null and avoid cycles.
	 */
	private List<ItemBean> subItems;

	private boolean selected;

	/**
	 * min and max are stored independently; nothing checks that min is not above max, and both
	 * default to 0.
	 */
	private int max;

	private int min;

	private String desc;

	private OtherInfo otherInfo;

	public OtherInfo getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(OtherInfo otherInfo) {
		this.otherInfo = otherInfo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<ItemBean> getSubItems() {
		return subItems;
	}

	public void setSubItems(List<ItemBean> subItems) {
		this.subItems = subItems;
	}

	public String getId() {
		return this.id;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMax() {
		return this.max;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMin() {
		return this.min;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return this.desc;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getSelected() {
		return this.selected;
	}

}
