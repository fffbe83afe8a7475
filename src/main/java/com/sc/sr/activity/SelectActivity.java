/*
 * Search screen for buildings. The user types a name, or taps a fixed hot tag or a past query, and
 * getData records the term in a small in-memory history and asks the server for matching buildings
 * in the current city. A non-empty reply is handed to SearchResultActivity through its static data
 * field, and this screen then closes. An empty reply redraws the history rows and shows a toast.
 * data_hostries is the working copy of the history: showhistory loads it from HistoryModel,
 * getData and the clear row change it, and onPause writes it back in full.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ch.cuilibrary.impl.BasePrensenter;
import com.ch.cuilibrary.iter.IBaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.BuildBean;
import com.sc.sr.bean.HostoryBean;
import com.sc.sr.bean.HotBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.model.HistoryModel;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.ui.Tag;
import com.sc.sr.ui.TagListView;
import com.sc.sr.ui.TagView;
import com.sc.sr.utils.KeyBoardUtils;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements NetListener so that MNetUtils reports each search reply to onSuccess or onFailure;
 * the IBaseView callbacks are all left empty.
 */
public class SelectActivity extends BaseActivity implements NetListener, IBaseView {
    private TagListView mTagListView;
    /**
     * Hot-search tags built by setUpData and handed to mTagListView in initData.
     */
    private final List<Tag> mTags = new ArrayList<Tag>();
    private TextView tv_cancel;
    private AutoCompleteTextView autoTextview;
    private MyProssbar bar;
    private BasePrensenter<HotBean> presenter;
    private LinearLayout ll_content;
    private HistoryModel model;
    private TextView near_history;
    private MNetUtils utils;

    /**
     * Fixed hot-search labels; each array index becomes the id of its Tag.
     */
    private final String[] titles = new String[]{
            "京基100", "南园枫叶大厦", "海运中心"
    };
    private String DEFAULT_ACITIVITY = "OrderInformation";

    /**
     * Value of the caller's "data" extra; when present it is forwarded to SearchResultActivity as
     * "ac_name".
     */
    private String str_acitivity = null;
    /**
     * Recent search terms, newest at index 0, holding at most four entries once getData trims it.
     */
    private List<HostoryBean> data_hostries =new ArrayList<HostoryBean>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The one button closes the screen when the trimmed text is empty and searches
                // otherwise, matching the label that afterTextChanged gives it.
                if (autoTextview.getText().toString().trim().equals("")) {
                    KeyBoardUtils.closeKeyboard(autoTextview, SelectActivity.this);
                    AppManager.getAppManager().killActivity(SelectActivity.this);
                } else {
                    // 去联网取数据
                    getData(autoTextview.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void setContentViews() {
        this.setContentView(R.layout.activity_select);
        presenter = new BasePrensenter<HotBean>(this, this);
        // Caching is switched on, and 24 * 60 * 60 = 86400 is passed as the cache time.
        presenter.setCache(true);
        presenter.setCureentCacheTime(24 * 60 * 60);
        utils = MNetUtils.getInstance();
        str_acitivity = getIntent().getStringExtra("data");
        model = HistoryModel.getInstance();
    }

    @Override
    public void findviewsByIds() {
        mTagListView = (TagListView) this.findViewById(R.id.tagview);
        tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
        autoTextview = (AutoCompleteTextView) this.findViewById(R.id.et_seach);
        bar = new MyProssbar();
        ll_content = (LinearLayout) this.findViewById(R.id.ll_content);
        near_history = (TextView) this.findViewById(R.id.near_history);
    }

    @Override
    public void setOnclickListener() {
        this.tv_cancel.setOnClickListener(this);
        mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
                // Setting the text first fires afterTextChanged, so the button already reads "搜索"
                // while the tag's search runs.
                autoTextview.setText(tag.getTitle());
                getData(tag.getTitle());
            }
        });

