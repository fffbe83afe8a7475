// Stand-in for the Baidu map SDK: opening a route in the map app; keeps the last request.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {
    public static RouteParaOption lastTransitRoute;

    public static void setSupportWebRoute(boolean b) {
    }

    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        lastTransitRoute = option;
        return true;
    }

    public static void finish(Context context) {
    }
}
