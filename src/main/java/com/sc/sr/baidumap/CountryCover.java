/*
 * Marker view for an area: inflates rl_country_ov, fills its two text fields with the given name
 * and price label, and adds the result as the only child, so Cover can render it to a bitmap.
 */
package com.sc.sr.baidumap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.sc.sr.R;

public class CountryCover extends Cover {
	TextView tv_name;
	TextView tv_price;
	View view;
	public CountryCover(Context context, String name, String price,
			LatLng Latlng) {
		super(context,Latlng);
		view = LayoutInflater.from(context).inflate(R.layout.rl_country_ov, null);
		tv_name = (TextView) view.findViewById(R.id.ov_name);
		tv_price = (TextView) view.findViewById(R.id.ov_price);
		tv_name.setText(name);
		tv_price.setText(price);
		addView(view);
	}

}
