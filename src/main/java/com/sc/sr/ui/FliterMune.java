/*
 * Builds a focusable popup over the layout_filter layout with four order-filter rows (all,
 * tracking, success, failure), all wired to one caller-supplied click listener that tells them
 * apart by view id, with width and height fixed by the caller.
 */
package com.sc.sr.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sc.sr.R;

public class FliterMune extends PopupWindow {
	private View mainView;
	private RelativeLayout rl_faile, rl_all, rl_over, rl_trak;

	public FliterMune(Activity context, View.OnClickListener listener, int w, int h) {
		super(context);
		mainView = LayoutInflater.from(context).inflate(R.layout.layout_filter,
				null);
		rl_all = (RelativeLayout) mainView.findViewById(R.id.all_order);
		rl_trak = (RelativeLayout) mainView.findViewById(R.id.trak_order);
		rl_over = (RelativeLayout) mainView.findViewById(R.id.rl_success_order);
		rl_faile = (RelativeLayout) mainView.findViewById(R.id.rl_fail_order);
		// With a null listener the rows stay unclickable, so the popup only displays them.
		if (listener != null) {
			rl_all.setOnClickListener(listener);
			rl_trak.setOnClickListener(listener);
			rl_over.setOnClickListener(listener);
			rl_faile.setOnClickListener(listener);
		}
		setContentView(mainView);
		setWidth(w);
		setHeight(h);
		// Focus plus a non-null background let the back key and outside touches dismiss the popup.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}
}
