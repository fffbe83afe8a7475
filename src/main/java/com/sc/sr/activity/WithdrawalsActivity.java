/*
 * Presents a withdrawal form with account, amount and password fields. The submit button is made
 * clickable and styled as active only while StringUtils.isEidtextnull reports all three fields
 * filled. A single TextWatcher re-checks the button after every edit to any of the fields.
 * Pressing the button only shows a fixed long message, and apply() gathers the amount, password
 * and account into a parameter map behind a progress dialog.
 */
package com.sc.sr.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalsActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_balance;
	private EditText et_account, et_price,et_pass;
	private Button btn_withdrawals;
	/**
	 * One watcher instance serves all three fields, because it reads every field itself rather
	 * than the edited text.
	 */
	private TextOnchangeListener listener = new TextOnchangeListener();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.btn_withdrawals:
			showMessgeLong("提现功能暂时关闭");
			break;
		default:
			break;
		}
	}

	private void apply() {
		// 提交申请
		final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.setTitleText("正在提现");
		sweetAlertDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("number", et_price.getText().toString());
		params.put("password", et_pass.getText().toString());
		params.put("phoneNo", et_account.getText().toString());
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_withdrawals);

	}

	@Override
	public void findviewsByIds() {
		iv_back = (ImageView) findViewById(R.id.back);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		et_account = (EditText) findViewById(R.id.et_account);
		et_price = (EditText) findViewById(R.id.et_price);
		btn_withdrawals = (Button) findViewById(R.id.btn_withdrawals);
		et_pass=(EditText) findViewById(R.id.et_pass);
	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
		btn_withdrawals.setOnClickListener(this);
		// Must come after setOnClickListener, which on Android makes the view clickable again. The
		// button starts unclickable until the watcher sees all fields filled.
		btn_withdrawals.setClickable(false);
		et_account.addTextChangedListener(listener);
		et_price.addTextChangedListener(listener);
		et_pass.addTextChangedListener(listener);
	}

	@Override
	public void initData() {
		

	}

	@Override
	public void initmHanderl() {
		

	}

	class TextOnchangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			// Runs after each edit to any field. For example, clearing the password after the
			// other two are filled makes the button unclickable again, with the grey background
			// and text colour 215,215,215.
			if (StringUtils.isEidtextnull(et_account, et_price,et_pass)) {
				btn_withdrawals.setClickable(true);
				btn_withdrawals.setBackground(getResources().getDrawable(
						R.drawable.shpe_login));
				btn_withdrawals.setTextColor(Color.WHITE);
			} else {
				btn_withdrawals.setClickable(false);
				btn_withdrawals.setBackground(getResources().getDrawable(
						R.drawable.shpe_widthrawals));
				btn_withdrawals.setTextColor(Color.rgb(215, 215, 215));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

	}
}
