/*
 * Builds the whole dialog in code: a white rounded vertical panel holding an icon view, a spinner,
 * title and content texts, and a row with cancel then confirm buttons, each view taking an id from
 * R.id. The constructor creates every view once and ends with changeAlertType. After that,
 * changeAlertType only toggles visibility and the icon colour, so a type switch reuses the same
 * views. The chainable setters fill texts and listeners, and both buttons send their clicks to
 * this class's onClick, which picks the listener by which button was hit.
 */
package com.ch.cuilibrary.alertDloag;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ch.cuilibrary.R;

/**
 * Alert dialog with an icon for its type (none, error, success, warning or a spinner), a title,
 * an optional content text and confirm / cancel buttons. The type can change while it is shown,
 * e.g. from PROGRESS_TYPE to SUCCESS_TYPE when a request ends. A button without a listener
 * dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    /**
     * Captured at construction; dp() scales by it and truncates, e.g. density 1.5 makes dp(56) 84
     * px and dp(6) 9 px.
     */
    private final float density;
    private final View mark;
    private final ProgressBar progress;
    private final TextView title, content;
    private final Button confirm, cancel;
    private OnSweetClickListener confirmClickListener, cancelClickListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        // A window feature has to be requested before setContentView, which is why this comes
        // before the content is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(16), dp(20), dp(16), dp(16));
        root.setBackgroundDrawable(shape(Color.WHITE));
        mark = new View(context);
        root.addView(mark, dp(56), dp(56));
        progress = new ProgressBar(context);
        progress.setId(R.id.progressWheel);
        root.addView(progress, dp(56), dp(56));
        title = text(context, R.id.title_text, 19, 0xFF575757);
        root.addView(title);
        content = text(context, R.id.content_text, 14, 0xFF797979);
        content.setVisibility(View.GONE);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, dp(16), 0, 0);
        cancel = button(context, R.id.cancel_button, 0xFFB0B0B0, "取消", buttons);
        cancel.setVisibility(View.GONE);
        confirm = button(context, R.id.confirm_button, 0xFF5CB8E6, "确定", buttons);
        root.addView(buttons);
        // Width is pinned at dp(280) while the height follows the content.
        setContentView(root, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window background is made transparent so only the rounded white panel is seen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        changeAlertType(alertType);
    }

    public SweetAlertDialog setTitleText(String t) {
        title.setText(t);
        return this;
    }

    public SweetAlertDialog setContentText(String t) {
        content.setText(t);
        // Only null hides the content; an empty string keeps it visible but blank.
        content.setVisibility(t == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String t) {
        confirm.setText(t);
        return this;
    }

    public SweetAlertDialog setCancelText(String t) {
        cancel.setText(t);
        // The cancel button starts hidden and appears once a non-null label is set.
        cancel.setVisibility(t == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener l) {
        confirmClickListener = l;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener l) {
        cancelClickListener = l;
        return this;
    }

    /**
     * Shows the icon of the type, one solid shape in its colour (success green, error red, warning
     * orange); a progress dialog has no confirm button.
     */
    public void changeAlertType(int alertType) {
        // Every type gets a shape, orange for all but success and error, but the next line hides
        // it for normal, progress and any other value. E.g. PROGRESS_TYPE gives a hidden mark, a
        // visible spinner and no confirm button, and a later SUCCESS_TYPE shows a green mark and
        // the confirm button again. Cancel visibility is left to setCancelText.
        mark.setBackgroundDrawable(shape(alertType == SUCCESS_TYPE ? 0xFFA5DC86 : alertType == ERROR_TYPE ? 0xFFF27474 : 0xFFF8BB86));
        mark.setVisibility(alertType == ERROR_TYPE || alertType == SUCCESS_TYPE || alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        progress.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirm.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any view other than confirm counts as cancel; only the two buttons register this
        // listener.
        OnSweetClickListener l = v == confirm ? confirmClickListener : cancelClickListener;
        if (l != null) {
            // With a listener set the dialog stays open, so the listener must dismiss it itself
            // when needed.
            l.onClick(this);
        } else {
            dismiss();
        }
    }

    private int dp(float v) {
        return (int) (v * density);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(6));
        return d;
    }

    private TextView text(Context context, int id, int sp, int color) {
        TextView t = new TextView(context);
        t.setId(id);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, dp(10), 0, 0);
        return t;
    }

    private Button button(Context context, int id, int color, String label, LinearLayout parent) {
        Button b = new Button(context);
        b.setId(id);
        b.setText(label);
        b.setTextColor(Color.WHITE);
        b.setBackgroundDrawable(shape(color));
        b.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(100), dp(40));
        params.setMargins(dp(8), 0, dp(8), 0);
        parent.addView(b, params);
        return b;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
