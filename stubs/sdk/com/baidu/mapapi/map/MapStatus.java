// Stand-in for the Baidu map SDK: centre, zoom and the visible bound of a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;

    /** The bound spans width x height pixels around target at 360 / (256 * 2^zoom) degrees per pixel. */
    MapStatus(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        double deg = 360 / (256 * Math.pow(2, zoom));
        double dLat = height * deg / 2, dLng = width * deg / 2;
        bound = new LatLngBounds(new LatLng(target.latitude - dLat, target.longitude - dLng),
                new LatLng(target.latitude + dLat, target.longitude + dLng));
    }
}
