/*
 * Marker view for one building: inflates buildcover, shows the name and stores the id, so
 * Cover.addBaiduMap gives the marker that id as its title.
 */
package com.sc.sr.baidumap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.sc.sr.R;

public class HouseCover extends Cover {
	TextView tv_name;
	View view;

	public HouseCover(Context context, String name, LatLng latLng, String id) {
		super(context, latLng);
		view = LayoutInflater.from(context).inflate(R.layout.buildcover, null);
		tv_name = (TextView) view.findViewById(R.id.text);
		tv_name.setText(name);
		this.id = id;
		addView(view);
	}
}
