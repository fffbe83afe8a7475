/*
 * Shows one enterprise gift package passed in the Intent extra "data" (logo, HTML introduction,
 * name and title) and lets the user apply with a name and phone number. setContentViews reads the
 * extra before the views are looked up, and closes the screen when it is missing; initData then
 * returns early. approve validates the input and calls MNetUtils.getData with the package id. Its
 * callback closes the screen on a successful ResultMsg and shows the server's error text
 * otherwise.
 */
package com.sc.sr.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.cuilibrary.htmltextview.HtmlTextView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.App;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.GiftData;
import com.sc.sr.bean.ResultMsg;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GiftInformationActivity extends BaseActivity {
    private ImageView iv_logo, iv_back;
    private EditText et_name, et_phnoe;
    private Button btn_approve;
    private TextView tv_name, tv_title;
    private HtmlTextView web;
    private MNetUtils utils;
    private GiftData data;
    private MyProssbar bar;
    /**
     * A relative path that approve appends to the host prefix.
     */
    String url = "/rest/addEnterPriseApply";
    private TextView tv_text;
    private TextView tv_approve;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AppManager.getAppManager().killActivity(this);
                break;
            case R.id.btn_met:
                approve();
                break;
        }
    }

    private void approve() {
        String name = et_name.getText().toString();
        String phnoe = et_phnoe.getText().toString();
        // Both fields must pass the emptiness helper, and the phone may then be either a mobile or
        // a landline number.
        if (StringUtils.isEidtextnull(et_name, et_phnoe)) {
            if (StringUtils.isMoblieNumber(et_phnoe) || StringUtils.isLandLineNumber(et_phnoe)) {
                bar.show(this);

                Map<String, String> prams = new HashMap<>();
                // data is the package read from the Intent in setContentViews, and its id selects
                // the package applied for.
                prams.put("enterpriseId", data.getId());
                prams.put("applyName", name);
                prams.put("applyPhone", phnoe);
                // The parameters go through MNetUtils.getData rather than postData.
                utils.getData("http://www.rental.example/" + url, prams, new NetListener() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // The bar is hidden first, so it closes on success, on rejection and on a
                        // transport failure alike.
                        bar.hiden();
                        ResultMsg msg = new Gson().fromJson(response.result, ResultMsg.class);
                        if (msg.isSuccess()) {
                            AppManager.getAppManager().killActivity(GiftInformationActivity.this);
                            showMessgeLong("申请企业礼包成功");
                        } else {
                            showMessgeLong("申请礼包失败" + msg.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        bar.hiden();
                        showMessgeLong("申请失败" + message);
                    }
                });
            } else {
                showMessgeLong("联系电话不存在。");
            }
        } else {
            showMessgeLong("请检查电话号码或姓名。");
        }

    }

    @Override
    public void setContentViews() {
        setContentView(R.layout.activity_gift_information);
        // Read here, ahead of findviewsByIds and initData, because initData depends on this field.
        data = (GiftData) getIntent().getSerializableExtra("data");
        // A missing extra closes the screen and shows a message, and initData's null guard then
        // skips every view update.
        if (data == null) {
            AppManager.getAppManager().killActivity(this);
            showMessgeLong("位置错误");
        }
        utils = MNetUtils.getInstance();
        bar = new MyProssbar();

    }

    @Override
    public void findviewsByIds() {
        iv_logo = (ImageView) findViewById(R.id.image);
        et_name = (EditText) findViewById(R.id.name);
        et_phnoe = (EditText) findViewById(R.id.phnoe);
        btn_approve = (Button) findViewById(R.id.btn_met);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        web = (HtmlTextView) findViewById(R.id.web);
        iv_back = (ImageView) findViewById(R.id.back);
        // The HtmlTextView is given Contacts.CACHE as its cache location before any HTML is set.
        web.setCacheUrl(Contacts.CACHE);
    }

    @Override
    public void setOnclickListener() {
        btn_approve.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The guard covers the case where setContentViews found no extra and the screen is already
        // closing.
        if (data == null) return;
        // The logo path is relative, so it is prefixed with the host and loaded through
        // App.mBitmapUtils.
        App.mBitmapUtils.display(iv_logo, "http://www.rental.example/" + data.getLogoimg());
        String s = data.getIntroduce();
        new String(data.getStep());
        // The introduction is HTML and is rendered by HtmlTextView rather than set as plain text.
        web.setHtmlTextView(s);
        tv_name.setText(data.getName());
        tv_title.setText(data.getTitle());


    }


    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            return null;
        }
    };

    @Override
    public void initmHanderl() {

    }
}
