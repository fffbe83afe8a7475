/*
 * City picker that loads district data from the server, lists the cities, and stores the tapped
 * one as the current city. From the same reply, onSuccess also keeps the counties and commerces in
 * Contacts, where SiteActivity reuses them. The "class" extra selects the mode. Without it the
 * screen acts as the entry step and moves on to MainActivity. With it, the screen just closes
 * after a pick.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.bean.SiteBean2;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.model.CityModel;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCityList extends BaseActivity implements NetListener {
    private ListView lv_citys;
    /**
     * The adapter and data share one list, so filling data and calling notifyDataSetChanged
     * updates the rows.
     */
    private Adapter<AddressBean> adapter = null;
    private MyProssbar bar;
    private CityModel cityModel = null;
    private List<AddressBean> data = null;
    private MNetUtils netUtils;
    private String clss_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clss_name = getIntent().getStringExtra("class");
        // At start, a city restored by App goes on to MainActivity as after a pick.
        if (clss_name == null && Contacts.city != null) {
            startActivity(new Intent(SelectCityList.this, MainActivity.class));
            AppManager.getAppManager().killActivity(SelectCityList.this);
            // Returning here skips both the district request and the progress bar.
            return;
        }
        bar = new MyProssbar();
        netUtils = MNetUtils.getInstance();
        // The reply arrives in onSuccess, which fills the list that findviewsByIds created.
        netUtils.getData("http://www.rentals.example//rest/initDistrict", SelectCityList.this);
        bar.show(SelectCityList.this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentViews() {
        this.setContentView(R.layout.activity_selectycity);

    }

    @Override
    public void findviewsByIds() {
        lv_citys = (ListView) findViewById(R.id.lv_citys);
        data = new ArrayList<AddressBean>();
        adapter = new Adapter<AddressBean>(SelectCityList.this, data, R.layout.item_city) {
            @Override
            public void convert(ViewHold hold, int posion) {
                hold.setText(R.id.city, data.get(posion).getName());
            }
        };
        lv_citys.setAdapter(adapter);
        cityModel = CityModel.getInstance();

    }

    @Override
    public void setOnclickListener() {
        lv_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posation, long id) {
                // Contacts.city is what SelectActivity sends as cityId, and saveAddress persists
                // the same pick through cityModel.
                Contacts.city = data.get(posation);
                cityModel.saveAddress(data.get(posation));
                if (clss_name==null){
                    startActivity(new Intent(SelectCityList.this, MainActivity.class));
                    AppManager.getAppManager().killActivity(SelectCityList.this);
                } else
                AppManager.getAppManager().killActivity(SelectCityList.this);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initmHanderl() {

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        bar.hiden();
        // Parsed into SiteBean2; only its cities are listed here, while counties and commerces are
        // kept for other screens.
        SiteBean2 bean = new Gson().fromJson(response.result, SiteBean2.class);
        Contacts.counties = bean.getCounties();
        Contacts.commerces = bean.getCommerces();
        data.addAll(bean.getCitys());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        bar.hiden();
        showMessgeLong("网络访问错误");
    }
}
