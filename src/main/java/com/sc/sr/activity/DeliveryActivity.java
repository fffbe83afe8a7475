/*
 * A form screen that collects a property listing and posts it to the server. The listing has a
 * contact name, a phone number, a building name, a price, an area, and a location picked in
 * SiteActivity. onActivityResult stores the chosen city and district beans, and getData later
 * reads them to fill districtId. The activity is its own NetListener: onSuccess parses a ResultMsg
 * and closes the screen on success, and otherwise shows the server's error text. findviewsByIds
 * must run before setOnclickListener, because the latter dereferences the view fields it assigns.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.bean.ResultMsg;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DeliveryActivity extends BaseActivity implements NetListener {
    private ImageView iv_back;
    private TextView tv_apprve;
    private TextView tv_site;
    private LinearLayout ll_site;
    private EditText et_name, et_phone,et_loupanName,et_price,et_area;
    private MyProssbar bar;
    private MNetUtils utils;
    private TextView tv_countries;
    /**
     * The request code ties the startActivityForResult call in onClick to the check in
     * onActivityResult, so both sites must use this same field.
     */
    private final int REQUES_SITE = 1213;

    /**
     * Only onActivityResult sets these two fields, so both stay null until a site has been picked,
     * and getData refuses to submit while both are null.
     */
    AddressBean city = null;
    AddressBean contries = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AppManager.getAppManager().killActivity(this);
                break;
            case R.id.tv_approve:
                getData();
                break;
            case R.id.ll_site:
                // The picker's answer comes back through onActivityResult under REQUES_SITE.
                startActivityForResult(new Intent(this, SiteActivity.class), REQUES_SITE);
                break;
        }
    }

    @Override
    public void setContentViews() {
        setContentView(R.layout.activity_delivery);

    }

    @Override
    public void findviewsByIds() {
        iv_back = (ImageView) findViewById(R.id.back);
        tv_apprve = (TextView) findViewById(R.id.tv_approve);
        tv_site = (TextView) findViewById(R.id.city);
        tv_countries = (TextView) findViewById(R.id.countries);
        ll_site = (LinearLayout) findViewById(R.id.ll_site);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phoe);
        et_loupanName = (EditText) findViewById(R.id.et_loupanname);
        et_price = (EditText) findViewById(R.id.et_price);
        et_area = (EditText) findViewById(R.id.et_area);
        bar = new MyProssbar();
        utils = MNetUtils.getInstance();

    }

    @Override
    public void setOnclickListener() {
        ll_site.setOnClickListener(this);
        tv_apprve.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        // The dialog shown in getData is hidden before parsing, so it closes whatever the server
        // answered.
        bar.hiden();
        ResultMsg msg = new Gson().fromJson(response.result, ResultMsg.class);
        if (msg.isSuccess()) {
            showMessgeLong("投放房源成功");

            // Only a successful result closes the form; a rejected one leaves the input in place
            // for another try.
            AppManager.getAppManager().killActivity(this);
        } else {
            showMessgeLong("投放房源失败" + msg.getErrMsg());
        }
    }

    @Override
    public void onFailure(HttpException error, String message) {
        bar.hiden();
        // A transport failure carries no ResultMsg, so only the generic text is shown.
        showMessgeLong("投放房源失败");
    }

    @Override
    public void initmHanderl() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker returns without extras, and in that case the earlier
        // selections are kept.
        if (requestCode == REQUES_SITE && data != null) {
            // "data1" holds the city and "data2" the district, and either one may be null on its
            // own.
            city = (AddressBean) data.getSerializableExtra("data1");
            contries = (AddressBean) data.getSerializableExtra("data2");
            if (city != null) {
                tv_site.setText(city.getName());
            }
            if (contries != null) {
                tv_countries.setText(contries.getName());
            } else {
                // With no district, the label shows fallback text and getData sends the city id
                // instead.
                tv_countries.setText("此区域无商圈");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void getData() {
        // All five fields must pass the emptiness helper, and at least one location must be set;
        // otherwise nothing is sent.
        if (StringUtils.isEidtextnull(et_name, et_phone, et_area,et_loupanName,et_price) && (city != null || contries != null)) {
            if (StringUtils.isMoblieNumber(et_phone)) {
                bar.show(this);
                Map<String, String> data = new HashMap<>();
                data.put("phoneNo", et_phone.getText().toString());
                // The unit suffix is appended to the raw price, so an input of "35" is sent as
                // "35元/平方*月".
                data.put("description", et_price.getText().toString()+"元/平方*月");
                data.put("name", et_name.getText().toString());
                data.put("area", et_area.getText().toString());
                // The district wins over the city. A city plus a district sends the district's id,
                // and a city alone sends the city's id. The check at the top guarantees city is
                // non-null in the else branch.
                if (contries != null) {
                    data.put("districtId", contries.getId());
                } else {
                    data.put("districtId", city.getId());
                }
                data.put("buildName", et_loupanName.getText().toString());
                // The answer arrives in this activity's onSuccess or onFailure.
                utils.postData("http://www.rental.example//rest/addHouseSource",data,this);
            }else{
                showMessgeLong("手机号码错误。");
            }

        } else {
            showMessgeLong("请检查数据是否完整。");
        }
    }
}
