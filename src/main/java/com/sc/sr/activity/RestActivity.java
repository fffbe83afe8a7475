/*
 * Lets a user change an account password, either by giving the old password or, in a second mode,
 * with a verification code sent to the phone number. A radio group switches modes, restyling the
 * two tabs and reusing the old-password field as the code field. The update button validates the
 * form, posts the phone, the hashed new password and either the hashed old password or the raw
 * code, then shows the server answer in a dialog. The code button validates the number, starts a
 * countdown thread that feeds ticks to mHandler, and requests a code. setOnclickListener touches
 * the views that findviewsByIds looks up, so findviewsByIds has to run first.
 */
package com.sc.sr.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.Page;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.KeyBoardUtils;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RestActivity extends BaseActivity {
	private ImageView iv_back;
	private RadioGroup rg;
	private RadioButton rb_pass, rb_code;
	private Button btn_update, btn_code;
	private EditText et_account, et_oldPass, et_newPasss;
	/**
	 * Network helper singleton used for both the update post and the code request.
	 */
	private MNetUtils utils;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.btn_update:
			// Validation runs first, so nothing is sent while a field is empty or the number fails
			// the mobile check.
			if (checkUpdate()) {
				updaPass();
			}
			break;
		case R.id.btn_cocde:
			if (checkGetCode()) {
				// The countdown starts before the request and does not depend on its result, so
				// the button stays locked even when sending the code fails.
				starUpdateCodeBotton();
				getCode();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_rest);
		utils = MNetUtils.getInstance();
	}

	@Override
	public void findviewsByIds() {
		iv_back = (ImageView) findViewById(R.id.back);
		rg = (RadioGroup) findViewById(R.id.rg);
		rb_pass = (RadioButton) findViewById(R.id.rb_pass);
		rb_code = (RadioButton) findViewById(R.id.rb_code);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_code = (Button) findViewById(R.id.btn_cocde);
		et_account = (EditText) findViewById(R.id.et_account);
		et_oldPass = (EditText) findViewById(R.id.et_old_pass);
		et_newPasss = (EditText) findViewById(R.id.et_new_pass);
	}

	@Override
	public void setOnclickListener() {
		btn_update.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_pass) {
					initPassData();
				} else {
					// After the notice the form still switches to code mode, so a later update
					// sends the field text as "code" instead of an old password.
					showMessgeShort("暂时不支持验证码修改");
					initCodeData();
				}
			}
		});
		// Gives the form its password-mode look before the user touches the radio group.
		initPassData();
	}

	@Override
	public void initData() {

	}

	private void initPassData() {
		rb_code.setTextColor(getResources().getColor(R.color.white));
		rb_pass.setTextColor(getResources().getColor(R.color.black_50_alpha));
		rb_pass.setBackground(getResources().getDrawable(R.drawable.rest_rg_bg_left_normal));
		rb_code.setBackground(getResources().getDrawable(R.drawable.rest_rg_bg_right_noraml));
		btn_code.setVisibility(View.GONE);
		et_oldPass.setHint("旧密码");
		et_newPasss.setHint("新密码");
		// The field is shared by both modes, so clearing it keeps a typed password from being sent
		// as a code or the other way round.
		et_oldPass.setText("");
		// Masks the field again after code mode set it to a phone keypad.
		et_oldPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		KeyBoardUtils.closeKeyboard(et_oldPass, this);
	}

	/**
	 * 初始验证码界面
	 */
	private void initCodeData() {
		rb_code.setTextColor(getResources().getColor(R.color.black_50_alpha));
		rb_pass.setTextColor(getResources().getColor(R.color.white));
		rb_pass.setBackground(getResources().getDrawable(R.drawable.rest_rg_bg_left));
		rb_code.setBackground(getResources().getDrawable(R.drawable.rest_rg_bg_right));
		btn_code.setVisibility(View.VISIBLE);
		et_oldPass.setHint("验证码");
		et_newPasss.setHint("密码");
		et_oldPass.setText("");
		// Phone input type brings up a numeric keypad for the code.
		et_oldPass.setInputType(InputType.TYPE_CLASS_PHONE);
		KeyBoardUtils.closeKeyboard(et_oldPass, this);
	}

	@Override
	public void initmHanderl() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 0 is a countdown tick and arg1 the seconds left; only the final tick with
				// arg1 0 makes the button clickable again.
				if (msg.what == 0) {
					if (msg.arg1 == 0) {
						btn_code.setText("重新发送验证码");
						btn_code.setClickable(true);
						btn_code.setBackgroundColor(getResources().getColor(R.color.codeColor));
					} else {
						btn_code.setBackgroundColor(getResources().getColor(R.color.gray_b4));
						// For example, arg1 45 shows "(+45)秒后重试" on a gray button.
						btn_code.setText("(+" + msg.arg1 + ")" + "秒后重试");
					}
				}
			}
		};
	}

	/**
	 * 修改密码
	 */
	private void updaPass() {
		// The progress dialog is kept and later turned into the success or warning dialog by
		// changing its type and title.
		final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("修改密码");
		dialog.show();
		String url = "rest/admin/updateCounterPassWord";
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", et_account.getText().toString());
		// The new password is sent only as the MD5 hash produced from the field.
		params.put("newpwd", StringUtils.toMD5(et_newPasss));
		// The mode is read from the checked radio button at send time, not from the last mode
		// switch.
		if (rb_pass.isChecked()) {
			params.put("oldpwd", StringUtils.toMD5(et_oldPass));
		} else {
			params.put("code", et_oldPass.getText().toString());
		}
		utils.postData("https://www.rental-app.example/" + url, params, new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("DEVLOG", responseInfo.result);
				// The reply body is parsed as a Page, and its isSuccess flag decides between the
				// success and warning dialog.
				Page page = new Gson().fromJson(responseInfo.result, Page.class);
				if (page.isSuccess()) {
					dialog.setTitleText("修改成功").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							// Closing happens only when the user confirms the success dialog.
							AppManager.getAppManager().killActivity(RestActivity.class);
						}
					}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
				} else {
					// The warning shows the server's own error message as the title.
					dialog.setTitleText(page.getErrMsg()).changeAlertType(SweetAlertDialog.WARNING_TYPE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.setTitleText("修改失败").changeAlertType(SweetAlertDialog.WARNING_TYPE);
			}
		});
	}

	/**
	 * 发送验证码
	 */
	private void getCode() {
		Map<String, String> prams = new HashMap<String, String>();
		// Only the account number is sent, and the outcome is reported with a toast.
		prams.put("phonne", et_account.getText().toString());
		utils.getData("http://www.rental-app.example/", prams, new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				showMessgeLong("获取验证码成功");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showMessgeLong("获取验证码失败");
			}
		});
	}

	/**
	 * 检查手机号码是否正确
	 */
	private boolean checkGetCode() {
		boolean flag = true;
		// Fails when the account field is empty or the number fails the mobile check, with one
		// message for both cases.
		if (!StringUtils.isEidtextnull(et_account) || !StringUtils.isMoblieNumber(et_account)) {
			showMessgeShort("请检查电话号码是否正确");
			flag = false;
		}
		return flag;
	}

	private boolean checkUpdate() {
		// The flag starts false, and only passing both checks sets it. Emptiness is checked first,
		// so the number message appears only when all fields are filled.
		boolean flag = false;
		if (!StringUtils.isEidtextnull(et_account, et_newPasss, et_oldPass)) {
			showMessgeLong("所填信息不能为空");
		} else if (!StringUtils.isMoblieNumber(et_account)) {
			showMessgeLong("手机号码错误");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 开始按钮倒计时
	 */
	private void starUpdateCodeBotton() {
		// The button stays unclickable until the handler receives the tick with arg1 0.
		btn_code.setClickable(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop sends 61 ticks, from 60 down to 0, about one second apart. It stops
				// early once the activity is finishing. The ticks go through mHandler so that only
				// the handler, not this worker thread, changes the button.
				for (int i = 60; i >= 0 && !isFinishing(); i--) {
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = i;
					mHandler.sendMessage(msg);
					try {
						// An interrupt is swallowed and the loop simply goes on to the next tick.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
	}

}
