/*
 * Shows a web page titled from a `URL` bean that the launching intent passes as the serializable
 * extra "data". `setContentViews` reads the bean, and `findviewsByIds` loads its URL and sets its
 * title. The bean therefore has to be read before the views are filled.
 */
package com.sc.sr.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.URL;

public class ClientWebActivity extends BaseActivity {
    private ImageView iv_back;
    private WebView web;
    private URL bean;
    private TextView tv_head;
    @Override
    public void onClick(View v) {
        // The view id is ignored, so any click routed here closes the screen. Only the back icon
        // is registered.
        AppManager.getAppManager().killActivity(this);
    }

    @Override
    public void setContentViews() {
        setContentView(R.layout.activity_web);
        bean= (URL) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initData() {

    }

    @Override
    public void findviewsByIds() {
        iv_back= (ImageView) findViewById(R.id.back);
        tv_head= (TextView) findViewById(R.id.tv_head_title);
        web= (WebView) findViewById(R.id.webView);
        web.loadUrl(bean.getUrl());
        tv_head.setText(bean.getTitle());
    }

    @Override
    public void setOnclickListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initmHanderl() {

    }
}
