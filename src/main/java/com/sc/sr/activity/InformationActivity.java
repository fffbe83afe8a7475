/*
 * Shows the detail screen for one building whose id arrives as the "data" intent extra. initData
 * sends two GET requests: the building detail, answered through this activity's own onSuccess, and
 * the panorama list, answered by a separate anonymous listener that fills bean. The detail reply
 * and the appointment POST share onSuccess, so currentBiz records which of the two was sent last
 * and decides how the reply is parsed. setData fills the views from build and lists at most five
 * house types, and getMore appends the rest. Clicks route through onClick to the picture viewers,
 * the panorama screen, calling, navigation, sharing and the appointment form.
 */
package com.sc.sr.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.ch.cuilibrary.htmltextview.HtmlTextView;
import com.ch.cuilibrary.uitls.Log;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.App;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.baidumap.NaviBaiduMap;
import com.sc.sr.bean.BuildBean;
import com.sc.sr.bean.BuildRotationBean;
import com.sc.sr.bean.HouseBean2;
import com.sc.sr.bean.ResultMsg;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.share.ShareBean;
import com.sc.sr.ui.ListViewForScrollView;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.ui.MyScollview;
import com.sc.sr.utils.KeyBoardUtils;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.ScreenUtils;
import com.sc.sr.utils.StringUtils;
import com.sc.sr.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼盘详情
 */
