/*
 * Pixel-size helpers that read values from the context's resources.
 */
package com.sc.sr.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the system defines no such dimen, id is 0 and this throws
        // Resources.NotFoundException.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 is 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
