/*
 * Lets a user reset the login password by phone. getCode checks the number, starts a 60-second
 * lock on the code button and requests an SMS code; apply checks all inputs and posts the account,
 * code and new password. Replies are parsed with Gson into Result or Page. Countdown ticks come
 * from a background thread and are handled by the inherited mHandler built in initmHanderl, which
 * alone changes the button, so initmHanderl must run before any countdown starts.
 */
package com.sc.sr.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.Page;
import com.sc.sr.bean.Result;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FogetLoginPassActivity extends BaseActivity {
	private EditText et_account, et_code, et_pass;
	private ImageView iv_back;
	private Button btn_code, btn_apply;
	private MNetUtils utils;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.btn_cocde:
			getCode();
			break;
		case R.id.btn_update:
			apply();
			break;
		}
	}

	private void apply() {
		// The phone check comes first, so an empty or malformed number gets its own message before
		// the completeness check runs.
		if (!StringUtils.isMoblieNumber(et_account)) {
			showMessgeLong("手机号码填写不正确");
			return;
		} else if (!StringUtils.isEidtextnull(et_account, et_code, et_pass)) {
			showMessgeLong("请填写完整。");
			return;
		}
		// type 5: progress dialog
		final SweetAlertDialog dialog = new SweetAlertDialog(
				FogetLoginPassActivity.this,
				SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText("修改密码").show();
		String url = "https://api.rental.example/rest/web/forGetLoginPwdApp";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", et_account.getText().toString());
		params.put("code", et_code.getText().toString());
		params.put("newPassword", et_pass.getText().toString());
		// The progress dialog is reused for the outcome: each callback retitles it and switches
		// its alert type instead of opening a new dialog.
		utils.postData(url, params, new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("APP_LOG", responseInfo.result);
				Page page = new Gson().fromJson(responseInfo.result, Page.class);
				if (page.isSuccess()) {
					// On success the confirm button closes this screen through AppManager; on a
					// server-side refusal the title shows the server's errMsg instead.
					dialog.setTitleText("修改成功")
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											AppManager.getAppManager()
													.killActivity(FogetLoginPassActivity.class);
										}
									}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
				} else {
					dialog.setTitleText(page.getErrMsg()).changeAlertType(SweetAlertDialog.WARNING_TYPE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.setTitleText("修改失败").changeAlertType(SweetAlertDialog.WARNING_TYPE);
			}
		});
	}

	private void getCode() {
		if (!StringUtils.isMoblieNumber(et_account)) {
			showMessgeLong("手机号码填写不正确");
			return;
		}
		// The countdown starts before the request is sent, so the button stays locked for the full
		// minute even if the request fails.
		starUpdateCodeBotton();
		Map<String, String> prams = new HashMap<String, String>();
		prams.put("phoneNo",et_account.getText().toString());		
		utils.getData("http://api.rental.example/rest/web/getPhoneCodeForGetApp",
				prams, new NetListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Result is parsed as a raw class, so its generic payload is not typed;
						// only isSuccess and getErrMsg are read here.
						Result<String> result = new Gson().fromJson(responseInfo.result, Result.class);
						if (result.isSuccess())
							showMessgeLong("获取验证码成功");
						else 
							showMessgeLong(result.getErrMsg());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showMessgeLong("获取验证码失败");
					}
				});
	}

	private void starUpdateCodeBotton() {
		btn_code.setClickable(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends 61 messages, with arg1 counting 60, 59 and so on down to 0, one per
				// second; the last one, with arg1 0, is what unlocks the button.
				for (int i = 60; i >= 0; i--) {
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = i;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.layout_activity_foget_login_pass);
		utils = MNetUtils.getInstance();
	}

	@Override
	public void findviewsByIds() {
		iv_back = (ImageView) findViewById(R.id.back);
		et_account = (EditText) findViewById(R.id.et_account);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pass = (EditText) findViewById(R.id.et_new_pass);
		btn_code = (Button) findViewById(R.id.btn_cocde);
		btn_apply = (Button) findViewById(R.id.btn_update);
	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		btn_apply.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initmHanderl() {
		// Handler() binds to the Looper of the thread running initmHanderl, so the button changes
		// happen there rather than on the counting thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// At arg1 0 the button is re-enabled and recoloured; any other value keeps it
					// grey and shows the seconds left, so arg1 42 puts 42 into the label.
					if (msg.arg1 == 0) {
						btn_code.setText("重新发送验证码");
						btn_code.setClickable(true);
						btn_code.setBackgroundColor(getResources().getColor(
								R.color.codeColor));
					} else {
						btn_code.setBackgroundColor(getResources().getColor(
								R.color.gray_b4));
						btn_code.setText("(+" + msg.arg1 + ")秒后重试");
					}
				}
			}
		};
	}
}
