// Stand-in for Umeng analytics: nothing is reported; the last page started is kept.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static String currentPage;

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        currentPage = null;
    }
}
