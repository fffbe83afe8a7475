package com.sc.sr.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sc.sr.R;

/**
 * Tab of a dropdown filter bar: its label followed by a small solid mark; checked (its list open)
 * both are in the head colour.
 */
public class DropdownButton extends TextView {
    private final ColorStateList normalColors;

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColors = getTextColors();
        setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        int color = checked ? getResources().getColor(R.color.headColor) : normalColors.getDefaultColor();
        setTextColor(checked ? ColorStateList.valueOf(color) : normalColors);
        GradientDrawable mark = new GradientDrawable();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        mark.setSize(size, size / 2);
        mark.setColor(color);
        setCompoundDrawablesWithIntrinsicBounds(null, null, mark, null);
    }
}
