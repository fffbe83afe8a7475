package com.sc.sr.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.ResultMsg;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.model.UserModel;
import com.sc.sr.utils.MNetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 * 
 */
public class UpdateNameActivity extends BaseActivity {

	private EditText et_accout;
	private ImageView iv_back;

	private SweetAlertDialog dialog;
	private MNetUtils utils;
	/**
	 * The endpoint is a fixed full URL and is posted to unchanged.
	 */
	private String updata_name_url = "http://www.api.example/rest/web/webUserUpdateNameApp";

	/**
	 * 保存用户信息
	 * 
	 * @param view
	 */
	public void apply(View view) {
		// A name that is empty after trimming is rejected. The text actually sent is the untrimmed
		// field value.
		if (et_accout.getText().toString().trim().equals("")) {
			showMessgeLong("请填写用户姓名");
			return;
		}
		// The same dialog, created in setContentViews, is reset to a non-cancelable progress state
		// for each attempt.
		dialog.setTitleText("修改名字...").setCancelable(false);
		dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", et_accout.getText().toString());
		params.put("counterId", Contacts.user.getId());
		utils.postData(updata_name_url, params, new NetListener() {
			@Override
			public void onSuccess(final ResponseInfo<String> response) {
				// The result is shown after a 500 ms delay. The Handler is created in the
				// callback, so it posts to whichever thread's looper runs onSuccess.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ResultMsg result = new Gson().fromJson(response.result, ResultMsg.class);
						if (result.isSuccess()) {
							// On success, the name is read from the field again, stored on
							// Contacts.user, and passed to UserModel.updateUserName.
							Contacts.user.setName(et_accout.getText().toString());
							UserModel.getInstane().updateUserName(Contacts.user);
							dialog.setTitleText("修改成功").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									dialog.dismiss();
									// finish() runs only after the user confirms the success
									// dialog, so the screen stays until then.
									finish();
								}
							}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						} else {
							// On a server-side failure, the error dialog appends the server's
							// getErrMsg text to the failure title. Confirming only dismisses it,
							// leaving the field open for another try.
							dialog.setTitleText("修改名字失败," + result.getErrMsg()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									dialog.dismiss();
								}
							}).changeAlertType(SweetAlertDialog.ERROR_TYPE);
						}
					}
				}, 500);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// On a network failure, a generic failure title is shown after the same
						// 500 ms delay; confirming only dismisses the dialog.
						dialog.setTitleText("修改名字失败").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								dialog.dismiss();
							}
						}).changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}
				}, 500);
			}
		});
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_update_name);
		utils = MNetUtils.getInstance();
		dialog = new SweetAlertDialog(this);
	}

	@Override
	public void findviewsByIds() {
		et_accout = (EditText) findViewById(R.id.et_accout);
		iv_back = (ImageView) findViewById(R.id.back);
	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
		// A null name leaves the field empty with a hint; otherwise the field is prefilled with
		// the current name.
		if (Contacts.user.getName() == null) {
			et_accout.setHint("填写您的姓名");
		} else
			et_accout.setText(Contacts.user.getName());
	}

	@Override
	public void initData() {

	}

	@Override
	public void initmHanderl() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		default:
			break;
		}
	}
}
