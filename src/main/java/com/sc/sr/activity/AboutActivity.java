/*
 * Shows the about screen with the installed app's version name. setContentViews looks up this
 * package's PackageInfo, and initData later writes its versionName into the version label, so
 * initData depends on both setContentViews and findviewsByIds having run first.
 */
package com.sc.sr.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.sr.BaseActivity;
import com.sc.sr.R;

public class AboutActivity extends BaseActivity {
	PackageManager packageManager;
	PackageInfo info;
	private TextView tv_version;
	private ImageView iv_back;
	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_about);
		packageManager = getPackageManager();
		try {
			// Flags of 0 ask only for the basic package record, which is enough to read
			// versionName.
			info = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(); 
		}
	}

	@Override
	public void findviewsByIds() {
		iv_back=(ImageView)findViewById(R.id.back);
		tv_version = (TextView) findViewById(R.id.version);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void setOnclickListener() {
	}

	@Override
	public void initData() {
		tv_version.setText("秒租 Android:V" + info.versionName);
	}

	@Override
	public void initmHanderl() {

	}

}
