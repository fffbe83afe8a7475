/*
 * Opens a transit route in Baidu Map from a start point to a building, labelled with
 * Contacts.site_name and the building name, using the recommended bus strategy.
 */
package com.sc.sr.baidumap;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.sc.sr.contacts.Contacts;

public class NaviBaiduMap {
		/**
	 * 百度地图导航
	 * 
	 * @param startPoit
	 * @param end
	 * @param context
	 * @param buildName
	 */
	public static void navai(LatLng startPoit, LatLng end, Context context,String buildName) {
		RouteParaOption para = new RouteParaOption().startPoint(startPoit)
				.startName(Contacts.site_name).endPoint(end).endName(buildName)
				.busStrategyType(
						RouteParaOption.EBusStrategyType.bus_recommend_way);

		// Web route support is switched on before the route is opened, and finish is called
		// straight after.
		BaiduMapRoutePlan.setSupportWebRoute(true);
		BaiduMapRoutePlan.openBaiduMapTransitRoute(para, context);
		BaiduMapRoutePlan.finish(context);
	}
}
