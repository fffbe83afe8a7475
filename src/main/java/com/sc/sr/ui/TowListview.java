/*
 * Horizontal LinearLayout holding two ListViews side by side, a menu list and a sub-item list,
 * sized by layout weights 1 and 2.
 */
package com.sc.sr.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

public class TowListview extends LinearLayout {
	private ListView menu_list;
	private ListView subItem_list;

	/**
	 * Only this constructor, also reached from the one-argument one, builds the two lists.
	 */
	public TowListview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public TowListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TowListview(Context context) {
		this(context, null);

	}

	private void init(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		menu_list = new ListView(context);
		menu_list.setLayoutParams(params);
		// Each child needs its own params object. With MATCH_PARENT widths the weights split a
		// negative remainder: in a 900 px row the menu gets 900 - 300 = 600 and the sub list 900 -
		// 600 = 300.
		params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 2;
		subItem_list = new ListView(context);
		subItem_list.setLayoutParams(params);
		addView(menu_list);
		addView(subItem_list);
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
