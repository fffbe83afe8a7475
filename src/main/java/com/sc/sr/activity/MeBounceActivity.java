/*
 * Shows the logged-in user's commission figures and links to customer recommendation, withdrawal
 * and customer tracking. When the listeners are wired it requests the account figures for
 * Contacts.user's phone number behind a progress bar. After a short delay it fills four counters,
 * putting "0" for missing values and deriving the withdrawn amount as the total minus the
 * available amount.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.cuilibrary.uitls.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.Commission;
import com.sc.sr.bean.Result;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.MNetUtils;

import java.util.HashMap;
import java.util.Map;

public class MeBounceActivity extends BaseActivity {

	private TextView tv_total_bounce;
	private TextView tv_can_used_bounce;
	private TextView tv_widthless_bounce;
	private TextView tv_success_total;
	
	private TextView widthless;
	private TextView bounce;
	private TextView custorm_tracking;
	private ImageView iv_back;
	private MNetUtils utils;
	/**
	 * Fixed endpoint for the figures, queried through utils.getData with the phone number.
	 */
	private final String url = "http://www.service.example/rest/web/getAccountMoneyApp";
	private MyProssbar bar = null;
	private String TAG = this.getClass().getSimpleName();
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.bounce:
			startActivity(new Intent(this,RecommendCustormActivity.class));
			break;
		case R.id.widthless:
			startActivity(new Intent(this,WithdrawalsActivity.class));
			break;
		case R.id.custorm_tracking:
			startActivity(new Intent(this,MeCoustormActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_me_bounce);
		// getData dereferences utils, so this assignment must happen before setOnclickListener
		// runs.
		utils = MNetUtils.getInstance();
	}

	@Override
	public void findviewsByIds() {
		iv_back = (ImageView) this.findViewById(R.id.back);
		tv_total_bounce = (TextView) this.findViewById(R.id.tv_total_bounce);
		tv_can_used_bounce = (TextView) this.findViewById(R.id.tv_can_used_bounce);
		tv_widthless_bounce = (TextView) this.findViewById(R.id.tv_widthless_bounce);
		tv_success_total = (TextView) this.findViewById(R.id.tv_success_total);
		widthless = (TextView) this.findViewById(R.id.widthless);
		bounce = (TextView) this.findViewById(R.id.bounce);
		custorm_tracking = (TextView) this.findViewById(R.id.custorm_tracking);
	}

	@Override
	public void setOnclickListener() {
		widthless.setOnClickListener(this);
		bounce.setOnClickListener(this);
		custorm_tracking.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// The request starts when listeners are wired, so it runs once per screen creation;
		// onResume does not refresh it.
		getData();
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
	private  void getData(){
		Map<String,String> paramas = new HashMap<String,String>();
		// Needs a logged-in Contacts.user, because its phone number keys the request.
		paramas.put("phoneNo", Contacts.user.getPhone());
		// One progress bar is created and reused on every request.
		if(bar==null) bar = new MyProssbar();
		bar.show(this);
		utils.getData(url, paramas, new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				final String json = arg0.result;
				Log.i(TAG,json);
				final Result<Commission> result = new Gson().fromJson(json, new TypeToken<Result<Commission>>(){}.getType());
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						bar.hiden();
						if(result.isSuccess()){
							// Each figure missing from the reply shows "0".
							tv_success_total.setText(result.getData().getTotalNum()!=null?result.getData().getTotalNum():"0");
							tv_total_bounce.setText(result.getData().getTotalMoney()!=null?result.getData().getTotalMoney():"0");
							tv_can_used_bounce.setText(result.getData().getAccountMoney()!=null?result.getData().getAccountMoney():"0");
							// Withdrawn equals total minus available, worked only when both are
							// present. Example: total "500" and account "120" give 380. Both must
							// be whole-number strings for Integer.parseInt.
							if(result.getData().getTotalMoney()!=null&&result.getData().getAccountMoney()!=null){
								int t = Integer.parseInt(result.getData().getTotalMoney());
								int c = Integer.parseInt(result.getData().getAccountMoney());
								int w = t - c;
								tv_widthless_bounce.setText(w+"");
							}else{
								tv_widthless_bounce.setText("0");
							}
								
						}else{
							showMessgeLong(result.getErrMsg());
						}
					}
				}, 800);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the bar is hidden at once, unlike success, which waits 800 ms.
				bar.hiden();
				showMessgeLong("获取佣金信息失败");
			}
		});
	}
}
