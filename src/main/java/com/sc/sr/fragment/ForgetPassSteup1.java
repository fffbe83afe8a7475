/*
 * Lets the user type a phone number and enables the next button only when the entry passes
 * validation. setContextViews fills mView, findviewsById reads views from it, and
 * setOnclickListener wires those views, so they must run in that order or a NullPointerException
 * follows. Each edit runs afterTextChanged, which sets the hint color and text, the next button's
 * clickability and background, and the clear icon's visibility. Tapping the icon empties the
 * field, which fires the same check again.
 */
package com.sc.sr.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.sr.R;
import com.sc.sr.utils.StringUtils;

public class ForgetPassSteup1 extends BaseFragment {
     private ImageView iv_delete;
       private Button btn_next;
       private TextView tv_descript;
       private EditText et_phone;
	@Override
	public void onClick(View v) {
		// Only the clear icon is handled. Setting empty text triggers the watcher, so the hint,
		// button and icon state are recomputed.
		switch (v.getId()) {
		case R.id.iv_delete:
			et_phone.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void findviewsById() {
		iv_delete = (ImageView) mView.findViewById(R.id.iv_delete);
		btn_next = (Button) mView.findViewById(R.id.btn_next);
		tv_descript = (TextView) mView.findViewById(R.id.tv_descript);
		et_phone=(EditText)mView.findViewById(R.id.et_phone);
	}

	@Override
	public void setContextViews(LayoutInflater inflater) {
		// With a null root, the layout's root view gets no layout params from a parent container.
		mView = inflater.inflate(R.layout.fragment_steup1, null);

	}

	@Override
	public void setOnclickListener() {
		iv_delete.setOnClickListener(this);
		et_phone.addTextChangedListener(new TextChangeListner());
		// The icon starts hidden, and only the watcher makes it visible again.
		iv_delete.setVisibility(View.GONE);
	}
	
	/**
	 * This is a non-static inner class, so it reads the outer fragment's views and works only
	 * after findviewsById has filled them.
	 */
	class TextChangeListner implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			// The valid branch needs all three checks to pass, evaluated left to right with
			// short-circuiting. For example, a 10-character entry fails the length test, so
			// isMoblieNumber is never called and the else branch runs.
			if(StringUtils.isEidtextnull(et_phone) && et_phone.getText().toString().length()==11&&StringUtils.isMoblieNumber(et_phone)){
				tv_descript.setTextColor(getResources().getColor(R.color.headColor));
				tv_descript.setText("输入手机号码正确");
				btn_next.setClickable(true);
				btn_next.setBackground(getResources().getDrawable(R.drawable.shape_recommend_selectbtn));
			}
			else{
				tv_descript.setTextColor(Color.RED);
				tv_descript.setText("请输入正确的手机号码");
				btn_next.setClickable(false);
				btn_next.setBackground(getResources().getDrawable(R.drawable.shape_recommend_normalbtn));
			}
			// Icon visibility depends only on isEidtextnull and not on whether the number is
			// valid.
			if(StringUtils.isEidtextnull(et_phone))
				iv_delete.setVisibility(View.VISIBLE);
			else
				iv_delete.setVisibility(View.GONE);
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
