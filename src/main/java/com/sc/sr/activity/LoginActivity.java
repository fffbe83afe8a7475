/*
 * Collects a phone number and password, validates them, and asks once whether to log in
 * automatically unless the auto box is already ticked. It then posts the phone number and the MD5
 * form of the password. On a successful reply the user goes into the shared Contacts.user and is
 * persisted through UserModel when auto-login is ticked. A role "1" user is also registered with
 * XG push under the user id. The same progress dialog then turns into a success or an error
 * dialog, and confirming success closes the screen through AppManager.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.ch.cuilibrary.uitls.Log;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.UserData;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.model.UserModel;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	private ImageView iv_back;
	private EditText et_accout;
	private EditText et_pass;
	private LinearLayout ll_register;
	private CheckBox cb_auto;
	private TextView tv_rest;
	private Button btn_login;	
	/**
	 * Tag built from the runtime class name; it prefixes the raw reply logged in getData.
	 */
	private String TAG = this.getClass().getSimpleName();
	private MNetUtils utils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getData dereferences utils, so a login must not start before onCreate has set it.
		utils = MNetUtils.getInstance();
	}
	@Override
	public void onClick(View v) {
		// Only views wired in setOnclickListener arrive here; cb_auto has no listener, and its
		// tick is only read when a login starts or succeeds.
		int id = v.getId();
		switch (id) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.btn_login:
			check();
			break;
		case R.id.ll_register:
			startActivity(new Intent(this,RegisterActivity.class));
			break;
		case R.id.tv_rest:
			startActivity(new Intent(this,RestActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void findviewsByIds() {
		iv_back = (ImageView) this.findViewById(R.id.back);
		et_accout = (EditText) this.findViewById(R.id.et_account);
		et_pass = (EditText) this.findViewById(R.id.et_pass);
		ll_register = (LinearLayout) this.findViewById(R.id.ll_register);
		cb_auto = (CheckBox) this.findViewById(R.id.cb_auto);
		tv_rest = (TextView) this.findViewById(R.id.tv_rest);
		btn_login = (Button) this.findViewById(R.id.btn_login);
	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
		ll_register.setOnClickListener(this);
		tv_rest.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	

	@Override
	public void initData() {
	}
	@Override
	public void initmHanderl() {
	}
	/**
	 * 1、判断输入是否为空
	 * 2、判断是否为手机号码
	 */
	private void check(){
		if(!StringUtils.isEidtextnull(et_accout,et_pass)){
			showMessgeShort("所填账号或者密码为空");
			return;
		}
		if(!StringUtils.isMoblieNumber(et_accout)){
			showMessgeShort("所填账号不为手机号码");
			return;
		}
		// A ticked box skips the auto-login question and logs in at once.
		if(cb_auto.isChecked()){
			getData();
			return;
		}
		
		// Both buttons close the question and log in; they differ only in the tick left on
		// cb_auto, which the success callback reads later to decide whether to save the user.
		final SweetAlertDialog diloag = new SweetAlertDialog(this,SweetAlertDialog.NORMAL_TYPE);
		diloag.setTitleText("是否自动登陆?");
		diloag.setContentText("\t\t").setConfirmText("\t是\t").setCancelText("\t否\t").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				diloag.cancel();
				getData();
				cb_auto.setChecked(true);
			}
		}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				diloag.cancel();	
				getData();
				cb_auto.setChecked(false);
			}
		});
		diloag.show();
	}
	
	private void getData(){
		// One cancelable dialog spans the whole request; the callbacks later switch this same
		// object to success or error type instead of opening new dialogs.
		final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText("登陆");
		dialog.setCancelable(true);
		dialog.show();
		String url = "rest/admin/loginToCounter";
		final String acuuont = et_accout.getText().toString();
		// The server receives StringUtils.toMD5 of the field, never the typed text.
		String pass = StringUtils.toMD5(et_pass);
		Map<String,String> params = new HashMap<String,String>();
		params.put("phone", acuuont);
		params.put("password", pass);
		// The relative path is joined to the fixed base address, and the phone/password map is
		// posted.
		utils.postData("https://www.service.example/" + url, params, new NetListener(){
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				final String json = result.result;
				Log.i(TAG,json);
				// The whole reply is parsed into UserData, and getSuccess picks the branch below.
				final UserData data = new Gson().fromJson(json, UserData.class);
				// Both the success and failure results wait 800 ms before changing the dialog.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(data.getSuccess()){
							Contacts.user = data.getData();
							if(cb_auto.isChecked()){
								// Saving happens only when auto-login is ticked; otherwise the
								// user lives only in Contacts.user.
								UserModel.getInstane().saveUser(data.getData());
							}
							// Only role id "1" registers for push; MainActivity.onResume retries
							// the same condition if this registration fails.
							if(Contacts.user.getRoleId().equals("1")){
								registerXGPush(Contacts.user.getId());
							}
							dialog.setTitleText("登陆成功!")
				               .setConfirmText("确认")
				               .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				                   @Override
				                   public void onClick(SweetAlertDialog sweetAlertDialog) {
				                       dialog.cancel();
				                       // The screen closes only after the user confirms; the error
				                       // branch leaves it open for another attempt.
				                       AppManager.getAppManager().killActivity(LoginActivity.this);
				                   }
				               })
				               .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						}else{
							// The server's own error message becomes the dialog title.
							dialog.setTitleText(data.getErrMsg())
					        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
						}
					}
				}, 800);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						dialog.setTitleText("登录失败")
				        .changeAlertType(SweetAlertDialog.ERROR_TYPE);}
				}, 800);
			}
		},new MNetUtils.LoadingLister(){
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Upload progress is only logged as total/current.
				android.util.Log.e("DEVLOG",total+"/"+current);
			}
		});

	}
	/**
	 * Tags the device with the role id, then registers the user id as the push account. The
	 * callback records the outcome in Contacts.isRegisterPush, the flag MainActivity checks before
	 * retrying.
	 */
	private void registerXGPush(String userid) {
		XGPushManager.setTag(LoginActivity.this, Contacts.user.getRoleId());
		XGPushManager.registerPush(getApplicationContext(),userid,new XGIOperateCallback() {

            @Override
            public void onSuccess(Object data, int flag) {
                Contacts.isRegisterPush = true;
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Contacts.isRegisterPush = false;
            }
        });
	}
}
