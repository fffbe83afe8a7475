/*
 * Lets the logged-in user change a transaction password. onClick sends the update button through
 * check(), which stops on empty fields or a mismatched confirmation, and only then calls apply().
 * apply() posts the phone number with the old and new passwords to the server. A progress dialog
 * stays up during the request and, 800 ms after the reply, is switched in place to a success or
 * error dialog.
 */
package com.sc.sr.activity;

import android.os.Handler;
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
import com.sc.sr.bean.Result;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateJPassWoprdActivity extends BaseActivity {
	private ImageView iv_back;
	private EditText et_oldPass,et_newPass,et_surePass;
	private Button btn_update;
	private MNetUtils utils;
	private String url="https://www.rental.example/rest/web/webUserUpdatePwdjApp";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		// apply runs only when check passes, so no request is sent for empty fields or a
		// mismatched confirmation.
		case R.id.btn_update:
			if(check()){
				apply();
			}
			break;
		default:
			break;
		}
	}
	
	private boolean check(){
		// A false result from isEidtextnull is treated as at least one of the three fields being
		// empty.
		if(!StringUtils.isEidtextnull(et_oldPass,et_newPass,et_surePass)){
     		showMessgeShort("密码或者旧密码为空");
			return false;
		}
		// Only the new password and its confirmation are compared here; the old password goes to
		// the server as typed.
		if(!et_newPass.getText().toString().equals(et_surePass.getText().toString())){
			showMessgeLong("两次输入的密码不相同,请重新输入。");
			return false;
		}
		
		return true;
	}
	
	private void apply(){
		Map<String,String> params=new HashMap<String,String>();
		// The phone number comes from the shared Contacts.user, so a user must be logged in before
		// this screen submits.
		params.put("phoneNo", Contacts.user.getPhone());
		params.put("oldpwd", et_oldPass.getText().toString());
		params.put("newpwd", et_newPass.getText().toString());
		final SweetAlertDialog diloag=new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		diloag.setTitleText("修改交易密码");
		diloag.show();
		// MNetUtils is fetched once and reused for later submissions from the same screen.
		if(utils==null){
			utils=MNetUtils.getInstance();
		}
		utils.postData(url, params, new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				final Result<String> result=new Gson().fromJson(arg0.result, Result.class);
				
				// Both callbacks wait 800 ms and then change the same progress dialog's type and
				// title instead of opening a new one. For example, a reply whose result is not
				// successful shows the server's errMsg as the content text.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(result.isSuccess()){
							diloag.setTitleText("修改交易密码成功").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						}else{
							diloag.setTitleText("修改交易密码失败").setContentText(result.getErrMsg()).changeAlertType(SweetAlertDialog.ERROR_TYPE);
						}
					}
				}, 800);
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						diloag.setTitleText("修改交易密码失败").changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}
				}, 800);
				
			}
		});
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_update_pass);
	}

	@Override
	public void findviewsByIds() {
		iv_back=(ImageView) findViewById(R.id.back);
		et_oldPass=(EditText) findViewById(R.id.et_old_pass);
		et_newPass=(EditText) findViewById(R.id.et_new_pass);
		et_surePass=(EditText) findViewById(R.id.et_sure_pass);
		btn_update=(Button) findViewById(R.id.btn_update);
	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
		btn_update.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initmHanderl() {
		
	}

}
