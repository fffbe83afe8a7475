/*
 * Styles a TextView once, at construction, from a Tag. The Tag is read only here, so later changes
 * to it are not shown.
 */
package com.sc.sr.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sc.sr.R;

/**
 * One tag of a TagListView: the tag's title in a rounded frame, with the tag's own background and
 * side drawables when it names them.
 */
public class TagView extends TextView {

    public TagView(Context context, Tag tag) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setText(tag.getTitle());
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(getResources().getColor(R.color.dark));
        setGravity(Gravity.CENTER);
        setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        // A non-zero background resource replaces the drawn frame entirely, so the checked colour
        // is not shown in that case.
        if (tag.getBackgroundResId() != 0) {
            setBackgroundResource(tag.getBackgroundResId());
        } else {
            // Outline only, with no fill: 14dp corners and a stroke of density truncated to whole
            // pixels, such as 1px at 1.5 and 3px at 3.0.
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(14 * density);
            frame.setStroke((int) density, getResources().getColor(tag.isChecked() ? R.color.headColor : R.color.gray_b4));
            setBackgroundDrawable(frame);
        }
        // A resource id of 0 means no drawable on that side.
        setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
    }
}
