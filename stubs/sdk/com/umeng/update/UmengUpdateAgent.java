// Stand-in for Umeng update: no update check is made; silentUpdate is remembered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static boolean silentUpdateCalled;

    public static void silentUpdate(Context context) {
        silentUpdateCalled = true;
    }

    public static void setUpdateOnlyWifi(boolean b) {
    }
}
