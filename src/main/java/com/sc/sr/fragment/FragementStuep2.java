/*
 * Inflates a layout with an account label, a code field, a hint and two buttons, caches them in
 * fields, and registers this fragment as the click handler for both buttons. setContextViews must
 * run before findviewsById, and findviewsById before setOnclickListener, because each one reads
 * fields the previous one filled.
 */
package com.sc.sr.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.sr.R;

public class FragementStuep2 extends BaseFragment{
  private TextView tv_accout,tv_descript;
  private EditText et_code;
  private Button btn_code,btn_next;
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void findviewsById() {
		tv_accout=(TextView)mView.findViewById(R.id.tv_account);
		et_code=(EditText)mView.findViewById(R.id.et_code);
		btn_code=(Button) mView.findViewById(R.id.btn_code);
		tv_descript=(TextView)mView.findViewById(R.id.tv_descript);
		btn_next=(Button) mView.findViewById(R.id.btn_next);
		
	}

	@Override
	public void setContextViews(LayoutInflater inflater) {
		// Because no parent is passed, the root view's XML layout params are not applied against a
		// container.
		mView = inflater.inflate(R.layout.fragment_stup2, null);
		
	}

	@Override
	public void setOnclickListener() {
		btn_code.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		
	}
	class TextChangeListener implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			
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
