/*
 * Shows a paged list of building-view records for the signed-in user (Contacts.user's id is sent
 * as counterId) in a pull-to-refresh list that can be pulled from either end. A pull from the top
 * resets to page 1 and replaces the list; a pull from the bottom asks for the next page and
 * appends it. Both paths set cPage and current before getData, and the network callbacks read
 * current to decide whether to clear data and whether to roll back cPage. Tapping a row opens
 * InformationActivity with that record's building id.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.PageHistory;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseActivity {
	private ImageView iv_back;
	private PullToRefreshListView list;
	/**
	 * Built over the same data list that getData fills, so notifyDataSetChanged is enough to
	 * redraw after a load.
	 */
	private Adapter<PageHistory.History> adapter;
	private List<PageHistory.History> data = new ArrayList<PageHistory.History>();
	private MNetUtils utils;
	private String url = "http://www.house-rent.example/rest/admin/showSeeBuildByCounterIdApp";
	private final int DEFAULT_SHOW_NUMBER = 10;
	/**
	 * Page size sent as "number"; the response's own number is what onSuccess compares against.
	 */
	private int current_show_number = DEFAULT_SHOW_NUMBER;
	/**
	 * One-based page index. It moves before the request is sent and is stepped back when a
	 * next-page load brings nothing or fails.
	 */
	private int cPage = 1;
	private String TAG =getClass().getSimpleName();
	enum NetState {
		REFRESHING, ONLOADING
	}

	/**
	 * Tells the network callbacks whether a reply replaces the list (REFRESHING) or is appended to
	 * it (ONLOADING).
	 */
	private final NetState DEFULAT_STATE = NetState.REFRESHING;
	private NetState current = DEFULAT_STATE;
	private TextView tv_head_title;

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
		setContentView(R.layout.activity_me_coustorm);
	}

	@Override
	public void findviewsByIds() {
		iv_back = (ImageView) findViewById(R.id.back);
		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH turns on pulling from the top and from the bottom. The labels below go only to the
		// bottom loading layout, through getLoadingLayoutProxy(false, true).
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		list.getLoadingLayoutProxy(false, true).setReleaseLabel("释放加载");

		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		adapter = new Adapter<PageHistory.History>(HistoryActivity.this, data,
				R.layout.layout_history_item) {

			@Override
			public void convert(ViewHold hold, int posion) {
				hold.setText(R.id.tv_build_name, data.get(posion).getBuildName())
						.setText(R.id.tv_build_time,
								data.get(posion).getCreateTime());

			}
		};
		list.setAdapter(adapter);

	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull direction picks the request: top means page 1 and replace, bottom means
				// the next page and append. Any other mode falls back to a refresh.
				if (list.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START) {
					cPage = 1;
					current = NetState.REFRESHING;
				} else if (list.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_END) {
					cPage++;
					current = NetState.ONLOADING;
				} else {
					cPage = 1;
					current = NetState.REFRESHING;
				}
				getData();

			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(HistoryActivity.this,
						InformationActivity.class);
				// The list's positions run one ahead of data, so position - 1 picks the tapped
				// record.
				intent.putExtra("data", data.get(position - 1).getBuildId());
				startActivity(intent);

			}
		});
		tv_head_title.setText("查看大厦联系人记录");
		// Loads the first page 800 ms after the listeners are set, with the refresh indicator
		// shown, so no pull is needed.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				list.setRefreshing();
				getData();
			}
		}, 800);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initmHanderl() {
	}

	private void getData() {
		if (utils == null) {
			utils = MNetUtils.getInstance();
		}
		Map<String, String> params = new HashMap<String, String>();
		// Request parameters: user id, page index and page size, all sent as strings.
		params.put("counterId", Contacts.user.getId());
		params.put("cpage", cPage + "");
		params.put("number", current_show_number + "");
		utils.getData(url, params, new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, responseInfo.result);
				Gson gson = new Gson();
				PageHistory pageHistory = gson.fromJson(responseInfo.result,
						PageHistory.class);
				// The indicator is stopped before the result is handled, so it ends even when the
				// page is empty.
				list.onRefreshComplete();
				if (current == NetState.REFRESHING) {
					data.clear();
				}
				if (pageHistory.getList() == null
						|| pageHistory.getList().size() == 0) {
					showMessgeShort("没用更多数据。");
					// Undoes the increment from a bottom pull, so the next pull asks for the same
					// page again.
					cPage--;
				}
				// Reports the end of the data when the page is short or is the last one. For
				// example, with number 10 a page of 7 items shows the message, and so does page 3
				// of 3.
				if (pageHistory.getList() != null
						&& (pageHistory.getList().size() < pageHistory.getNumber()
						|| pageHistory.getCpage() == pageHistory.getTotalPage())) {
					showMessgeLong("数据加载完毕");
				}
				if (pageHistory.getList() != null) {
					data.addAll(pageHistory.getList());
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				list.onRefreshComplete();
				if (current == NetState.ONLOADING) {
					// Only a next-page load rolls back cPage. A failed refresh stays on page 1 and
					// leaves the current list as it is.
					cPage--;
				}
				showMessgeLong("获取数据失败吗,请检查网络");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
