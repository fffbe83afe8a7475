/*
 * Base view for one map marker: a RelativeLayout tied to a coordinate fixed at construction, whose
 * subclasses add the content. addBaiduMap renders the whole view to a bitmap and adds it through
 * MBaiduMapControl.
 */
package com.sc.sr.baidumap;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.sc.sr.utils.MBitmapUtils;

/**
 * 百度地图物体类
 */
public class Cover extends RelativeLayout {

	private LatLng point;

	public String id;

	public Cover(Context context, LatLng latLng) {
		super(context);
		this.point = latLng;
	}

	public Bitmap getViewBitmap() {
		return MBitmapUtils.getViewBitmap(this);
	}

	public void addBaiduMap(MBaiduMapControl controls) {
		// A null id gives an untitled marker; HouseCover sets id, CountryCover does not.
		if (id == null) {
			controls.addCountyOverlay(getViewBitmap(), point);
		} else {
			controls.addCountyOverlay(getViewBitmap(), point, id);
		}
	}
}
