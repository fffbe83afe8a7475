/*
 * A pull-to-refresh list screen that requests the user's commission detail entries page by page.
 * setOnclickListener configures the list for pulls at both ends, registers the refresh listener,
 * and schedules the first load 800 ms later through refreshin. first() resets the page to 1 and
 * sends the phone number of Contacts.user with the page size. Both network callbacks end the
 * refresh animation.
 */
package com.sc.sr.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinaicialDetailActivity extends BaseActivity {

    /**
     * An absolute endpoint that first() passes to MNetUtils.getData on every load.
     */
    private String url = "http://www.rental.example//rest/web/getMoneyDeatilListApp";
    private ImageView ic_back;
    private List<String> data = new ArrayList<>();
    private MNetUtils utils;
    private String TAG = this.getClass().getSimpleName();
    private PullToRefreshListView list;
    /**
     * first() sets cpage to 1 before each request, so the value sent is always "1".
     */
    private int cpage = 0;
    private int DEFAULT_SHOW_NUMBER = 10;
    /**
     * This value is sent as pageSize and starts at DEFAULT_SHOW_NUMBER, which is 10.
     */
    private int show_number = DEFAULT_SHOW_NUMBER;
    private Adapter<String>  adapter;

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
    public void findviewsByIds() {
        ic_back = (ImageView) findViewById(R.id.back);
        utils = MNetUtils.getInstance();
        list = (PullToRefreshListView) findViewById(R.id.listView);
    }

    @Override
    public void setOnclickListener() {
        ic_back.setOnClickListener(this);
        // BOTH allows pulls from the top and from the bottom. The labels set below go only to the
        // end (bottom) loading layout, because the proxy is requested with start=false and
        // end=true.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        list.getLoadingLayoutProxy(false, true).setReleaseLabel("释放加载");
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the start reloads page 1, and a pull from the end only stops the
                // indicator without a request. Any other current mode also reloads page 1.
                if (list.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START) {
                    first();
                } else {
                    if (list.getCurrentMode()!=PullToRefreshBase.Mode.PULL_FROM_END) {
                        first();
                    } else {
                        // onRefreshComplete is needed here, because no request will end the
                        // refreshing state on this path.
                        list.onRefreshComplete();
                    }
                }

            }
        });
        refreshin();

    }

    private void first() {
        cpage = 1;
        Map<String, String> map = new HashMap<>();
        // Contacts.user must be set before this screen opens; getPhone on a null user throws.
        map.put("phoneNo", Contacts.user.getPhone());
        map.put("currentPage", cpage + "");
        map.put("pageSize", show_number + "");
        utils.getData(url, map, new NetListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.i("TAG",response.result);
                // Stops the indicator started by the pull or by setRefreshing in refreshin.
                list.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException error, String message) {
                showMessgeLong("获取佣金明细失败，稍后再试");
                // The indicator is stopped on failure as well, so the list never stays stuck in
                // the refreshing state.
                list.onRefreshComplete();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initmHanderl() {

    }

    // Triggers the initial pull-to-refresh load shortly after the view is set up
    private void refreshin() {
        // new Handler() binds to the looper of the thread that creates it, and run() later
        // executes on that same thread.
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                // setRefreshing shows the loading indicator, and first() issues the actual
                // request.
                list.setRefreshing();
                first();
            }
        }, 800);

    }

}
