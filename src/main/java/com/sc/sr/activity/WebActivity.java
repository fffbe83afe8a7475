/*
 * Shows a server-hosted page for one building in a WebView. setContentViews appends the buildId
 * intent extra to the base URL, and setOnclickListener enables JavaScript and loads that URL.
 * Without a buildId the screen asks AppManager to close it and shows a message.
 */
package com.sc.sr.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;

public class WebActivity extends BaseActivity {
	private WebView wv_web;
	private ImageView iv_back;
	private String imageUrl = "http://www.rental.example//html/custom/buildRotateAndroid.html?buildId=";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		default:
			break;
		}

	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_web);
		String buildId = getIntent().getStringExtra("buildId");
		if (buildId == null) {
			AppManager.getAppManager().killActivity(this);
			showMessgeLong("buildId为空");
		}else{
			imageUrl += buildId;
		}
	}

	@Override
	public void findviewsByIds() {
		wv_web = (WebView) findViewById(R.id.webView);
		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setOnClickListener(this);

	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void setOnclickListener() {
		// Depends on wv_web being assigned in findviewsByIds and on imageUrl being completed in
		// setContentViews. If buildId was missing, the base URL ending in "buildId=" with no value
		// is loaded.
		wv_web.getSettings().setJavaScriptEnabled(true);
		wv_web.loadUrl(imageUrl);
		wv_web.setWebViewClient(new MyWebViewClient());
	}

	@Override
	public void initData() {
		

	}

	@Override
	public void initmHanderl() {
		

	}
	/**
	 * Runs the default back handling and also removes this screen through AppManager.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppManager.getAppManager().killActivity(this);
	}
	class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
