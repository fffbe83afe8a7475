/*
 * Shows one order's details and lets the user submit a progress note for it. onResume resolves the
 * order id, from a push notification's custom JSON or else the launching intent, and
 * getOrderInformation fetches the order. Its success callback calls setData, which first maps the
 * server's status text to currentState and then fills the views, showing contact details only once
 * the order is past ACCEPT_ORDER. The static buildBean carries a chosen building in through
 * changeBuildBean and is cleared in onStop. Submitting runs check, which needs a description and a
 * radio-selected status, and then apply posts the note behind a progress dialog.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.ch.cuilibrary.uitls.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.BuildBean;
import com.sc.sr.bean.OrderInformation;
import com.sc.sr.bean.PushMode;
import com.sc.sr.bean.Result;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

/*
 * 订单信息界面
 */
public class OrderInformationActivity extends BaseActivity {

	/**
	 * 请求码
	 */
	public static final int REQUEST_CODE = 0;
	public static final String ACTION = "com.sc.sr.activity.OrderInformationAction";

	private ImageView iv_back;
	private CheckBox cb_accept;
	private CheckBox cb_complete;
	private CheckBox cb_close;
	private TextView tv_relaseTime;
	private TextView tv_relaseName;
	private TextView tv_orderCode;
	private TextView tv_orderArea;
	private TextView tv_orderPrice;
	private TextView tv_relasePhone;
	private LinearLayout ll_input_content;
	private EditText et_descript;
	private Button btn_apply_descript;
	private RadioGroup rg;
	private Button btn_check_build;
	private TextView tv_build_name;
	private TextView tv_commentName;
	private TextView tv_commentTime;
	private TextView tv_commentPrice;
	private TextView tv_commentArea;
	private TextView tv_comentTotal;
	private TextView tv_commentBounse;
	private TextView tv_successTime;
	private LinearLayout ll_call;
	/**
	 * App订单跟进接口
	 */
	private String apply_order_descript = "http://www.server.example/rest/web/addOrderTrackApp";
	/**
	 * 订单id
	 */
	private String orderId;
	/**
	 * 网络请求工具类
	 */
	private MNetUtils utils;
	/**
	 * 选中的大厦
	 */
	private static BuildBean buildBean;

	/**
	 * 订单当前的状态
	 */
	public String statue = null;
	/**
	 * Set from the order's contact phone in every state; the ll_call click builds a tel: URI from
	 * it.
	 */
	private String phoneNumber;
	/**
	 * Starts as ACCEPT_ORDER, so until a response is applied, or when the status text matches none
	 * of the known values, the order is treated as still being grabbed.
	 */
	private OrderState currentState = OrderState.ACCEPT_ORDER;

