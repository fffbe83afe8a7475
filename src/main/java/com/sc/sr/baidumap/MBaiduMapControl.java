/*
 * Wraps one BaiduMap and gives the rest of the package three kinds of calls: add a bitmap marker
 * at a coordinate, with or without a title, remove every overlay, and animate the camera to a
 * point, optionally with a new zoom.
 */
package com.sc.sr.baidumap;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图控制器；
 */
public class MBaiduMapControl {
	private BaiduMap mBaiduMap;

	public MBaiduMapControl(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	/**
	 * baidumap marker cover
	 * 
	 * @param bitmap
	 * @param latLng
	 */
	public void addCountyOverlay(Bitmap bitmap, LatLng latLng) {
		// The bitmap becomes the marker icon as drawn, so the marker looks exactly like the
		// rendered Cover view.
		BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromBitmap(bitmap);
		OverlayOptions mOverlayOptions = new MarkerOptions().position(latLng)
				.icon(bitmaps);
		mBaiduMap.addOverlay(mOverlayOptions);
	}

	public void addCountyOverlay(Bitmap bitmap, LatLng latLng, String id) {
		BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromBitmap(bitmap);
		OverlayOptions mOverlayOptions = new MarkerOptions().position(latLng)
				.icon(bitmaps).title(id);
		mBaiduMap.addOverlay(mOverlayOptions);
	}

	public void clearMarker() {
		// BaiduMap.clear removes every overlay on the map, not only markers added through this
		// class.
		mBaiduMap.clear();
	}

	public void move(LatLng ln) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ln);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Moves the centre and sets the zoom in a single animation.
	 */
	public void move(LatLng ln, float zoom) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ln, zoom);
		mBaiduMap.animateMapStatus(u);
	}
}
