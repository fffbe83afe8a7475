/*
 * Shows a pull-to-refresh list of open orders from the server and lets the user claim one with a
 * progress button. Loading replaces the shared order list and redraws the adapter. A claim changes
 * the order's stored button state, which updateButtonState turns into progress and clickability.
 * On success the order is dropped from the list a second later. Because each row redraw reads the
 * state from its OrderBean, reused rows keep showing the right button state.
 */
package com.sc.sr.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.ch.cuilibrary.button.CircularProgressButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.OrderBean;
import com.sc.sr.bean.Page;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectOrderFragment extends BaseFragment {
	private PullToRefreshListView list;
	private Adapter<OrderBean> adapter = null;
	/**
	 * Backs the adapter and is changed only on the UI thread by the network callbacks, each change
	 * followed by notifyDataSetChanged.
	 */
	private List<OrderBean> data = new ArrayList<OrderBean>();
	private MNetUtils utils;

	@Override
	public void onClick(View v) {

	}

	@Override
	public void findviewsById() {
		list = (PullToRefreshListView) mView.findViewById(R.id.list);
		adapter = new Adapter<OrderBean>(mView.getContext(), data,
				R.layout.item_order_new) {
			@Override
			public void convert(final ViewHold hold,final  int posion) {
				final CircularProgressButton button = (CircularProgressButton) hold.getView(R.id.button);
				// A fresh order has no state yet; giving it the idle state is needed because
				// updateButtonState switches on it and would throw on null.
				if (data.get(posion).getCurrentState() == null) {
					data.get(posion).setCurrentState(
							OrderBean.ButtonState.OPTION_ONCLICK);
				}
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Looks up the order by position when clicked, so it acts on whatever
						// order now sits at that index.
						robOrder(data.get(posion), button);
					}
				});
				// after setOnClickListener, which makes the button clickable again
				updateButtonState(data.get(posion), button);
				hold.setText(R.id.tv_relase_time,
						"订单生成时间" + data.get(posion).getReleaseTime())
						.setText(R.id.tv_name,
								"客户姓名:" + data.get(posion).getName())
						.setText(R.id.tv_area,
								"面积:" +data.get(posion).getArea())
						.setText(R.id.tv_price,
								"价格:" + data.get(posion).getPrice())
						.setText(R.id.tv_descript,"需求描述:\n\t\t\t\t"+data.get(posion).getDescription())
						.setText(R.id.tv_code, "所需积分:" + data.get(posion).getCode()+"分")
						.setText(R.id.tv_user_name, "管理员:"+data.get(posion).getUserName())
						;
			}
		};
		// Starts the first load half a second after the views are bound, showing the refresh
		// spinner while it runs; this runs on every onCreateView, so each view creation fetches
		// again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				list.setRefreshing();
				getAllOrder();
			}
		}, 500);

	}

	@Override
	public void setContextViews(LayoutInflater inflater) {
		mView = inflater.inflate(R.layout.fragment_all_order, null);
		utils = MNetUtils.getInstance();
	}

	@Override
	public void setOnclickListener() {
		// 绑定布局
		list.setAdapter(adapter);
		list.setOnRefreshListener(new  PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getAllOrder();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Fetches every open order and replaces the list; both outcomes end the refresh spinner first.
	 */
	public void getAllOrder() {
		String url = "rest/admin/selectOrderReloseStatus";
		utils.getData(Contacts.ROOT_URL + url, new NetListener() {

			@Override
			public void onSuccess(ResponseInfo<String> reponse) {
				list.onRefreshComplete();
				List<OrderBean> bean = new Gson().fromJson(reponse.result,
						new TypeToken<List<OrderBean>>() {
						}.getType());
				// Clearing before adding makes each reply replace, not append to, the earlier
				// rows.
				data.clear();
				data.addAll(bean);
				adapter.notifyDataSetChanged();
				// An empty reply still clears the list, then tells the user the pool is empty.
				if (bean.size() == 0) {
					Toast.makeText(mView.getContext(), "订单池中没有数据",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				list.onRefreshComplete();
				new SweetAlertDialog(mView.getContext(), SweetAlertDialog.ERROR_TYPE).setTitleText("获取数据失败")
						.setContentText("服务器异常").show();
			}
		});
	}

	/**
	 * 抢单
	 * 
	 * @param bean
	 * @param button
	 */
	public void robOrder(final OrderBean bean,
			final CircularProgressButton button) {
		// The progress state is set before the request so the button is already disabled and
		// cannot send a second claim while this one is pending.
		bean.setCurrentState(OrderBean.ButtonState.OPTION_PROGROSS);
		updateButtonState(bean, button);
		String url = "rest/admin/counterToDoOrder";
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", bean.getId());
		// Needs a logged-in user, since the counter id comes from Contacts.user.
		params.put("counterId", Contacts.user.getId());
		utils.getData(Contacts.ROOT_URL + url, params, new NetListener() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.i("RobOrder", result.result);
				Page page = new Gson().fromJson(result.result, Page.class);
				if (page.isSuccess()) {
					bean.setCurrentState(OrderBean.ButtonState.OPTION_SUCCESS);
					button.setProgress(100);
					// The order is removed after 1000 ms so the finished progress animation stays
					// visible before the row disappears.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							data.remove(bean);
							adapter.notifyDataSetChanged();
						}
					}, 1000);
				} else {
					// A server refusal and a network failure both leave the order in the failed
					// state, which keeps its button disabled until the list is reloaded.
					bean.setCurrentState(OrderBean.ButtonState.OPTION_FAILE);
					button.setProgress(-1);
					Toast.makeText(mView.getContext(), page.getErrMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException exception, String erro) {
				bean.setCurrentState(OrderBean.ButtonState.OPTION_FAILE);
				button.setProgress(-1);
				Toast.makeText(mView.getContext(), "抢单失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Maps an order's state to the button: idle is progress 0 and clickable; claiming is 50;
	 * success is 100; failure is -1. Only the idle state is clickable. The state must be non-null,
	 * since a switch on a null enum throws NullPointerException.
	 */
	public void updateButtonState(OrderBean orderBean,
			CircularProgressButton button) {
		button.setIndeterminateProgressMode(true); // turn on indeterminate
													// progress
		switch (orderBean.getCurrentState()) {
		case OPTION_ONCLICK:
			button.setProgress(0);
			button.setClickable(true);
			break;
		case OPTION_PROGROSS:
			button.setProgress(50);
			button.setClickable(false);
			break;
		case OPTION_SUCCESS:
			button.setProgress(100);
			button.setClickable(false);
			break;
		case OPTION_FAILE:
			button.setProgress(-1);
			button.setClickable(false);
			break;
		default:
			break;
		}
	}

}
