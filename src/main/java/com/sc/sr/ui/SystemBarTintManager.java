package com.sc.sr.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status bar of a window with a translucent status bar: a view of the status bar's
 * height is laid over the top of the decor view and painted with the tint colour.
 */
public class SystemBarTintManager {
    private final View statusBarTintView;
    private final boolean statusBarAvailable;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        statusBarAvailable = (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        if (statusBarAvailable) {
            ((ViewGroup) win.getDecorView()).addView(statusBarTintView);
            // the content starts below the tinted bar
            win.findViewById(android.R.id.content).setPadding(0, height, 0, 0);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (statusBarAvailable) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundColor(statusBarTintView.getResources().getColor(res));
    }
}