public class InformationActivity extends BaseActivity implements NetListener {
	private ImageView iv_mark, iv_back, iv_share_icon;
	private LinearLayout ll_content,ll_call, ll_weixin;
	private TextView tv_elevator, tv_navi, tv_air_conditioner, tv_net, tv_parking, tv_layer_height,
			tv_layer_number, tv_property, tv_settled_enterprise, tv_price, tv_name, tv_site, tv_count,
			tv_are, tv_pic_counta, tv_quan_count, tv_getmore ,tv_utinte;
	private HtmlTextView tv__describe;
	private Button btn_getmore, btn_met, btn_see_connctor;
	private MyScollview scrollView;
	private ListViewForScrollView ls;
	private EditText et_messge, et_name, et_phone;
	private RelativeLayout rl_piccount, rl_picquan;
	private ViewGroup.LayoutParams params, llLayoutParams;
	private View root;
	/**
	 * Null until the detail reply is parsed in onSuccess; the click branches that need it either
	 * check for null or catch the resulting exception.
	 */
	BuildBean build;
	private MNetUtils utils;
	private MyProssbar bar;
	private final int GET_INFORMATION = 1;
	private final int POST_INFORMATION = 2;
	/**
	 * Stays -1 until initData sets GET_INFORMATION; a reply arriving while it matches neither
	 * constant only hides the progress bar.
	 */
	private int currentBiz = -1;
	private Adapter<HouseBean2> adapter = null;
	/**
	 * Backing list of the adapter, so a list position is also an index into it; it is filled only
	 * from build.getPageHouseDetails().
	 */
	private List<HouseBean2> data = null;
	private final String TAG = getClass().getSimpleName();
	/**
	 * Sent with both GET requests and reused for the contact screen and the share link.
	 */
	private String buldId = null;
	/**
	 * Null until the panorama reply arrives; the panorama click passes whatever it holds at that
	 * moment.
	 */
	private BuildRotationBean bean = null;

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_information);
		// Shown by initData and postMet, hidden again by either onSuccess or onFailure of this
		// activity.
		bar = new MyProssbar();
		utils = MNetUtils.getInstance();
	}

	@Override
	public void findviewsByIds() {
		tv_elevator = (TextView) findViewById(R.id.tv_elevator);
		tv_settled_enterprise = (TextView) findViewById(R.id.tv_settled_enterprise);
		tv_air_conditioner = (TextView) findViewById(R.id.tv_air_conditioner);
		tv_net = (TextView) findViewById(R.id.tv_net);
		tv_parking = (TextView) findViewById(R.id.tv_parking);
		tv_layer_height = (TextView) findViewById(R.id.tv_layer_height);
		tv_layer_number = (TextView) findViewById(R.id.tv_layer_number);
		tv_property = (TextView) findViewById(R.id.tv_property);
		iv_mark = (ImageView) findViewById(R.id.mark);
		ll_content = (LinearLayout) findViewById(R.id.content);
		scrollView = (MyScollview) findViewById(R.id.sc);
		tv_navi = (TextView) findViewById(R.id.tv_navi);
		iv_back = (ImageView) findViewById(R.id.back);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_site = (TextView) findViewById(R.id.tv_site);
		tv_count = (TextView) findViewById(R.id.havacount);
		tv_are = (TextView) findViewById(R.id.tv_area);
		ls = (ListViewForScrollView) findViewById(R.id.list);
		btn_getmore = (Button) findViewById(R.id.btn_getmore);
		root = findViewById(R.id.root);
		tv_pic_counta = (TextView) findViewById(R.id.tv_pic_count);
		tv_quan_count = (TextView) findViewById(R.id.tv_quan_count);
		rl_piccount = (RelativeLayout) findViewById(R.id.piccount);
		rl_picquan = (RelativeLayout) findViewById(R.id.picquan);
		tv__describe = (HtmlTextView) findViewById(R.id.describe);
		tv_getmore = (TextView) findViewById(R.id.tv_getmore);
		ll_call = (LinearLayout) findViewById(R.id.ll_phone);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		et_name = (EditText) findViewById(R.id.et_met_name);
		et_phone = (EditText) findViewById(R.id.et_met_phone);
		et_messge = (EditText) findViewById(R.id.et_met_messge);
		btn_met = (Button) findViewById(R.id.btn_met);
		btn_see_connctor = (Button) findViewById(R.id.btn_see_connctor);
		tv_utinte = (TextView) findViewById(R.id.tv_utinte);
		iv_share_icon = (ImageView) findViewById(R.id.iv_share_icon);
	}

	@Override
	@SuppressLint("NewApi")
	public void setOnclickListener() {
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		iv_mark.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_getmore.setOnClickListener(this);
		rl_piccount.setOnClickListener(this);
		rl_picquan.setOnClickListener(this);
		tv_getmore.setOnClickListener(this);
		ll_call.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_weixin.setVisibility(View.GONE);
		btn_met.setOnClickListener(this);
		tv_navi.setOnClickListener(this);
		iv_share_icon.setOnClickListener(this);
		btn_see_connctor.setOnClickListener(this);
		// The clicked position indexes data directly, and that house item is passed on as the
		// "data" extra.
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(InformationActivity.this, HouseInformationActivity.class);
				intent.putExtra("data", InformationActivity.this.data.get(position));
				startActivity(intent);
			}
		});
		// Registers the layout listener that toggles the appointment button.
		setViewThreeListener();
	}

	@Override
	public void onClick(View v) {
		// A fresh intent and bundle are built on every click, even for branches that start no
		// activity.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.picquan:
			intent.setClass(this, RotationActivity.class);
			bundle.putSerializable("data", bean);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.back:
			// The keyboard is closed first so it does not stay on screen after this activity is
			// removed.
			KeyBoardUtils.closeKeyboard(et_messge, this);
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.btn_getmore:
			getMore();
			btn_getmore.setVisibility(View.GONE);
			break;
		case R.id.mark:
			// Returns early before the detail has come or when the building has no pictures, so the
			// image viewer never opens with an empty array.
			if (build == null || build.getPicUrls() == null || build.getPicUrls().length == 0) {
				return;
			} else {
				intent.setClass(this, ImagedetailsActivity.class);
				bundle.putStringArray("image_urls", build.getPicUrls());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.btn_see_connctor:
			intent.putExtra("data", buldId);
			intent.setClass(this, BuildPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.piccount:
			if (build == null || build.getPicUrls() == null || build.getPicUrls().length == 0) {
				return;
			}
			intent.setClass(this, ImagedetailsActivity.class);
			bundle.putStringArray("image_urls", build.getPicUrls());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.tv_navi:
			// A null location means no fix yet: the shared location client is started and the user
			// is asked to try again, without navigating.
			if(Contacts.location == null){
				Toast.makeText(this, "正在定位中 请稍后再试", 1000).show();
				MainActivity.mLocationClient.start();
				return;
			}
			LatLng end;
			try {
				end = new LatLng(Double.parseDouble(build.getLatitude()), Double.parseDouble(build.getLongitude()));
			} catch (Exception e) {
				// No detail yet, or a building without (numeric) coordinates: nowhere to navigate to.
				showMessgeShort("暂无该楼盘位置");
				return;
			}
			Toast.makeText(this, "正在为您启动百度地图导航...", 3000).show();
			// This screen is closed before navigation starts, so going back from navigation does
			// not return here.
			finish();
			NaviBaiduMap.navai(Contacts.location, end, InformationActivity.this,build.getName());
			break;
		case R.id.ll_weixin:
			// Any exception from copying the id or opening the messaging app ends in the prompt to
			// install that app.
			try{
			Utility.copy(this, "rentals_service");
			Utility.openWeixin(this);
			showMessgeLong("在微信添加好友处粘贴即可添加");
			}catch(Exception e){
				showMessgeLong("请先安装微信");
			}
			break;
		case R.id.ll_phone:
			// ACTION_CALL dials at once rather than opening the dialer, which on Android needs the
			// CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		case R.id.btn_met:
			// The first press only scrolls to the bottom so the form becomes visible; a press
			// while the view already reaches the bottom submits it.
			if (isScrollbotoom()) {
				postMet();
			} else {
				scrollView.fullScroll(View.FOCUS_DOWN);
				return;
			}
			break;
		case R.id.iv_share_icon:
			// Sharing needs build for the title and summary, so nothing happens before the detail
			// has loaded.
			if (build == null) {
				return;
			}
			ShareBean shareBean = new ShareBean();
			shareBean.setAppName("秒租");
			shareBean.setPicUrl("http://www.rentals.example/img2/header/logo.png");
			shareBean.setSummary(build.getDescription());
			shareBean.setTitle("秒租为你推荐："+build.getName());
			shareBean.setUrl("http://www.rentals.example/buildDetail/"+buldId+".html");
			bundle.putSerializable("data", shareBean);
			intent.putExtras(bundle);
			intent.setClass(this, ShareActivity.class);
			startActivity(intent);
			break;
		default:
			break;

		}
	}

	@Override
	public void initData() {
		data = new ArrayList<HouseBean2>();
		// Each row shows area, a price line made of unit price plus unit plus "起", the top picture
		// and the decoration type, all read from data by position.
		adapter = new Adapter<HouseBean2>(this, data, R.layout.item_house) {

			@Override
			public void convert(ViewHold hold, int posion) {
				Log.i("TAG", String.valueOf(InformationActivity.this.data.get(posion).getBuildName()) + InformationActivity.this.data.get(posion).getTopPic());
				hold.setText(R.id.area, InformationActivity.this.data.get(posion).getArea() + "m²")
						.setText(R.id.price,
								String.valueOf(InformationActivity.this.data.get(posion).getUnitPrice()) + InformationActivity.this.data.get(posion).getHouseUnits() + "起")
						.setImageUrl(R.id.imageView1, InformationActivity.this.data.get(posion).getTopPic())
						.setText(R.id.type, InformationActivity.this.data.get(posion).getDecorationType());
			}
		};
		ls.setAdapter(adapter);
		try {
			bar.show(this);
			buldId = getIntent().getStringExtra("data");
			// Set before the request is sent so the reply is parsed as a BuildBean.
			currentBiz = GET_INFORMATION;
			Map<String, String> pramas = new HashMap<String, String>();
			pramas.put("buildId", buldId );
			utils.getData("http://www.rentals.example//rest/pageBuildDetailRest", pramas, this);
			// The panorama request has its own listener, so it does not depend on or change
			// currentBiz.
			getBuildRotation();
			// The contacts button is shown only to a logged-in user whose role id is "1".
			if(Contacts.user!=null&&Contacts.user.getRoleId().equals("1")){
				btn_see_connctor.setVisibility(View.VISIBLE);
			}else {
				btn_see_connctor.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the image and content heights are recomputed and the name and
		// phone fields are refilled from the current user each time.
		initView();
	}

	/**
	 * Must run only after build is set; each label formats a string resource template with one
	 * field of build.
	 */
	private void setData() {
		tv_elevator.setText(String.format(getResources().getString(R.string.build_information_elevator),
				build.getLift()));
		tv_utinte.setText(build.getUnits()+"起");
		tv_settled_enterprise.setText(String.format(
				getResources().getString(R.string.build_information_settled_enterprise),
				build.getSettledEnterprisers()));
		tv_air_conditioner.setText(String.format(
				getResources().getString(R.string.build_information_air_conditioner),
				build.getAirConditioner()));
		tv_net.setText(String.format(getResources().getString(R.string.build_information_net),
				build.getNet()));
		tv_parking.setText(String.format(getResources().getString(R.string.build_information_parking),
				build.getParkNumber()));
		tv_layer_height.setText(String.format(
				getResources().getString(R.string.build_information_layer_height),
				build.getFloorHign()));
		tv_layer_number.setText(String.format(
				getResources().getString(R.string.build_information_layer_number),
				build.getMaxFloor()));
		tv_property.setText(String.format(
				getResources().getString(R.string.build_information_property),
				build.getPropertyManagement()));
		try {
			// Loads only the first picture, with backslashes in its path turned into slashes; a
			// null or empty picture array throws, is caught, and leaves the header image
			// unchanged.
			App.mBitmapUtils.display(iv_mark, "http://www.rentals.example/" + build.getPicUrls()[0].replace("\\", "/"));
		} catch (Exception e) {
		}

		tv_price.setText(build.getMinPrice());
		tv_name.setText(build.getName());
		tv_site.setText(build.getAddress());
		tv_count.setText(build.getConditionTotalHouse() + "套");
		tv__describe.setHtmlTextView(build.getDescription() != null ? build.getDescription() : "未添加详情");
		// Area label cases: min 50 and max 200 gives "50-200m²", only min 50 gives "50m²", neither
		// gives "未知".
		String min_max_area = "";
		if (build.getMinArea() != null && build.getMaxArea() != null) {
			min_max_area = build.getMinArea() + "-" + build.getMaxArea() + "m²";
		} else if (build.getMinArea() != null) {
			min_max_area = build.getMinArea() + "m²";
		} else if (build.getMaxArea() != null) {
			min_max_area = build.getMaxArea() + "m²";
		} else {
			min_max_area = "未知";
		}
		// With no pictures the count label keeps the text it already has.
		if (build.getPicUrls() != null && build.getPicUrls().length != 0) {
			tv_pic_counta.setText("图片(" + build.getPicUrls().length + ")");
		}
		int pic_count = 0;
		if (build.getPicUrls() != null) {
			pic_count = build.getPicUrls().length;
		}

		tv_are.setText(min_max_area);
		initListview();
		// The button counts against getConditionTotalHouse(), not the list size: with 12 in total
		// and 5 shown it reads "更多户型(7)"; it is hidden when nothing is shown or all are shown.
		if (data.size() != 0&&data.size()!=build.getConditionTotalHouse()) {
			btn_getmore.setText("更多户型" + "(" + (build.getConditionTotalHouse() - data.size()) + ")");
			btn_getmore.setVisibility(View.VISIBLE);
		} else {
			btn_getmore.setVisibility(View.GONE);
		}
		// Pre-fills the appointment message with the building name.
		et_messge.setText("我想看" + build.getName() + "的房源，请尽快给我安排。谢谢。");
		// Returns to the top once the content has changed height.
		scrollView.scrollTo(0, 0);
		scrollView.smoothScrollTo(0, 0);
	}

	// Shows at most the first five house types; the rest are added by getMore()
	private void initListview() {
		// The i < 5 bound caps the copy: 3 details add indices 0–2, 8 details add indices 0–4.
		for (int i = 0; i < build.getPageHouseDetails().size() && i < 5; i++) {
			if (i <= 5) {
				data.add(build.getPageHouseDetails().get(i));
			}
		}
		adapter.notifyDataSetChanged();
		// The list sits inside a scroll view, so its height is recomputed from its children after
		// each change.
		Utility.setListViewHeightBasedOnChildren(ls);
	}

	private void getMore() {
		// Starts at index 5, right after what initListview added: with 8 details it appends
		// indices 5, 6 and 7.
		for (int i = 5; i < build.getPageHouseDetails().size(); i++) {
			data.add(build.getPageHouseDetails().get(i));
		}
		adapter.notifyDataSetChanged();
		Utility.setListViewHeightBasedOnChildren(ls);
	}

	/**
	 * Splits the usable screen height between the header image and the content block.
	 */
	private void initView() {
		params = iv_mark.getLayoutParams();
		llLayoutParams = ll_content.getLayoutParams();
		int statuheight = ScreenUtils.getStatusHeight(this);
		// Example: screen height 1920 and status bar 60 give 930 for the content; minus 45dp
		// (135px at density 3) gives 795 for the image.
		params.height = (Contacts.ScreenHeigth - statuheight) / 2 - ScreenUtils.dip2px(this, 45.0F);
		llLayoutParams.height = (Contacts.ScreenHeigth - statuheight) / 2;
		iv_mark.setLayoutParams(params);
		ll_content.setLayoutParams(llLayoutParams);
		// With no logged-in user the name and phone fields keep whatever they hold.
		if (Contacts.user != null) {
			et_name.setText(Contacts.user.getName());
			et_phone.setText(Contacts.user.getPhone());
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Hidden first, for any reply, before parsing.
		bar.hiden();
		String result = responseInfo.result;
		Gson gson = new Gson();
		if (currentBiz == POST_INFORMATION) {
			ResultMsg msg = gson.fromJson(result, ResultMsg.class);
			if (msg.isSuccess()) {
				showMessgeLong("预约成功");
			} else {
				showMessgeLong(msg.getErrMsg());
			}

		} else if (currentBiz == GET_INFORMATION) {
			build = gson.fromJson(result, BuildBean.class);
			setData();
		}
	}

	@Override
	public void onFailure(HttpException exception, String message) {
		// The same message is shown whether the detail or the appointment request failed.
		bar.hiden();
		showMessgeLong("获取数据失败");
	}

	@Override
	public void initmHanderl() {

	}

	private void postMet() {

		// The empty-field check runs before the phone-format check, so an empty phone reports the
		// first message.
		if (!StringUtils.isEidtextnull(et_name, et_messge, et_phone)) {
			showMessgeShort("参数不能为空");
			return;
		}

		if (!StringUtils.isMoblieNumber(et_phone)) {
			showMessgeShort("联系方式错误");
			return;
		}

		bar.show(this);
		// Switched only when the appointment is really sent, so a detail reply still on its way
		// is read as the detail.
		currentBiz = POST_INFORMATION;
		Map<String, String> params = null;
		params = new HashMap<String, String>();
		params.put("realName", et_name.getText().toString());
		params.put("description", et_messge.getText().toString());
		params.put("phoneName", et_phone.getText().toString());
		utils.postData("http://www.rentals.example//rest/addAppointment", params, this);

	}

	private void getBuildRotation() {
		Map<String, String> params = null;
		params = new HashMap<String, String>();
		params.put("buildId", buldId);
		// This listener neither hides the progress bar nor touches currentBiz.
		utils.getData("http://www.rentals.example//rest/getBuildRotate", params, new NetListener() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// bean is assigned before setRotataionNumber reads it.
				bean = new Gson().fromJson(responseInfo.result, BuildRotationBean.class);
				setRotataionNumber();
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				
			}
		});
	}
	private void setRotataionNumber(){
		// An empty list disables clicks on the panorama row; 3 entries give "全景图3套".
		if(bean.getData().size()!=0){
			rl_picquan.setClickable(true);
			tv_quan_count.setText("全景图"+bean.getData().size()+"套");
		}else{
			rl_picquan.setClickable(false);
			tv_quan_count.setText("无全景图");
		}
	}
	/**
	 * True once the content's bottom edge is within view.
	 */
	private boolean isScrollbotoom() {
		View chiladView = scrollView.getChildAt(0);
		int child_height = chiladView.getMeasuredHeight();
		int scorll_y = scrollView.getScrollY();
		int scrollview_height = scrollView.getHeight();
		// Example: child height 2400, view height 1000, scrollY 1400 gives 2400 ≤ 2400, so true;
		// scrollY 1300 gives false.
		return child_height <= (scorll_y + scrollview_height);
	}

	private void setViewThreeListener() {
		// Runs on every global layout pass of the root, so the button follows each change reported
		// by KeyBoardUtils.isopen.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (KeyBoardUtils.isopen(InformationActivity.this)) {
							btn_met.setVisibility(View.VISIBLE);
						} else {
							btn_met.setVisibility(View.GONE);
						}
					}
				});
	}
}