        this.autoTextview.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, so the label always matches whether the trimmed field is
                // empty.
                if (autoTextview.getText().toString().trim().equals("")) {
                    tv_cancel.setText("取消");
                } else {
                    tv_cancel.setText("搜索");
                }
            }
        });
        // Reads model, near_history and ll_content, which setContentViews and findviewsByIds
        // assign.
        showhistory();

    }


    @Override
    public void initData() {
        // setUpData appends to the final mTags list without clearing it, so each call adds the
        // three tags again.
        setUpData();
        mTagListView.setTags(mTags);
    }

    @Override
    public void initmHanderl() {

    }

    private void setUpData() {
        for (int i = 0; i < titles.length; i++) {
            Tag tag = new Tag();
            // Ids run 0, 1, 2 in the order of titles, and every tag starts checked.
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(titles[i]);
            mTags.add(tag);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        // The bar shown by getData is hidden first, on success as on failure.
        bar.hiden();
        String result = response.result;
        // The reply is parsed as a JSON array of BuildBean; a null result and an empty array both
        // count as no match.
        List<BuildBean> bean = new Gson().fromJson(result, new TypeToken<List<BuildBean>>() {
        }.getType());
        if (bean == null || bean.size() == 0) {
            // getData has already put the term at the top of data_hostries, so the redraw shows it
            // as the newest row.
            initHitoryUI();
            Toast.makeText(this, "查无数据", 1000).show();
            return;
        }
        Intent intent = new Intent(this, SearchResultActivity.class);
        // The result list travels through SearchResultActivity's static field rather than as an
        // intent extra.
        SearchResultActivity.data = bean;
        if (str_acitivity != null) {
            intent.putExtra("ac_name", str_acitivity);
        }
        startActivity(intent);
        KeyBoardUtils.closeKeyboard(autoTextview, SelectActivity.this);
        AppManager.getAppManager().killActivity(SelectActivity.this);
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        bar.hiden();
        // The term that getData added stays in the history even though the request failed.
        showMessgeLong("加载数据出错");
    }

    @Override
    public <T> void getCacheDisplayView(T t) {

    }

    @Override
    public <T> void chageView(T t) {
    }

    @Override
    public <T> void showErro(T t) {

    }

    @Override
    public <T> void showLoading(T t) {
    }

    @Override
    public <T> void showLoading() {
    }

    /**
     * 展示历史
     */
    public void showhistory() {
        // Cleared first so that repeated calls replace the list instead of appending to it.
        data_hostries.clear();

        // When the stored history is null or empty, no rows and no clear row are drawn, only the
        // "无搜索记录" label.
        if (model.getAll() != null && model.getAll().size() != 0) {
            data_hostries.addAll(model.getAll());
            near_history.setText("最近搜索记录");
            initHitoryUI();
        } else
            near_history.setText("无搜索记录");//如果历史为空



    }

    /**
     * Rebuilds every row from data_hostries, newest first, then appends the "清除记录" row last.
     */
    private void initHitoryUI() {
        // Every existing row, including an earlier clear row, is dropped before the rebuild.
        ll_content.removeAllViews();
        for (HostoryBean bean: data_hostries) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setBackgroundColor(Color.WHITE);
            ll_params.setMargins(5, 1, 1, 5);
            textView.setText(bean.getTitle());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(16f);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView textView = (TextView) view;
                    // A past term is searched again through getData; since it is already present,
                    // isCanAdd rejects it and its position stays unchanged.
                    getData(textView.getText().toString());
                }
            });
            textView.setPadding(10, 20, 5, 20);

            textView.setLayoutParams(ll_params);
            ll_content.addView(textView);
        }
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setBackgroundColor(Color.WHITE);
        ll_params.setMargins(5, 1, 1, 5);
        textView.setText("清除记录");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16f);

        textView.setPadding(10, 20, 5, 20);

        textView.setLayoutParams(ll_params);
        ll_content.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored history is emptied at once, and removeAllViews also removes this
                // clear row itself.
                model.deleteAll();
                data_hostries.clear();
                ll_content.removeAllViews();
                near_history.setText("无搜索记录");
            }
        });
    }

    //判断当然数据是否存在
    private boolean isCanAdd(String value) {
        // Exact, case-sensitive title match, so a term that differs only in case or spacing counts
        // as new.
        for (int i = 0; i < data_hostries.size(); i++) {
            if (data_hostries.get(i).getTitle().equals(value))
                return false;
        }
        return true;
    }

    private void getData(String value) {
        // Only a new term is inserted, at index 0; a repeated term is searched without reordering
        // the history.
        if (isCanAdd(value)) {//判断能否添加
            data_hostries.add(0, new HostoryBean(value));
            // Trims after the insert: with four stored terms a new one makes five, and index 4,
            // the oldest, is dropped, so at most four remain.
            if (data_hostries.size() >= 5) {//如果记录达到5条
                data_hostries.remove(4);
            }
        }
        bar.show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("buildName", value);
        // Contacts.city must already be set, because its id scopes the search to the chosen city.
        params.put("cityId", Contacts.city.getId());
        // The reply comes back to this activity's onSuccess or onFailure.
        utils.getData("http://www.rentals.example//rest/admin/findBuildByNameToApp", params, SelectActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // deleteAll before addAll makes the stored history an exact copy of data_hostries instead
        // of adding to what was already there.
        model.deleteAll();
        model.addAll(data_hostries);
    }
}
