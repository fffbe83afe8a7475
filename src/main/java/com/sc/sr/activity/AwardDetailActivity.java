/*
 * Screen with a back button and a pull-to-refresh list view. Only the back click is handled, which
 * closes the screen through `AppManager`. No data is loaded into the list by the methods shown.
 */
package com.sc.sr.activity;

import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.utils.MNetUtils;

public class AwardDetailActivity extends BaseActivity {
    private ImageView iv_back;
    private PullToRefreshListView listview;
    private MNetUtils utils;
    private String url = "http://www.app-server.example/rest/admin/selectAwardDetailApp";
    private int cPage;
    private int DEFUALT_SHOW_NUMBER = 10;
    /**
     * `show_number` starts at `DEFUALT_SHOW_NUMBER`, which is 10.
     */
    private int show_number = DEFUALT_SHOW_NUMBER;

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
        setContentView(R.layout.activity_award_detail);
    }

    @Override
    public void initData() {

    }

    @Override
    public void findviewsByIds() {
        iv_back = (ImageView) findViewById(R.id.back);
        listview = (PullToRefreshListView) findViewById(R.id.listView);
    }

    @Override
    public void setOnclickListener() {
        iv_back.setOnClickListener(this);

    }

    @Override
    public void initmHanderl() {

    }
}
