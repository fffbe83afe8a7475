/*
 * Shows the forgot-password layout, and onClick closes the screen through AppManager when the back
 * view is clicked. account and code are plain values kept behind their getters and setters; the
 * shown hooks bind no views.
 */
package com.sc.sr.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;

public class ForgetLoginPassWordActivity extends BaseActivity{
	private String account,code;
	private ImageView iv_back;
	private FrameLayout content;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		}
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_forget_login_password);
	}

	@Override
	public void findviewsByIds() {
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

	public void chanageStup2() {
	}

	public void changeStup3() {
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
