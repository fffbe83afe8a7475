package com.sc.sr.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;

/**
 * 地图显示设置
 */
public class MBaiduConfiguration {

    /**
     * The screen zooms through its own filters and marker taps, so the zoom buttons are hidden; the
     * map opens at zoom 12, the county level of MBaidumapRule.
     */
    public static void configuration(BaiduMap map, TextureMapView mapView) {
        mapView.showZoomControls(false);
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
    }
}
