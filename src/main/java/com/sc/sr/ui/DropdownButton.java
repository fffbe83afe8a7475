package com.sc.sr.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sc.sr.R;

/**
 * Tab of a dropdown filter bar: its label followed by an arrow; checked (its list open) it is drawn
 * in the head colour with the arrow pointing up.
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
        Path path = new Path();
        path.moveTo(0, checked ? 1 : 0);
        path.lineTo(1, checked ? 1 : 0);
        path.lineTo(0.5f, checked ? 0 : 1);
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 1, 1));
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        arrow.setIntrinsicWidth(size);
        arrow.setIntrinsicHeight(size / 2);
        arrow.getPaint().setColor(color);
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }
}
