// Stand-in for the Baidu map SDK: a route request (kept in public fields).
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
    public enum EBusStrategyType {
        bus_recommend_way
    }

    public LatLng startPoint;
    public String startName;
    public LatLng endPoint;
    public String endName;

    public RouteParaOption startPoint(LatLng l) {
        startPoint = l;
        return this;
    }

    public RouteParaOption startName(String n) {
        startName = n;
        return this;
    }

    public RouteParaOption endPoint(LatLng l) {
        endPoint = l;
        return this;
    }

    public RouteParaOption endName(String n) {
        endName = n;
        return this;
    }

    /**
     * The strategy is dropped here, unlike the Baidu SDK, which passes it on with the route
     * request.
     */
    public RouteParaOption busStrategyType(EBusStrategyType t) {
        return this;
    }
}