	/**
	 * 将获取的数据设定到界面上
	 * 
	 * @param info
	 */
	public void setData(OrderInformation info) {
		// Must run before everything below, because it sets currentState, which initOrderProgress
		// (via initData) and the visibility choices here both read.
		sureOrderInfromation(info);
		initData();
		// 询房电话
		phoneNumber = info.getMentPhone();
		tv_relaseTime.setText("发单时间:"
				+ (info.getReleaseTime() == null ? "无" : info.getReleaseTime()));

		// Contact name and phone are shown only once the order has left the grabbing state; while
		// ACCEPT_ORDER they read "接单后查看" instead.
		if (currentState != OrderState.ACCEPT_ORDER) {

			tv_relaseName.setText("姓名:"
					+ (info.getMentName() == null ? "无" : info.getMentName()));
			tv_relasePhone.setText("联系方式:"
					+ (info.getMentPhone() == null ? "无" : info.getMentPhone()));
			// The call row starts GONE in findviewsByIds and is shown only here, when there is a
			// number to dial; this method never hides it again.
			if (info.getMentPhone() != null) {
				ll_call.setVisibility(View.VISIBLE);
			}
		} else {
			tv_relaseName.setText("接单后查看");
			tv_relasePhone.setText("接单后查看");
		}
		// A finished order (COLOSE_ORDER) takes no further progress notes, so the input area is
		// hidden; any other state shows it.
		if (currentState == OrderState.COLOSE_ORDER) {
			ll_input_content.setVisibility(View.GONE);
		} else {
			ll_input_content.setVisibility(View.VISIBLE);
		}
		// Each field falls back to "无" when null; otherwise the value gets its unit appended, e.g.
		// an area of 120 shows as "所需面积:120㎡".
		tv_orderCode.setText("所需积分:"
				+ (info.getCode() == null ? "无" : (info.getCode() + "分")));
		tv_orderArea.setText("所需面积:"
				+ (info.getOarea() == null ? "无" : (info.getOarea() + "㎡")));
		tv_orderPrice.setText("价格区间:"
				+ (info.getOprice() == null ? "无" : (info.getOprice() + "元")));

		// 成交信息
		tv_commentName
				.setText("接单人:"
						+ (info.getCounterName() == null ? "无" : info
								.getCounterName()));
		tv_commentTime
				.setText("接单时间:"
						+ (info.getCounterTime() == null ? "无" : info
								.getCounterTime()));
		tv_commentPrice
				.setText("成交单价:"
						+ (info.getPrice() == null ? "无" : (info.getPrice() + "元/㎡")));
		tv_commentArea
				.setText("成交面积:"
						+ (info.getArea() == null ? "无" : (info.getArea() + "㎡")));
		tv_comentTotal
				.setText("成交总价:"
						+ (info.getPriceCount() == null ? "无" : (info
								.getPriceCount() + "元")));
		tv_commentBounse
				.setText("佣金:"
						+ (info.getBonusFee() == null ? "无" : (info
								.getBonusFee() + "月租金")));
		tv_successTime
				.setText("成交时间:"
						+ (info.getSuccessTime() == null ? "无" : info
								.getSuccessTime()));

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.ll_call:
			// ACTION_CALL places the call directly rather than opening the dialer, which Android
			// allows only with the CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phoneNumber));
			startActivity(intent);
			break;
		case R.id.btn_check_build:
			// Opens SelectActivity tagged with "data"="OrderInformation"; the chosen building is
			// not read from a result here but shown in onResume from the static buildBean, which
			// changeBuildBean sets.
			intent.setClass(this, SelectActivity.class);
			intent.putExtra("data", "OrderInformation");
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.btn_descript:
			// check shows its own message on each failing case, so nothing more is needed when it
			// returns false.
			if (check()) {
				apply();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 主动申请订单进度
	 */
	private void apply() {
		// 5: 进度类型对话框
		final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.setTitleText("正在提交进度");

		sweetAlertDialog.setCancelable(true);
		sweetAlertDialog.show();

		// status is the radio-derived code; buildId is added only when a building is chosen, which
		// check requires for status "2" or "3".
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("description", et_descript.getText().toString());
		params.put("status", statue);
		// 只有部分状态要求选择大厦
		if (buildBean != null) {
			params.put("buildId", buildBean.getId());
		}

		// apply does not obtain utils itself; it relies on getOrderInformation, run in every
		// onResume, having set it before any click can happen.
		utils.postData(apply_order_descript,
				params, new NetListener() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.i("获得的数据", info.result);
						// The TypeToken lets Gson keep the generic argument of Result<String>,
						// which a plain class literal would lose.
						final Result<String> result = new Gson().fromJson(info.result,
								new TypeToken<Result<String>>() {
								}.getType());

						// The 800 ms delay keeps the spinner on screen briefly before the same
						// dialog instance switches to the success or error style.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (result.isSuccess()) {
									// 2: 成功类型
									sweetAlertDialog
											.setTitleText("提交订单信息成功")
											.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
								} else {
									// 1: 错误类型
									sweetAlertDialog
											.setTitleText("提交订单信息失败")
											.setContentText(result.getErrMsg())
											.changeAlertType(SweetAlertDialog.ERROR_TYPE);
								}
							}
						}, 800);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								sweetAlertDialog.setTitleText("提交订单信息失败")
								.changeAlertType(SweetAlertDialog.ERROR_TYPE);
							}
						}, 800);
					}
				});

	}

	/**
	 * 是否可以提交到网络
	 */
	private boolean check() {
		// Returns true only when the description is filled, a status is chosen and, for status "2"
		// or "3", a building is set; each failing case shows its own message and returns false.
		// E.g. description filled, rb_see picked (status "3") and no building yields "请填写大厦信息" and
		// false.
		boolean result = false;
		if (StringUtils.isEidtextnull(et_descript)) {
			result = true;
			if (statue == null) {
				showMessgeLong("请选择订单状态");
				result = false;
			} else if (statue.equals("2") || statue.equals("3")) {
				if (buildBean == null) {
					showMessgeLong("请填写大厦信息");
					result = false;
				}
			}
		} else {
			showMessgeLong("描述信息不能为空");
		}

		return result;
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_order_information);
	}

	@Override
	public void findviewsByIds() {
		iv_back = (ImageView) findViewById(R.id.back);
		cb_accept = (CheckBox) findViewById(R.id.cb_accept);
		cb_complete = (CheckBox) findViewById(R.id.cb_complete);
		cb_close = (CheckBox) findViewById(R.id.cb_close);
		tv_relaseTime = (TextView) findViewById(R.id.tv_relasetime);
		tv_relaseName = (TextView) findViewById(R.id.tv_name);
		tv_orderCode = (TextView) findViewById(R.id.tv_code);
		tv_orderArea = (TextView) findViewById(R.id.tv_area);
		tv_orderPrice = (TextView) findViewById(R.id.tv_price);
		tv_relasePhone = (TextView) findViewById(R.id.tv_phone);

		tv_commentName = (TextView) findViewById(R.id.tv_countername);
		tv_commentTime = (TextView) findViewById(R.id.tv_countertime);
		tv_commentPrice = (TextView) findViewById(R.id.tv_t_price);
		tv_commentArea = (TextView) findViewById(R.id.tv_t_area);
		tv_comentTotal = (TextView) findViewById(R.id.tv_t_total);
		tv_commentBounse = (TextView) findViewById(R.id.tv_bonusFee);
		tv_successTime = (TextView) findViewById(R.id.tv_successtime);

		et_descript = (EditText) findViewById(R.id.et_descript);
		btn_apply_descript = (Button) findViewById(R.id.btn_descript);
		rg = (RadioGroup) findViewById(R.id.rg);
		ll_input_content = (LinearLayout) findViewById(R.id.input_contetn);
		btn_check_build = (Button) findViewById(R.id.btn_check_build);
		tv_build_name = (TextView) findViewById(R.id.build_name);
		ll_call = (LinearLayout) findViewById(R.id.ll_call);
		// Stays hidden until setData finds a phone number for an order past ACCEPT_ORDER.
		ll_call.setVisibility(View.GONE);

	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
		btn_apply_descript.setOnClickListener(this);
		// The status comes only from this radio group, so statue stays null until the user picks
		// one.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				sureStatus(checkedId);
			}
		});
		btn_check_build.setOnClickListener(this);
		ll_call.setOnClickListener(this);
	}

	/**
	 * Maps the checked radio button to the status code sent to the server: rb_will gives "4",
	 * rb_see gives "3"; any other id leaves the previous value.
	 */
	private void sureStatus(int checkId) {
		switch (checkId) {
		case R.id.rb_will:
			statue = "4";
			break;
		case R.id.rb_see:
			statue = "3";
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		initOrderProgress();

	}

	@Override
	public void initmHanderl() {

	}

	/**
	 * 订单成交进度
	 */
	private void initOrderProgress() {
		// Boxes are only ever checked here, never cleared, so a later refresh reporting an earlier
		// state leaves previous ticks in place; ACCEPT_ORDER checks none.
		switch (currentState) {
		case COLOSE_ORDER:
			cb_close.setChecked(true);
			// 已关闭的订单也已成交，继续勾选成交
		case COMPLETE_ORDER:
			cb_complete.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 订单状态 接单中，成交，关闭
	 */
	enum OrderState {
		/**
		 * COMPLETE_ORDER is set for the tracking status text and COLOSE_ORDER for the
		 * completed-successfully text; see sureOrderInfromation.
		 */
		ACCEPT_ORDER, COMPLETE_ORDER, COLOSE_ORDER;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 是否由推送通知打开
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			String strJson = click.getCustomContent();
			PushMode model = new Gson().fromJson(strJson, PushMode.class);
			orderId = model.getOrderId();
		} else {
			// 获取intent
			orderId = getIntent().getStringExtra("orderId");
		}
		// Refetched on every resume, so returning from SelectActivity or from the background
		// reloads the order and reapplies setData.
		getOrderInformation();
		if (buildBean != null) {
			tv_build_name.setText("大厦名称:" + buildBean.getName());
		} else {
			tv_build_name.setText("请选择大厦");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onActivityStarted call in onResume so the push SDK sees both ends of the
		// visible period.
		XGPushManager.onActivityStoped(this);
	}

	/**
	 * 获取订单信息
	 */
	public void getOrderInformation() {
		// utils is created before the orderId check, so apply can use it even when no order id was
		// found.
		if (utils == null) {
			utils = MNetUtils.getInstance();
		}
		// With no order id nothing is requested and the views keep their layout defaults.
		if (orderId != null) {
			String url = "rest/admin/selectOrderListByOrderId";
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", orderId);
			utils.getData("http://www.server.example/" + url, params,
					new NetListener() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String testString = responseInfo.result;
							OrderInformation orderinformation = new Gson()
									.fromJson(responseInfo.result,
											OrderInformation.class);

							// The body is parsed straight into OrderInformation, not wrapped in a
							// Result envelope as apply's response is.
							setData(orderinformation);
						}

						@Override
						public void onFailure(HttpException error, String msg) {

							showMessgeLong("获取数据失败");
						}
					});
		}

	}

	private void sureOrderInfromation(OrderInformation info) {
		// The status text is matched exactly; an unmatched text leaves currentState as it was.
		if (info.getStatus().equals("订单跟踪中")) {
			currentState = OrderState.COMPLETE_ORDER;
		} else if (info.getStatus().equals("抢单中")) {
			currentState = OrderState.ACCEPT_ORDER;
		} else if (info.getStatus().equals("订单已完成成功")) {
			currentState = OrderState.COLOSE_ORDER;
		}
	}

	/**
	 * Static so another screen can hand over the selected building without holding this activity;
	 * the value lasts until this activity's next onStop.
	 */
	public static void changeBuildBean(BuildBean build) {
		buildBean = build;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing on stop keeps a building picked for one order from carrying over to the next
		// order opened here.
		buildBean = null;
	}

}
