// Stand-in for the Baidu map SDK: a marker shown on a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;

    Marker(MarkerOptions o) {
        position = o.position;
        icon = o.icon;
        title = o.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
