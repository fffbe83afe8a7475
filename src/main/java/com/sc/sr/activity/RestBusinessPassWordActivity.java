/*
 * Resets the business password of the signed-in user, whose phone comes from Contacts.user rather
 * than from input. initData masks that phone for display. The code button starts a 60-second
 * countdown and requests an SMS code. The apply button is enabled only while both code and new
 * password are filled, and it posts them with the phone. Countdown ticks travel from a background
 * thread to the inherited mHandler built in initmHanderl. Request outcomes are shown in
 * tv_descript or in a SweetAlertDialog.
 */
package com.sc.sr.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.Page;
import com.sc.sr.bean.Result;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RestBusinessPassWordActivity extends BaseActivity {
	private EditText et_code, et_psw;
	private Button btn_code, btn_apply;
	private TextView tv_descript, tv_account;
	private ImageView iv_back, iv_cechk;
	/**
	 * Holds the masked phone built in initData and reused in the code-sent message, so getCode's
	 * success text depends on initData having run.
	 */
	private String account;
	/**
	 * True while the password field hides its text; each click on the eye icon flips it.
	 */
	private boolean showPass = true;
	private MNetUtils utils;
	private SweetAlertDialog dialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.btn_code:
			// The countdown is started before the request, so the button stays locked for the
			// minute even when sending fails.
			starUpdateCodeBotton();
			getCode();
			break;
		case R.id.iv_cechk:
			showPass = !showPass;
			// After the flip, false means the text should be shown: the visible-password variation
			// is applied and the icon switches to no_display_pass.
			if (!showPass) {
				et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				iv_cechk.setImageDrawable(getResources().getDrawable(
						R.drawable.no_display_pass));
			} else {
				et_psw.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				iv_cechk.setImageDrawable(getResources().getDrawable(
						R.drawable.display_pass));
			}
			// Changing the input type resets the cursor, so it is put back after the last
			// character.
			et_psw.setSelection(et_psw.getText().toString().length());
			break;
		case R.id.btn_apply:
			if (check())
				forgetPassword();
			else
				showMessgeLong("请检查是否填写验证码或密码。");
			break;
		}
	}

	/**
	 * Attached to both input fields, so editing either one re-evaluates whether apply can be
	 * pressed and swaps its background between the selected and normal shapes.
	 */
	class onTextChangeListner implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// 文本改变以后更新提交按钮状态
			if (StringUtils.isEidtextnull(et_code, et_psw)) {
				btn_apply.setClickable(true);
				btn_apply.setBackground(getResources().getDrawable(
						R.drawable.shape_recommend_selectbtn));
			} else {
				btn_apply.setClickable(false);
				btn_apply.setBackground(getResources().getDrawable(
						R.drawable.shape_recommend_normalbtn));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	private boolean check() {
		return StringUtils.isEidtextnull(et_code, et_psw);
	}

	private void getCode() {
		Map<String, String> prams = new HashMap<String, String>();
		// The code goes to the stored phone of Contacts.user, the same number forgetPassword sends
		// as userName.
		prams.put("phoneNo", Contacts.user.getPhone());
		utils.getData("http://api.rental.example/rest/web/getPhoneCodeForGetApp",
				prams, new NetListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Result<String> result = new Gson().fromJson(
								responseInfo.result, Result.class);
						// Every outcome makes tv_descript visible, since initData hides it until a
						// code is requested.
						if (result.isSuccess()) {
							tv_descript.setText("验证码已经发送到您的手机号" + account
									+ "，请注意查收");
							tv_descript.setVisibility(View.VISIBLE);
						} else {
							tv_descript.setText("验证码发送失败，" + result.getErrMsg());
							tv_descript.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						tv_descript.setText("验证码发送失败，请稍后再试。");
						tv_descript.setVisibility(View.VISIBLE);
					}
				});
	}

	private void forgetPassword() {
		// A local dialog is built for each request; its progress state is later retitled and
		// switched to success or warning by the callbacks.
		final SweetAlertDialog dialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText("修改密码");
		dialog.show();
		final Map<String, String> params = new HashMap<String, String>();
		String url = "https://api.rental.example/rest/web/forGetBusinessPwdApp";
		params.put("userName", Contacts.user.getPhone());
		params.put("code", et_code.getText().toString());
		params.put("newPassword", et_psw.getText().toString());
		utils.postData(url, params, new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Page page = new Gson()
						.fromJson(responseInfo.result, Page.class);
				if (page.isSuccess()) {
					dialog.setTitleText("修改成功")
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sweetAlertDialog) {
											AppManager.getAppManager()
													.killActivity(RestBusinessPassWordActivity.class);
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

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_forget_bussness_pass);
		utils = MNetUtils.getInstance();
		dialog = new SweetAlertDialog(this);
	}

	@Override
	public void findviewsByIds() {
		iv_back = (ImageView) findViewById(R.id.back);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_descript = (TextView) findViewById(R.id.tv_descript);
		et_code = (EditText) findViewById(R.id.et_code);
		et_psw = (EditText) findViewById(R.id.et_psw);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		iv_cechk = (ImageView) findViewById(R.id.iv_cechk);
	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		btn_apply.setOnClickListener(this);
		iv_cechk.setOnClickListener(this);
		// setClickable(false) must come after setOnClickListener, which marks the view clickable;
		// the text watchers then re-enable it once both fields are filled.
		btn_apply.setClickable(false);
		et_code.addTextChangedListener(new onTextChangeListner());
		et_psw.addTextChangedListener(new onTextChangeListner());
	}

	@Override
	public void initData() {
		et_psw.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Keeps the first 3 and last 4 characters of the phone, so 12345678901 becomes
		// 123****8901; the phone must be at least 4 characters long, or substring throws.
		account = new StringBuilder().append(
				Contacts.user.getPhone().substring(0, 3)).append("****")
				.append(Contacts.user.getPhone()
						.substring(Contacts.user.getPhone().length() - 4, Contacts.user.getPhone().length())).toString();
		tv_account.setText("秒租账号:" + account);
		tv_descript.setVisibility(View.GONE);
	}

	@Override
	public void initmHanderl() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// arg1 0 is the final tick, so the button is unlocked and gets shape_btn;
					// other values show the remaining seconds on shape_btn2, so 15 puts 15 in the
					// label.
					if (msg.arg1 == 0) {
						btn_code.setText("重新发送验证码");
						btn_code.setClickable(true);
						btn_code.setBackground(getResources().getDrawable(
								R.drawable.shape_btn));
					} else {
						btn_code.setBackground(getResources().getDrawable(
								R.drawable.shape_btn2));
						btn_code.setText("(+" + msg.arg1 + ")秒后重试");
					}
				}
			}
		};
	}

	private void starUpdateCodeBotton() {
		btn_code.setClickable(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends 61 ticks to mHandler, about a second apart, with arg1 running from 60 down
				// to 0.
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
}
