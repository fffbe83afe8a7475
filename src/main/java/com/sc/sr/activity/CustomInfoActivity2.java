/*
 * Inflates a fixed information layout and nothing else; every other BaseActivity hook is left
 * empty, so no views are bound and no clicks are handled.
 */
package com.sc.sr.activity;

import android.view.View;

import com.sc.sr.BaseActivity;
import com.sc.sr.R;

public class CustomInfoActivity2 extends BaseActivity {
	@Override
	public void setContentViews() {
		setContentView(R.layout.acitivity_coustorm_information2);

	}

	@Override
	public void findviewsByIds() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setOnclickListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initmHanderl() {

	}

}
