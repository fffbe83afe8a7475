/*
 * Lists the signed-in user's orders, fetched by their counterId and the current status filter, in
 * a pull-to-refresh list that pages ten at a time. Pull down, refresh and chageFilter set
 * currentNetState to REFRESHING and reset to page 1, so the reply replaces data. Pull up sets
 * LOADING and moves to the next page, so the reply is appended. currentPage steps back when the
 * server returns a page past the end or a load fails, so the next pull-up asks for that page
 * again. Tapping an order opens its details by order id.
 */
package com.sc.sr.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.R;
import com.sc.sr.activity.LoginActivity;
import com.sc.sr.activity.OrderInformationActivity;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.MyOrder;
import com.sc.sr.bean.PagerOrder;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderFragment extends BaseFragment {

	private PullToRefreshListView list;
	private List<MyOrder> data = new ArrayList<MyOrder>();
	private Adapter<MyOrder> adapter;
	private MNetUtils utils;

	/**
	 * Pages start at 1 and are sent to the server as the cpage parameter.
	 */
	private int currentPage = 1;
	private final int DEFUALT_DISPLAY_COUNT=10;
	/**
	 * Its getName() value is sent as the status parameter; chageFilter replaces it.
	 */
	private OrdrState currentState = OrdrState.ALL_ORDER;
	/**
	 * Chooses clear-then-fill (REFRESHING) or append (LOADING) when a reply arrives.
	 */
	private NetState currentNetState = NetState.REFRESHING;

	enum NetState {
		LOADING, REFRESHING,NO_MORE

	}


	@Override
	public void findviewsById() {
		utils=MNetUtils.getInstance();
		list = (PullToRefreshListView) mView.findViewById(R.id.list);
		adapter = new Adapter<MyOrder>(mView.getContext(), data, R.layout.item_order_new) {
			@Override
			public void convert(ViewHold hold, int posion) {
				hold.getView(R.id.button).setVisibility(View.GONE);
				hold.getView(R.id.tv_descript).setVisibility(View.GONE);
				hold.setText(R.id.tv_relase_time, "发单时间:" + data.get(posion).getReleaseTime())
						.setText(R.id.tv_name, "客户姓名:" + data.get(posion).getMentName())
						.setText(R.id.tv_area, "面积:" + data.get(posion).getOarea())
						.setText(R.id.tv_price, "价格" + data.get(posion).getOprice())
						.setText(R.id.tv_order_statu, data.get(posion).getStatus())
						.setText(R.id.tv_user_name, "业务员:" + data.get(posion).getCounterName())
						.setText(R.id.tv_code, "接单时间:" + data.get(posion).getCounterTime())
						.setText(R.id.tv_phone, "客户电话:" + data.get(posion).getMentPhone());
			}
		};
		list.setAdapter(adapter);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		list.getLoadingLayoutProxy(false, true).setReleaseLabel("释放加载");
		// Called from findviewsById, so the first page loads once the views are built.
		refresh();
	}

	private void refresh() {
		// Deferred by 400 ms, then shows the refresh indicator and reloads page 1 in replace mode.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				currentPage=1;
				list.setRefreshing();
				currentNetState = NetState.REFRESHING;
				getMyOrder();
			}
		}, 400);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void setContextViews(LayoutInflater inflater) {
		mView=inflater.inflate(R.layout.fragment_me_order, null);
	}
	
	@Override
	public void setOnclickListener() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long id) {
				Intent intent=new Intent(mView.getContext(), OrderInformationActivity.class);
				// Subtracts 1 because PullToRefreshListView puts its refresh header at position 0,
				// so the first order is at position 1.
				intent.putExtra("orderId", data.get(postion-1).getOid()); 				 
				startActivity(intent);
			}
		});
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> arg0) {
				// Pull down reloads page 1. Pull up asks for the next page. Any other mode is
				// treated as a refresh.
				if (list.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START) {
					currentNetState = NetState.REFRESHING;
					currentPage = 1;
					getMyOrder();
				} else if (list.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_END) {
					currentNetState = NetState.LOADING;
					currentPage++;
					getMyOrder();
				}else{
					currentNetState = NetState.REFRESHING;
					currentPage = 1;
					getMyOrder();
				}
			}
		});
	}

	public void getMyOrder() {
		// With no user there is no counterId to send, so the spinner is stopped and the login
		// screen opens.
		if (Contacts.user == null) {
			list.onRefreshComplete();
			startActivity(new Intent(mView.getContext(), LoginActivity.class));
		} else {
			String url ="rest/admin/selectOrderListByCounter";
			Map<String, String> params = new HashMap<String, String>();
			params.put("status", currentState.getName());
			params.put("counterId", Contacts.user.getId());
			params.put("cpage", currentPage + "");
			params.put("number", DEFUALT_DISPLAY_COUNT+"");//默认显示十条
			utils.getData("http://www.app.example/"+url, params, new NetListener() {
				@Override
				public void onSuccess(ResponseInfo<String> reponse) {
					PagerOrder page = new Gson().fromJson(reponse.result, PagerOrder.class);
					if (currentNetState == NetState.REFRESHING) {
						data.clear();
					}
					// Example: with 3 total pages, a pull-up from page 3 asks for page 4; the
					// server reports cpage 4, so currentPage goes back to 3 and the toast says
					// there is no more data.
					if (page.getCpage() > page.getTotalPage() && page.getCpage() != 1) {
						currentPage--;
						Toast.makeText(mView.getContext(), "无更多数据", Toast.LENGTH_SHORT).show();
					}
					// An empty page shows "无数据", both on a first load with no orders and when
					// paging past the end.
					if (page.getList().size()==0){
						Toast.makeText(mView.getContext(), "无数据", Toast.LENGTH_SHORT).show();
					}
					data.addAll(page.getList());
					adapter.notifyDataSetChanged();
					list.onRefreshComplete();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					list.onRefreshComplete();
					// Only a load rolls back: a failed pull-up from page 2 to 3 returns
					// currentPage to 2, while a refresh has already set page 1 and keeps it.
					if (currentNetState == NetState.LOADING) {
						currentPage--;
					}
					Toast.makeText(mView.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Switching status resets to page 1 in replace mode, so orders from the old filter are cleared
	 * when the reply arrives.
	 */
	public void chageFilter(OrdrState state) {
		currentPage = 1;
		this.currentState = state;
		list.setRefreshing();
		currentNetState = NetState.REFRESHING;
		getMyOrder();
	}
}
