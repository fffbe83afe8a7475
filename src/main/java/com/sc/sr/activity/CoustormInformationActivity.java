/*
 * Shows the tracking history of one order as a list and opens the building's details when a row is
 * tapped. `findviewsByIds` creates an adapter over `data`. `setOnclickListener` registers the
 * clicks and then calls `getId`, which reads the order id from the intent extra "data" and calls
 * `getData`. `getData` lazily creates the network helper and progress bar, posts the order id,
 * parses a JSON array into `CustomHistory` items and appends them. Because of this, `getData`
 * relies on `adapter` already existing.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ch.cuilibrary.uitls.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.CustomHistory;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoustormInformationActivity extends BaseActivity {
    private ListView lv;
    private Adapter<CustomHistory> adapter;
    private List<CustomHistory> data = new ArrayList<>();
    private MNetUtils utils;
    private ImageView iv_back;
    private String url = "http://www.app-server.example/rest/web/getOrderTrackListByOrderId";
    private String orderId = null;
    private MyProssbar bar;
    private String TAG = getClass().getSimpleName();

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
        setContentView(R.layout.acitivity_coustorm_information);
    }

    @Override
    public void initData() {

    }

    @Override
    public void findviewsByIds() {
        lv = (ListView) findViewById(R.id.list);
        iv_back = (ImageView) findViewById(R.id.back);
        adapter = new Adapter<CustomHistory>(this, data, R.layout.layout_item_custorm_history) {
            @Override
            public void convert(ViewHold hold, int posion) {
                // Stays empty when the record has no building picture, and that empty value is
                // passed to `setImageUrl`.
                String pic_url = "";
                String statu = null;
                // Status codes map as follows: null or "2" becomes "order failed", "1" becomes
                // "order succeeded", "3" becomes "viewed", and any other value becomes "pre-signed
                // contract".
                if (data.get(posion).getStatus() == null) {
                    statu = "订单失败";
                } else {
                    if (data.get(posion).getStatus().equals("1")) {
                        statu = "订单成功";
                    } else if (data.get(posion).getStatus().equals("2")) {
                        statu = "订单失败";
                    } else if (data.get(posion).getStatus().equals("3")) {
                        statu = "已看房";
                    } else {//预签
                        statu = "预签合同";
                    }
                }

                if (data.get(posion).getBuildPic() != null) {
                    // Inserts "_x" before the last dot of the final path segment. For example,
                    // "a/b/pic.jpg" becomes "a/b/pic_x.jpg", while "a.b/pic" has no dot in its
                    // last segment and stays unchanged.
                    pic_url = data.get(posion).getBuildPic().replaceAll("\\.(?=[^./]*$)", "_x.");
                }


                hold.setText(R.id.tv_build_name, data.get(posion).getBuildName())
                        .setImageUrl(R.id.iv_logo, pic_url)
                        .setText(R.id.state, statu)
                        .setText(R.id.time, data.get(posion).getCreateTime());
            }
        };
        lv.setAdapter(adapter);
    }

    @Override
    public void setOnclickListener() {
        iv_back.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent itent = new Intent(CoustormInformationActivity.this, InformationActivity.class);
                // The building id of the tapped record is passed to `InformationActivity` under
                // the key "data".
                itent.putExtra("data", data.get(position).getBuildId());
                startActivity(itent);
            }
        });
        // The request starts here, after the listeners are registered. It uses `adapter`, which
        // `findviewsByIds` creates.
        getId();
    }

    /**
     * 其他Activity传入。
     */
    private void getId() {
        orderId = getIntent().getStringExtra("data");
        getData();
    }

    private void getData() {
        // The helper and the bar are created only on first use, so later calls reuse them.
        if (utils == null) {
            utils = MNetUtils.getInstance();
        }
        if (bar == null) {
            bar = new MyProssbar();
        }
        bar.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        utils.getData(url, params, new NetListener() {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i(TAG, result.result);
                Gson gson = new Gson();
                // The `TypeToken` keeps the element type, so the body is expected to be a JSON
                // array of `CustomHistory` objects.
                List<CustomHistory> nets = gson.fromJson(result.result, new TypeToken<List<CustomHistory>>() {
                }.getType());
                bar.hiden();
                // A null or empty list leaves the current rows unchanged and shows a "no updates
                // for this order" notice.
                if (nets == null || nets.size() == 0) {
                    showMessgeLong("订单暂无记录更新");
                } else {
                    // Records are appended rather than replacing the list, so calling `getData`
                    // twice would show every record twice.
                    data.addAll(nets);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the bar is hidden and the user is asked to check the
                // network; the list stays as it was.
                bar.hiden();
                showMessgeLong("获取数据失败,请检查网络");
            }
        });
    }

    @Override
    public void initmHanderl() {

    }
}
