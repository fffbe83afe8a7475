/*
 * Lets the user pick a district and, optionally, a business area. The county and commerce lists
 * come from Contacts or, when either is missing, from the server. Both lists start full. Tapping a
 * county marks it selected and narrows the commerce list to entries whose parent id equals that
 * county's id. A result is returned when a county is tapped while the commerce list is empty, or
 * when a commerce is tapped, and the screen then finishes.
 */
package com.sc.sr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.bean.SiteBean2;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level district picker: list_county shows counties, list_commerce shows commerces. The pick is returned
 * through setResult: the district under "data1", a business area under "data2".
 */
public class SiteActivity extends Activity implements NetListener {
    private ListView list_county, list_commerce;

    private Adapter<AddressBean> adapter_county = null;
    private Adapter<AddressBean> adapter_commerce = null;
    /**
     * Filled with the same AddressBean objects as Contacts.counties, so selected flags set here
     * stay on those shared objects when the screen is opened again.
     */
    private List<AddressBean> data_county = new ArrayList<AddressBean>();
    private List<AddressBean> data_commerce = new ArrayList<AddressBean>();
    private MNetUtils utils;
    private MyProssbar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);
        utils = MNetUtils.getInstance();
        bar = new MyProssbar();
        // The adapters are created in findviewsByIds before initData notifies them.
        findviewsByIds();
        setOnclickListener();
        initData();
    }

    public void findviewsByIds() {
        list_county = (ListView) findViewById(R.id.ls1);
        list_commerce = (ListView) findViewById(R.id.ls2);
        adapter_county = new Adapter<AddressBean>(SiteActivity.this, data_county, R.layout.item_city) {
            @Override
            @SuppressLint("ResourceAsColor")
            public void convert(ViewHold hold, int posion) {

                // Only the selected county is drawn in headColor; clearSelected() keeps at most one
                // selected.
                if (data_county.get(posion).getSelected()) {
                    hold.setTextViewColor(R.id.city,getResources().getColor(R.color.headColor));
                } else {
                    hold.setTextViewColor(R.id.city,getResources().getColor(R.color.dark));
                }
                hold.setText(R.id.city, data_county.get(posion).getName());

            }
        };

        adapter_commerce = new Adapter<AddressBean>(SiteActivity.this, data_commerce, R.layout.item_city) {
            @Override
            public void convert(ViewHold hold, int posion) {
                hold.setText(R.id.city, data_commerce.get(posion).getName());

            }
        };
        list_county.setAdapter(adapter_county);
        list_commerce.setAdapter(adapter_commerce);
    }

    public void setOnclickListener() {
        list_county.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After this, the tapped row is the only county with its flag set, which is what
                // getCountry later finds.
                clearSelected(data_county);
                data_county.get(position).setSelected(true);
                adapter_county.notifyDataSetChanged();
                // While data_commerce has entries, a county tap refills list_commerce with that county's children.
                // data_commerce is replaced by that filtered list, so if it comes back empty the next
                // county tap returns the county itself.
                if (data_commerce.size() != 0) {
                    clearSelected(data_commerce);
                    data_commerce.clear();
                    // With county ids "1" and "2", tapping "1" keeps only commerces whose parent
                    // id is "1"; tapping "2" next filters the full Contacts.commerces again, not
                    // the narrowed list.
                    data_commerce.addAll(getComent(data_county.get(position).getId()));
                    adapter_commerce.notifyDataSetChanged();
                }else{
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                    // The county goes back alone under "data1", with no "data2".
                    bundle.putSerializable("data1",data_county.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        list_commerce.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                clearSelected(data_commerce);
                data_commerce.get(position).setSelected(true);
                Bundle bundle=new Bundle();
                // data1 is the county whose selected flag is set, or null when none is.
                bundle.putSerializable("data1",getCountry(data_county));
                bundle.putSerializable("data2", data_commerce.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);
    }

    public void initData() {
        // The server is asked only when either cached list is missing; otherwise both lists are
        // filled from Contacts with no request.
        if (Contacts.counties == null || Contacts.commerces == null) {
            utils.getData("http://www.rentals.example//rest/initDistrict", SiteActivity.this);
            bar.show(SiteActivity.this);

        } else {
            if (Contacts.counties != null) {
                data_county.addAll(Contacts.counties);
                if (Contacts.commerces != null) {
                    data_commerce.addAll(Contacts.commerces);
                }
            }
        }
        // In the request branch the lists are still empty here, and onSuccess fills them later.
        adapter_county.notifyDataSetChanged();
        adapter_commerce.notifyDataSetChanged();
    }

    private void clearSelected(List<AddressBean> bean) {
        // Resets the flag on every item of the given list, and these items are shared with
        // Contacts.
        for (AddressBean bean1 : bean) {
            bean1.setSelected(false);

        }
    }

    private List<AddressBean> getComent(String id) {
        List<AddressBean> listdata = new ArrayList<AddressBean>();
        if (Contacts.commerces != null) {
            for (AddressBean bean : Contacts.commerces) {
                // getParentId() is compared with equals, so every commerce needs a non-null parent
                // id.
                if (bean.getParentId().equals(id)) {
                    listdata.add(bean);
                }
            }
        }
        return listdata;
    }

    private AddressBean getCountry(List<AddressBean> data){
        for(AddressBean bean:data){
            // Returns the first selected county, or null when none is selected.
            if (bean.getSelected()) return  bean;
        }
        return null;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        bar.hiden();
        SiteBean2 bean = new Gson().fromJson(response.result, SiteBean2.class);
        // Stored in Contacts so that later openings of this screen skip the request.
        Contacts.counties = bean.getCounties();
        Contacts.commerces = bean.getCommerces();
        // Either list may be missing from the reply; a missing one leaves that column empty.
        if (Contacts.counties != null) {
            data_county.addAll(Contacts.counties);
        }
        if (Contacts.commerces != null) {
            data_commerce.addAll(Contacts.commerces);
        }
        adapter_county.notifyDataSetChanged();
        adapter_commerce.notifyDataSetChanged();
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        bar.hiden();
        Toast.makeText(this,"获取数据失败",1000).show();
    }
}
