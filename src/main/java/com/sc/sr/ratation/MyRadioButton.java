/*
 * Builds a radio button styled in code: white centred text, no check mark, equal-weight layout
 * params, and a background that takes the headColor resource when checked and goes transparent
 * otherwise.
 */
package com.sc.sr.ratation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.sc.sr.R;

public class MyRadioButton extends RadioButton{

	public MyRadioButton(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		// Weight 1 with wrap_content width lets sibling buttons in a horizontal LinearLayout share
		// spare width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.setMargins(10, 0, 10, 0);
		setTextColor(Color.WHITE);
		setLayoutParams(params);
		setWidth(240);
		setGravity(Gravity.CENTER); 
		// A transparent drawable hides the round check mark, so only the background shows the
		// state.
		setButtonDrawable(android.R.color.transparent);
		setPadding(4,0,4,0);
		setBackgroundColor(Color.TRANSPARENT);
		setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					buttonView.setBackgroundColor(getResources().getColor(R.color.headColor));
				else
					buttonView.setBackgroundColor(Color.TRANSPARENT);
			}
		});
	}

}
