/*
 * Settings screen: the back view closes it through AppManager, and tv_update opens
 * UpDateLoginPassActivity. The signed-in user's name from Contacts.user is shown in parentheses
 * when one is set. Contacts.user must be non-null when setOnclickListener runs.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.contacts.Contacts;

public class SetActivity extends BaseActivity {
	private TextView tv_update, tv_name;
	private ImageView iv_back;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.tv_update_name:
			// Both navigation cases push a new screen on top without finishing this one, so
			// pressing back returns here.
			startActivity(new Intent(SetActivity.this,
					UpdateNameActivity.class));
			break;
		case R.id.tv_update:
			startActivity(new Intent(SetActivity.this,
					UpDateLoginPassActivity.class));
			break;
		}
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.layout_site_activity);
	}

	@Override
	public void findviewsByIds() {
		iv_back = (ImageView) findViewById(R.id.back);
		tv_update = (TextView) findViewById(R.id.tv_update);
		tv_name = (TextView) findViewById(R.id.name);
	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
		tv_update.setOnClickListener(this);
		// A null name leaves the label's layout text untouched rather than showing empty
		// parentheses.
		if (Contacts.user.getName() != null)
			tv_name.setText("（" + Contacts.user.getName() + "）");
	}

	@Override
	public void initData() {

	}

	@Override
	public void initmHanderl() {

	}
}
