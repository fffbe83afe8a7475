/*
 * Shows a paged, pull-to-refresh list of the counter's rental appointments, fetched as JSON
 * through MNetUtils. Pulling down or the delayed start-up load resets cpage to 1 and replaces
 * data, while pulling up increments cpage and appends. firstGet sends status, page, page size and
 * the user's counter id, and its callbacks merge the PageCoustorm result, end the refresh
 * animation and report empty or finished pages. cpage and currentNetState are shared between the
 * refresh listener and the callbacks, so both are set before each request starts. Tapping a row
 * opens CoustormInformationActivity with that entry's Oid.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ch.cuilibrary.uitls.Log;
import com.ch.cuilibrary.uitls.StringUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.PageCoustorm;
import com.sc.sr.bean.PageCoustorm.Coustorm;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的秒租
 * 
 */
public class MeCoustormActivity extends BaseActivity {

	private ImageView iv_back; // 返回
	private PullToRefreshListView list_view; // 列表

	private final String url = "http://www.rental.example/rest/web/getAppointmentRentalListByCounterApp"; // 网络地址

	/**
	 * 列表的数据
	 */
	private List<Coustorm> data = new ArrayList<Coustorm>();

	/**
	 * 列表的适配器
	 */
	private Adapter<Coustorm> adapter;
	private int cpage = 1; // 当前页码
	private final int DEFAULT_SHOW_NUMBER = 10; // 默认每页显示数量
	private int current_show_number = DEFAULT_SHOW_NUMBER;
	/**
	 * Never reassigned here, so the status parameter is always sent as null.
	 */
	private String current_satau = null; // 默认状态
	private final String TAG = getClass().getSimpleName(); // 获取日志的标签
	private MNetUtils utils; // 封装好的网络访问接口
	/**
	 * Decides in onSuccess whether data is cleared before adding the page; starts as REFRESHING so
	 * the first load replaces the list.
	 */
	private NetState currentNetState = NetState.REFRESHING;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back: // 返回键
			AppManager.getAppManager().killActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void setContentViews() {

		setContentView(R.layout.activity_me_coustorm);
		utils = MNetUtils.getInstance();
	}

	@Override
	public void findviewsByIds() {

		iv_back = (ImageView) findViewById(R.id.back);
		list_view = (PullToRefreshListView) findViewById(R.id.list);

		adapter = new Adapter<Coustorm>(this, data,
				R.layout.layout_item_mecoustorm) {

			@Override
			public void convert(ViewHold holder, int position) {

				Coustorm bean = data.get(position);

				// tv_state is set only when getState is null and the order status is "1"; in other
				// cases this method does not set it.
				if (bean.getState() == null) {

					if (bean.getOrderStatus().equals("1")) {

						holder.setText(R.id.tv_state, "等待秒租分配业务员"
								+"-"+bean.getCreateTime());
					}
				}
				holder.setText(R.id.contenname, "业务员联系电话"
						+ bean.getPhoneName());
				// A null name or description falls back to the 未填 text instead of printing null.
				holder.setText(R.id.real_name,
						bean.getRealName() == null ? "客户姓名:未填" : "客户姓名:"
								+ bean.getRealName());
				holder.setText(R.id.tv_descript,
						bean.getDescription() == null ? "描述:未填" : "描述:"
								+ bean.getDescription());
			}
		};

		list_view.setAdapter(adapter);
	}

	@Override
	public void setOnclickListener() {

		iv_back.setOnClickListener(this); // 返回
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(MeCoustormActivity.this , CoustormInformationActivity.class);
				// Indexes data at position - 1, so position 1 maps to the first entry.
				intent.putExtra("data", data.get(position - 1).getOid());
				startActivity(intent);
			}
		});

		// 加载数据的状态
		list_view.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// The mode picks the paging action: start resets to page 1 and replaces, end
				// advances one page and appends, and any other mode is treated like a reset.
				if (list_view.getCurrentMode()==Mode.PULL_FROM_START) { // 下拉刷新的数据
					cpage = 1;
					currentNetState = NetState.REFRESHING;
					firstGet();
				} else if (list_view.getCurrentMode()==Mode.PULL_FROM_END) { // 上拉刷新的时候
					currentNetState = NetState.LOADING;
					cpage++;
					firstGet();
				} else { // 其他情况重新刷新
					cpage = 1;
					currentNetState = NetState.REFRESHING;
					firstGet();
				}
			}
		});

		list_view.setMode(Mode.BOTH); // 上拉加载更多、下拉刷新

		// The (false, true) proxy relabels only the bottom loading view used for pull-up.
		list_view.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		list_view.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		list_view.getLoadingLayoutProxy(false, true).setReleaseLabel("释放加载");

		refreshing();
	}

	@Override
	public void initData() {

		
		
	}

	@Override
	public void initmHanderl() {

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void refreshing() {

		// Waits 500 ms, then shows the refreshing header and loads page 1 with whatever state
		// currentNetState holds at that time.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				cpage = 1;
				list_view.setRefreshing();
				firstGet();
			}
		}, 500);
	}

	/**
	 * 网络获取列表数据
	 */
	private void firstGet() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("status", current_satau); //状态
		params.put("cpage", cpage + ""); // 页码
		params.put("number", current_show_number + ""); // 当前显示数量
		// Contacts.user must already be set, since its id is read for every request.
		params.put("counterId", Contacts.user.getId()); // 柜台id
		Log.i(TAG, StringUtils.transMapToString(params));

		utils.getData(url, params, new NetListener() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Log.i(TAG, responseInfo.result);
				PageCoustorm page = new Gson().fromJson(responseInfo.result,
						PageCoustorm.class);

				// Only a refresh clears the old rows; a load-more keeps them and appends the new
				// page.
				if (currentNetState == NetState.REFRESHING) {
					data.clear();
				}
				if (page.getList() != null) {
					data.addAll(page.getList());
				}
				adapter.notifyDataSetChanged();
				list_view.onRefreshComplete();

				// An empty page on load-more steps cpage back, so the next pull-up asks for the
				// same page again: at cpage 3, pulling up requests 4, gets nothing and returns to
				// 3.
				if (page.getList() == null || page.getList().size() == 0) {

					showMessgeLong("服务器无数据");
					if (currentNetState != NetState.REFRESHING) {
						cpage--;
					}
				} else {

					// Fewer items than the page size, or reaching the last page, ends paging: with
					// number 10 and 7 items returned, the message shows.
					if (page.getList().size() < page.getNumber()
							|| page.getCpage() == page.getTotalPage()) {
						showMessgeLong("数据已经完毕");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

				showMessgeLong("获取我的秒赚失败");
				list_view.onRefreshComplete();
				// A failed load-more also undoes its cpage++; a failed refresh leaves cpage at 1.
				if (currentNetState != NetState.REFRESHING) {
					cpage--;
				}
			}
		});
	}

	enum NetState {
		LOADING, REFRESHING, NO_MORE
	}
}
