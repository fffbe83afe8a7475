/*
 * Holds one page of MyOrder results with the same counters as PageBean. All values are set from
 * outside, and nothing recomputes totals from the list.
 */
package com.sc.sr.bean;

import java.util.List;

public class PagerOrder {
	private int cpage;
	// 总记录数
	private int allCount;

	// 总的页数
	private int allPage;

	/**
	 * Stored by reference and may be null until set.
	 */
	private List<MyOrder> list;

	// 取的当前值
	private int number;

	private int totalPage;

	public void setCpage(int cpage) {
		this.cpage = cpage;
	}

	public int getCpage() {
		return this.cpage;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	public int getAllCount() {
		return this.allCount;
	}

	public void setAllPage(int allPage) {
		this.allPage = allPage;
	}

	public int getAllPage() {
		return this.allPage;
	}

	public void setList(List<MyOrder> list) {
		this.list = list;
	}

	public List<MyOrder> getList() {
		return this.list;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNumber() {
		return this.number;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalPage() {
		return this.totalPage;
	}

}
