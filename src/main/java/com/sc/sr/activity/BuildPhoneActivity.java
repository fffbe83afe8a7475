/*
 * Shows the contact and commission details of one building, for a plain `Activity` that does not
 * use `BaseActivity`. `onCreate` binds the views, reads the building id from the intent extra
 * "data" and requests the details. The request is made only for a logged-in user whose role id is
 * "1". On success the JSON is parsed into `resultMsg`, and `initData` fills the five text views
 * from it.
 */
package com.sc.sr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.cuilibrary.uitls.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.R;
import com.sc.sr.bean.BuildPhone;
import com.sc.sr.bean.Result;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;

import java.util.HashMap;
import java.util.Map;

public class BuildPhoneActivity extends Activity{
	private String TAG=getClass().getSimpleName();
	private TextView tv_name,tv_phone,tv_conname,tv_conphone,tv_bounce;
	private ImageView iv_back;
	private MNetUtils utils;
	private Result<BuildPhone> resultMsg;
	private final String url = "http://www.app-server.example/rest/admin/addSeeBuildApp";
	private String buildId=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buildphone);
		findviewsByIds();
		setOnclickListener();
		utils=MNetUtils.getInstance();
		// `buildId` stays null if the launching intent has no "data" extra. In that case the null
		// value is still put into the params.
		buildId=getIntent().getStringExtra("data");
		getBuildConnect();
	}

	/**
	 * 获取房源联系人信息
	 */
	private void getBuildConnect(){
		if(Contacts.user!=null&&Contacts.user.getRoleId().equals("1")){
			Map<String,String> params = new HashMap<String, String>();
			params.put("buildId",buildId);
			params.put("counterId",Contacts.user.getId());
			utils.getData(url, params, new NetListener() {
				@Override
				public void onSuccess(ResponseInfo<String> result) {
					Log.i(TAG, result.result);
					// The `TypeToken` keeps the generic `Result<BuildPhone>`, so `getData()`
					// returns a typed `BuildPhone`. `initData` depends on this and may only run
					// after `resultMsg` is set.
					resultMsg = new Gson().fromJson(result.result, new TypeToken<Result<BuildPhone>>(){}.getType());
					initData();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failure is only logged, so the views keep their layout text.
					Log.i(TAG,"房源联系人获取失败");
				}
			});
		}
	}
	public void findviewsByIds() {
		tv_name = ((TextView) findViewById(R.id.name));
		tv_phone = ((TextView) findViewById(R.id.phone));
		tv_conname = ((TextView) findViewById(R.id.conname));
		tv_conphone = ((TextView) findViewById(R.id.conphone));
		tv_bounce = ((TextView) findViewById(R.id.bounce));
		iv_back = ((ImageView) findViewById(R.id.back));
	}

	public void setOnclickListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

		public void initData() {
		// When the response carries no data, every view is left unchanged.
		if(resultMsg.getData()!=null){
			// Each field falls back to a "not filled" label when it is null. For example, a null
			// `conName` shows "收盘人姓名:未填".
			tv_name.setText(resultMsg.getData().getName()!=null?"联系人:"+resultMsg.getData().getName():"联系人:未填");
			tv_phone.setText(resultMsg.getData().getPhoneNo()!=null?"联系人电话号码:"+resultMsg.getData().getPhoneNo():"联系人电话号码:未填");
			tv_conname.setText(resultMsg.getData().getConName()!=null?"收盘人姓名:"+resultMsg.getData().getConName():"收盘人姓名:未填");
			tv_conphone.setText(resultMsg.getData().getConPhoneNo()!=null?"收盘人电话号码:"+resultMsg.getData().getConPhoneNo():"收盘人电话号码:未填");
			// The commission value is followed by a "months of rent" suffix; for example, 1 is
			// shown as "佣金:1个月租金".
			tv_bounce.setText(resultMsg.getData().getBonusFee()!=null?"佣金:"+resultMsg.getData().getBonusFee()+"个月租金":"佣金:未填");
		}
	}
}
