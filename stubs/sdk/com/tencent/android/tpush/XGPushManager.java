// Stand-in for the Tencent XG push SDK: registering succeeds (callback on the main thread) and is remembered;
// a notification opens an activity with an Intent that carries its custom content under CUSTOM_CONTENT.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class XGPushManager {
    public static String account;
    public static final Set<String> tags = new LinkedHashSet<String>();
    public static final String CUSTOM_CONTENT = "com.tencent.android.tpush.custom_content";

    public static void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static void registerPush(Context context, final String account, final XGIOperateCallback cb) {
        XGPushManager.account = account;
        new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess("token-" + account, 0));
    }

    public static void unregisterPush(Context context, final XGIOperateCallback cb) {
        account = null;
        new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(null, 0));
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        String content = activity.getIntent().getStringExtra(CUSTOM_CONTENT);
        return content == null ? null : new XGPushClickedResult(content);
    }

    public static void onActivityStoped(Activity activity) {
    }
}
