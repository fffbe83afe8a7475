/*
 * Shows, hides and detects the soft keyboard. The first two go through InputMethodManager; the
 * check compares the window's visible frame with the decor view's height.
 */
package com.sc.sr.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyBoardUtils {

    public static void openKeyboard(EditText et, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    public static void closeKeyboard(EditText et, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window for this call
        // to hide anything.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Open while the keyboard hides more than a quarter of the window.
     */
    public static boolean isopen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        // Example: decor height 1920 with the visible frame ending at 1100 hides 820 > 480, so
        // this returns true. A 100px gap at the bottom stays under the quarter.
        return root.getHeight() - rect.bottom > root.getHeight() / 4;
    }
}
