/*
 * Switches the orders screen between an available-orders fragment and a my-orders fragment placed
 * in R.id.content, with a drop-down filter that applies only to my orders. The filter button is
 * visible only while my orders is selected; tapping it dims the screen with view_mark and shows a
 * FliterMune that is built once. The menu's item clicks call chageFilter on the my-orders
 * fragment. Both fragments are field instances created with the activity and swapped in with
 * replace, so each keeps its own object across switches.
 */
package com.sc.sr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.fragment.CollectOrderFragment;
import com.sc.sr.fragment.MyOrderFragment;
import com.sc.sr.fragment.OrdrState;
import com.sc.sr.ui.FliterMune;

/**
 * 我的订单页面
 * 
 * 
 */
public class OrderActivity extends BaseActivity {

	private ImageView iv_back; // 返回
	private RadioGroup rg; // 选择组
	private RadioButton rb_available_order; // 可用单
	private RadioButton rb_my_order; // 我的订单
	private TextView tv_screen; // 筛选
	private FliterMune mune;//筛选弹窗
	/**
	 * 背景
	 */
	private View view_mark ;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back: // 返回键
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.screen: // 筛选
			
			view_mark.setVisibility(View.VISIBLE);
			
			// The menu is built on first tap and reused; its dismiss listener hides view_mark
			// again however the menu closes.
			if(mune == null ){
				mune = new FliterMune(this, listner, 400, 520);
				
				mune.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						view_mark.setVisibility(View.GONE);
					}
				});
			}
			mune.showAsDropDown(tv_screen);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles taps inside the filter menu: it closes the menu first, which also hides view_mark,
	 * then maps each entry to an OrdrState for myOrder; unknown ids only close the menu.
	 */
	private View.OnClickListener listner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			mune.dismiss();
			
			switch (v.getId()) {
			case R.id.all_order: //全部订单
				myOrder.chageFilter(OrdrState.ALL_ORDER);
				break;
			case R.id.trak_order: //追踪中订单
				myOrder.chageFilter(OrdrState.TRACK_ORDR);
				break;
			case R.id.rl_success_order: // 成功的订单
				myOrder.chageFilter(OrdrState.OVER_ORDER);
				break;
			case R.id.rl_fail_order: // 失败的订单
				myOrder.chageFilter(OrdrState.FAILE_ORDER);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setContentViews() {

		setContentView(R.layout.activity_order);
	}

	@Override
	public void findviewsByIds() {

		iv_back = (ImageView) findViewById(R.id.back);

		rg = (RadioGroup) findViewById(R.id.rg);
		rb_available_order = (RadioButton) findViewById(R.id.rb_available_order);
		rb_my_order = (RadioButton) findViewById(R.id.rb_my_order);
		// initData puts collectOrder in place to match this default tab.
		rb_available_order.setChecked(true);

		tv_screen = (TextView) findViewById(R.id.screen);

		view_mark = findViewById(R.id.mark);
	}

	@Override
	public void setOnclickListener() {

		iv_back.setOnClickListener(this); // 返回键
		tv_screen.setOnClickListener(this);

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.rb_available_order) { // 可用单
					tv_screen.setVisibility(View.GONE);

					getFragmentManager().beginTransaction()
							.replace(R.id.content, collectOrder).commit();
				} else { // 我的订单
					tv_screen.setVisibility(View.VISIBLE);

					getFragmentManager().beginTransaction()
							.replace(R.id.content, myOrder).commit();
				}
			}
		});
	}

	@Override
	public void initData() {

		// Matches the default checked tab: available orders shown and the filter hidden.
		getFragmentManager().beginTransaction()
				.replace(R.id.content, collectOrder).commit();

		tv_screen.setVisibility(View.GONE);
	}

	@Override
	public void initmHanderl() {

	}

	/**
	 * Each is created once per activity and is referenced by both listner and the tab listener.
	 */
	CollectOrderFragment collectOrder = new CollectOrderFragment(); // 可用单
	MyOrderFragment myOrder = new MyOrderFragment(); // 我的订单

}
