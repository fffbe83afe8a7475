/*
 * Loads the list of enterprise gift packages into a grid, and tapping a tile opens its details.
 * `initData` creates `data_gift` and an adapter that renders that same list, then calls
 * `getGifts`. `getGifts` shows a progress bar and requests the list; on success it appends the
 * results and refreshes the grid. An empty result closes the screen with a notice. Item clicks
 * read from `data_gift` and pass the chosen `GiftData` to `GiftInformationActivity`.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.GiftBean;
import com.sc.sr.bean.GiftData;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessGiftsActivity extends BaseActivity {
    private GridView gl_gift;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AppManager.getAppManager().killActivity(this);
                break;

        }
    }

    MNetUtils utils;
    private Adapter<GiftData> adapter_gift;
    private List<GiftData> data_gift = null;
    private MyProssbar bar;
    private ImageView iv_back;

    @Override
    public void setContentViews() {
        setContentView(R.layout.activity_business_gifts);
        // The progress bar is created here because `getGifts` shows and hides it.
        bar = new MyProssbar();
    }

    final String url = "http://www.app-server.example//rest/getEnterpriseList";//企业礼包


    @Override
    public void findviewsByIds() {
        iv_back = (ImageView) findViewById(R.id.back);
        gl_gift = (GridView) findViewById(R.id.scroll);
    }

    @Override
    public void setOnclickListener() {
        iv_back.setOnClickListener(this);
        gl_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int potsion, long id) {
                // The position indexes `data_gift`, the same list the adapter renders, so tile and
                // item match.
                GiftData data = data_gift.get(potsion);
                Intent intent = new Intent(BusinessGiftsActivity.this, GiftInformationActivity.class);
                Bundle bundle = new Bundle();
                // Passed as a `Serializable` under the key "data", which the detail screen reads
                // back.
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }


    @Override
    public void initData() {

        utils = MNetUtils.getInstance();
        data_gift = new ArrayList<>();
        // `convert` reads each tile's logo, type and title by position from `data_gift`.
        adapter_gift = new Adapter<GiftData>(this, data_gift, R.layout.item_gift) {
            @Override
            public void convert(ViewHold hold, int posion) {
                hold.setImageUrl(R.id.image, data_gift.get(posion).getLogoimg())
                        .setText(R.id.name, data_gift.get(posion).getType())
                        .setText(R.id.title, data_gift.get(posion).getTitle());
            }
        };
        gl_gift.setAdapter(adapter_gift);
        getGifts();

    }

    @Override
    public void initmHanderl() {

    }

    private void getGifts() {
        bar.show(this);
        Map<String, String> params = new HashMap<String, String>();
        // `HashMap` accepts null values, so "type" is present in the map with a null value.
        params.put("type", null);
        utils.getData(url, params, new NetListener() {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // The bar is hidden before any branch, so it closes on success, on rejection and
                // on an empty list.
                bar.hiden();
                GiftBean bean = new Gson().fromJson(result.result, GiftBean.class);
                if (bean.getSuccess()) {
                    // An empty list closes this screen first and then shows a "no enterprise gifts
                    // yet" toast.
                    if(bean.getData().size()==0){
                        AppManager.getAppManager().killActivity(BusinessGiftsActivity.this);
                        showMessgeLong("暂无企业礼包，敬请期待");
                    }else {
                        // Results are appended, so a second call to `getGifts` would list every
                        // gift twice.
                        data_gift.addAll(bean.getData());
                        adapter_gift.notifyDataSetChanged();
                    }

                } else {
                    showMessgeLong("获取企业礼包失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
               bar.hiden();
                showMessgeLong("获取企业礼包失败");
            }
        });
    }

}
