/*
 * Lists the user's withdrawal records as a paged pull-to-refresh list. BaseActivity's hooks set
 * the layout, find the views and then wire the listeners, and the last of these builds the adapter
 * and schedules the first load. Each pull asks getData for a page: pulling down goes back to page
 * 1 and pulling up moves current_page forward. Each response is added to the shared data list,
 * which the adapter draws and the item click reads to open the detail screen for one record.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ch.cuilibrary.uitls.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.Card;
import com.sc.sr.bean.NewPage;
import com.sc.sr.bean.WithrawalsDetailBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithrawalsDetailsActivity extends BaseActivity {
    private PullToRefreshListView list;
    /**
     * Backs both the adapter and item clicks; a page-1 response replaces its contents and later
     * pages are appended.
     */
    private List<WithrawalsDetailBean> data = new ArrayList<WithrawalsDetailBean>();
    private Adapter<WithrawalsDetailBean> adapter;

    /**
     * Page size sent as pageSize; it is kept as a String because the request parameters are a
     * String-to-String map.
     */
    private final String DEFAULT_SHOW_NUMBER = "10";
    private String current_show_number = DEFAULT_SHOW_NUMBER;
    /**
     * 1-based page number, moved by onRefresh and stepped back by getData when a later page comes
     * back empty or the request fails.
     */
    private int current_page = 1;
    private MNetUtils utils;
    private ImageView iv_back;
    private String url = "http://www.shop.example/rest/web/getWithdrawRecordListApp";
    private String TAG = getClass().getSimpleName();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AppManager.getAppManager().killActivity(this);
                break;
            default:
                break;
        }

    }

    @Override
    public void setContentViews() {
        setContentView(R.layout.activity_withrawals_details);
        utils = MNetUtils.getInstance();
    }

    @Override
    public void findviewsByIds() {
        iv_back = (ImageView) findViewById(R.id.back);
        list = (PullToRefreshListView) findViewById(R.id.listView);
    }

    @Override
    public void setOnclickListener() {
        iv_back.setOnClickListener(this);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时，显示的提示
        list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 刷新时
        list.getLoadingLayoutProxy(false, true).setReleaseLabel("释放加载");// 上拉达到一定距离时，显示的提示
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WithrawalsDetailsActivity.this, WithalsInformationActivity.class);
                Bundle bundle = new Bundle();
                // Click positions sit one higher than the matching index in data, so position 1
                // opens data.get(0).
                bundle.putSerializable("data", data.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts at page 1, pulling up asks for the next page, and any
                // other mode is handled like a pull-down.
                if (list.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START) {
                    current_page = 1;
                    getData();
                } else if (list.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_END) {
                    current_page++;
                    getData();
                } else {
                    current_page = 1;
                    getData();
                }
            }
        });
        // The adapter has to exist before fist() schedules the first load, because getData's
        // success path calls adapter.notifyDataSetChanged().
        initAdapter();
        fist();
    }

    /**
     * Sends phoneNo, pageNo and pageSize, so Contacts.user must already be set. The success and
     * failure callbacks both first call onRefreshComplete, which ends the loading header whatever
     * the outcome.
     */
    private void getData() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phoneNo", Contacts.user.getPhone());
        param.put("pageNo", current_page + "");
        param.put("pageSize", current_show_number);
        utils.getData(url, param, new NetListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                list.onRefreshComplete();
                Log.i(TAG, responseInfo.result);
                // Parses the body into a page wrapper; only errCode "200" counts as success, and a
                // null errCode leads to no message and no change.
                NewPage<WithrawalsDetailBean> response = new Gson().fromJson(responseInfo.result, new TypeToken<NewPage<WithrawalsDetailBean>>() {
                }.getType());
                if (response == null)
                    showMessgeLong("数据为空");
                else if (response.getErrCode() != null) {
                    if (response.getErrCode().equals("200")) {
                        // An empty page undoes the pull-up's increment: at page 3 a pull-up
                        // requests page 4, gets nothing, and current_page returns to 3, so the
                        // next pull-up asks for page 4 again.
                        if (response.getList() == null || response.getList().size() == 0) {
                            showMessgeLong("服务器无更多数据");
                            if (current_page > 1)
                                current_page--;
                        } else {
                            // Page 1 clears the old rows first, so a pull-down replaces the list
                            // instead of duplicating it.
                            if (current_page == 1) {
                                data.clear();
                            }
                            data.addAll(response.getList());
                            adapter.notifyDataSetChanged();
                        }
                    } else
                        showMessgeLong("无更多数据");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                list.onRefreshComplete();
                showMessgeLong("获取数据失败");
                // Same rollback as for an empty page, so a failed pull-up does not skip a page.
                if (current_page > 1)
                    current_page--;
            }
        });
    }

    private void initAdapter() {
        adapter = new Adapter<WithrawalsDetailBean>(this, data, R.layout.layout_item_withdrawals) {
            @Override
            public void convert(ViewHold viewHold, int position) {
                // The status text picks the icon; any value other than the two named states gets
                // the success icon.
                if (data.get(position).getStatus().equals("划款中")) {
                    viewHold.setImageId(R.id.statu, R.drawable.withwals_doing);
                } else if (data.get(position).getStatus().equals("划款失败")) {
                    viewHold.setImageId(R.id.statu, R.drawable.withwals_faile);
                } else
                    viewHold.setImageId(R.id.statu, R.drawable.withwals_success);
                // Shows the amount followed by 元 and a card label with the last four characters of
                // getNo(): a number ending 4321 gives "/尾号4321". getNo() needs at least four
                // characters.
                viewHold.setText(R.id.tv_money, data.get(position).getWithdrawMoney() + "元")
                        .setText(R.id.type, sureBankIcon(data.get(position).getCardType()).getName() + "/尾号" + data.get(position).getNo().substring(data.get(position).getNo().length() - 4, data.get(position).getNo().length()))
                        .setText(R.id.create_time, data.get(position).getCreateTime());
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initmHanderl() {

    }

    private void fist() {
        // Waits 800 ms, then shows the refreshing header and loads with current_page still at 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.setRefreshing();
                getData();
            }
        }, 800);
    }

    /**
     * Maps a card type name to the Card constant whose getName() matches it; any name with no
     * match falls back to Card.ABC.
     */
    private Card sureBankIcon(String bankName) {
        return bankName.equals(Card.ABC.getName()) ? Card.ABC :
                bankName.equals(Card.ALIPAY.getName()) ? Card.ALIPAY :
                        bankName.equals(Card.BOC.getName()) ? Card.BOC :
                                bankName.equals(Card.CCB.getName()) ? Card.CCB :
                                        bankName.equals(Card.ICBC.getName()) ? Card.ICBC :
                                                bankName.equals(Card.GD.getName()) ? Card.GD :
                                                        bankName.equals(Card.ZS.getName()) ? Card.ZS :
                                                                bankName.equals(Card.MS.getName()) ? Card.MS : bankName.equals(Card.JT.getName()) ? Card.JT : Card.ABC;
    }

}
