/*
 * Lets the signed-in user change a numeric transaction password, reusing the login-password
 * layout. It shows that layout's display text, forget link and length suggestion. As in the login
 * flow, a watcher over the three fields enables the update button, and a click runs check() and
 * then apply(). apply() posts the phone under phoneNo together with the old and new fields' text
 * exactly as typed. A Page reply switches one dialog to a success or warning state. The forget
 * link opens RestBusinessPassWordActivity.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateJyPassWord extends BaseActivity {
	private EditText et_old,et_new_pass,et_confirm;
	private Button btn_update;
	private ImageView iv_back,iv_delete;
	private TextView tv_account,tv_forget,tv_display,suggest;
	private MNetUtils utils;
	@Override
	public void onClick(View v) {
		// Dispatches by view id. The update path re-runs check(), since the watcher tests only
		// that fields are filled, not that the new and confirm entries match.
		switch (v.getId()) {
		case R.id.back://返回
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.btn_update://修改
			if(check()){
				apply();
			}
			break;
		case R.id.iv_delete:
			// Clearing the old field triggers the watcher, which then hides this icon and disables
			// the update button.
			et_old.setText("");
			break;
		case R.id.tv_forget:
			// Opens the reset screen on top of this one; this activity stays on the back stack.
			startActivity(new Intent(this,RestBusinessPassWordActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	public void setContentViews() {
		setContentView(R.layout.layout_activity_update_login_pass);
		utils=MNetUtils.getInstance();
	}
	@Override
	public void findviewsByIds() {
		et_old=(EditText)findViewById(R.id.et_old);
		et_new_pass=(EditText)findViewById(R.id.et_new_pass);
		et_confirm=(EditText)findViewById(R.id.et_confirm);
		btn_update=(Button)findViewById(R.id.btn_update);
		iv_back=(ImageView)findViewById(R.id.back);
		tv_forget=(TextView)findViewById(R.id.tv_forget);
		tv_account=(TextView)findViewById(R.id.tv_account);
		iv_delete=(ImageView)findViewById(R.id.iv_delete);
		tv_display=(TextView)findViewById(R.id.display);
		suggest=(TextView)findViewById(R.id.suggest);
	}
	@Override
	public void setOnclickListener() {
		// These lines switch all three fields to plain number input, overriding whatever input
		// type the shared layout declares for them.
		et_confirm.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_old.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_new_pass.setInputType(InputType.TYPE_CLASS_NUMBER);
		iv_back.setOnClickListener(this);
		btn_update.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		iv_delete.setVisibility(View.GONE);
		// This must come after setOnClickListener, since registering a listener makes a view
		// clickable again. The button stays disabled until every field is filled.
		btn_update.setClickable(false);
		et_confirm.addTextChangedListener(new TextOnChangeListener());
		et_old.addTextChangedListener(new TextOnChangeListener());
		et_new_pass.addTextChangedListener(new TextOnChangeListener());
		// The shared layout's display text and forget link are made visible here.
		tv_display.setVisibility(View.VISIBLE);
		tv_forget.setVisibility(View.VISIBLE);
		tv_forget.setOnClickListener(this);
	}
	@Override
	public void initData() {
		// Keeps the first three and last two characters of the phone around six asterisks, so
		// ABCDEFGHIJK becomes ABC******JK. substring throws if the phone is shorter than three
		// characters.
		tv_account.setText(Contacts.user.getPhone().substring(0, 3)+"******"+Contacts.user.getPhone().substring(Contacts.user.getPhone().length()-2, Contacts.user.getPhone().length()));
		// The suggested length of 6 to 16 digits is shown only as text; check() tests completeness
		// and equality, not length.
		suggest.setText("建议密码由6-16为数字组成");
	}

	@Override
	public void initmHanderl() {
		
	}

	/**
	 * Returns true only when all fields pass isEidtextnull and the new and confirm texts are
	 * identical. Otherwise it shows the matching message and returns false.
	 */
	private boolean check(){
		boolean result=false;
		if(!StringUtils.isEidtextnull(et_old,et_new_pass,et_confirm)){
			showMessgeLong("输入数据不完整");
		}else if(!et_new_pass.getText().toString().equals(et_confirm.getText().toString())){
			showMessgeLong("两次密码不一致");
		}else result=true;
		return result;
	}

	/**
	 * The progress dialog is shown before posting and is kept final, so both callbacks can turn it
	 * into a success or warning dialog.
	 */
	private void apply() {
		final SweetAlertDialog dialog=new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText("修改交易密码");
		dialog.show();

		Map<String,String> params=new HashMap<String,String>();
		String url="rest/web/webUserUpdatePwdjApp";
		params.put("phoneNo", Contacts.user.getPhone());
		// The old and new values go into the request as the raw field text, with no
		// StringUtils.toMD5 step.
		params.put("oldpwd", et_old.getText().toString());
		params.put("newpwd", et_new_pass.getText().toString());
		utils.postData("https://www.api.example/"+url, params, new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("CHENHAN", arg0.result);
				Page page=new Gson().fromJson(arg0.result, Page.class);
				if(page.isSuccess()){
					dialog.setTitleText("修改成功").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							// The user's confirm tap on the success dialog closes this activity by
							// class through AppManager.
							AppManager.getAppManager().killActivity(UpdateJyPassWord.class);
						}
					}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
				}else{
					dialog.setTitleText(page.getErrMsg()).changeAlertType(SweetAlertDialog.WARNING_TYPE);
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.setTitleText("修改失败").changeAlertType(SweetAlertDialog.WARNING_TYPE);
			}
		});
	}
	class TextOnChangeListener implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
			// Any edit in any of the three fields re-tests all of them, so the button's
			// clickability and background always reflect the current state.
			if(StringUtils.isEidtextnull(et_confirm,et_new_pass,et_old)){
				btn_update.setClickable(true);
				btn_update.setBackground(getResources().getDrawable(R.drawable.shape_recommend_selectbtn));
			}else{
				btn_update.setClickable(false);
				btn_update.setBackground(getResources().getDrawable(R.drawable.shape_recommend_normalbtn));
			}
			if(StringUtils.isEidtextnull(et_old)){
				iv_delete.setVisibility(View.VISIBLE);
			}else iv_delete.setVisibility(View.GONE);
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
}
