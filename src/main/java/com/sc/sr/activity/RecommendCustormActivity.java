/*
 * Lets the user recommend a customer. check requires name and phone to be filled and the phone to
 * pass a mobile or landline format test, then apply posts the name, phone, optional description
 * and the current user's id as counterId. The server's ResultMsg decides which message is shown;
 * the form is neither cleared nor closed after submission.
 */
package com.sc.sr.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.ResultMsg;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ClassName: RecommendCustormActivity
 * Function: 推荐用户界面界面
 */
public class RecommendCustormActivity extends BaseActivity {
	private EditText et_name;
	private EditText et_phone;
	private ImageView iv_back;
	private Button btn_apply;
	private EditText et_descript;
	/**
	 * Obtained lazily on the first submission in apply.
	 */
	MNetUtils utils;
	/**
	 * 网络接口地址
	 */
	private final String url = "http://www.server.example/rest/web/addAppointmentByUserApp";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.btn_apply:
			if (check()) {
				apply();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_recommend_custorm);

	}

	@Override
	public void findviewsByIds() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		iv_back = (ImageView) findViewById(R.id.back);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		et_descript = (EditText) findViewById(R.id.et_dscript);
	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
		btn_apply.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initmHanderl() {

	}

	/**
	 * 判断
	 */
	private boolean check() {
		boolean result = false;
		// Only name and phone are required; the description is not checked and may be sent empty.
		if (StringUtils.isEidtextnull(et_name, et_phone)) {
			// Either format passes; anything else shows "输入电话号码错误" and returns false without
			// sending.
			if (StringUtils.isMoblieNumber(et_phone)
					|| StringUtils.isLandLineNumber(et_phone)) {
				result = true;
			} else {
				showMessgeLong("输入电话号码错误");
			}
		} else {
			showMessgeLong("输入不能为空");

		}
		return result;

	}

	/**
	 * 提交网络请求
	 */
	private void apply() {
		if (utils == null) {
			utils = MNetUtils.getInstance();
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("realName", et_name.getText().toString());
		// The phone number is sent under the key "phoneName".
		param.put("phoneName", et_phone.getText().toString());
		param.put("description", et_descript.getText().toString());
		// Contacts.user must be set before this runs; its id ties the recommendation to the
		// current user.
		param.put("counterId", Contacts.user.getId());
		utils.postData(url, param, new NetListener() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ResultMsg result = new Gson().fromJson(info.result, ResultMsg.class);

				// On a rejected request the server's errMsg is appended to the failure text; a
				// transport failure shows the same text without it.
				if (result.isSuccess()) {
					showMessgeLong("提交我的秒赚成功,用户成交即可获得佣金");
				} else {
					showMessgeLong("提交我的秒赚失败," + result.getErrMsg());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showMessgeLong("提交我的秒赚失败");
			}
		});
	}

}
