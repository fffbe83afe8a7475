/*
 * Fixed set of payment options, each with a display name, a string id from "0" to "8" and a
 * drawable resource id. ALIPAY carries 0, which is never a valid Android resource id, so code must
 * check for 0 before loading an image.
 */
package com.sc.sr.bean;

import com.sc.sr.R;

public enum Card {

	CCB("中国建设银行", "0",R.drawable.ccb), ABC("中国农业银行", "1",R.drawable.abc), ICBC("中国工商银行", "2",R.drawable.icbc), BOC(
			"中国银行", "3",R.drawable.boc), GD("光大银行", "4",R.drawable.gd), ZS("招商银行", "5",R.drawable.zs), MS(
			"民生银行", "6",R.drawable.ms), JT("交通银行", "7",R.drawable.jt), ALIPAY("支付宝", "8",0);

	private String name;
	private String id;
	private int drawId;

	Card(String name, String id,int drawId) {
		this.name = name;
		this.id = id;
		this.drawId = drawId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Constants are process-wide singletons, so this setter and the other two change the value for
	 * every user of that constant until the process ends.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getDrawId() {
		return drawId;
	}

	public void setDrawId(int drawId) {
		this.drawId = drawId;
	}

}
