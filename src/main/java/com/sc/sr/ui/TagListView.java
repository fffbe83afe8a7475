/*
 * Measuring and layout share one walk, place. onMeasure runs it without positioning children to
 * get the height, and onLayout runs it again with the final width to position each child. Both use
 * the children's sizes from measureChildren, so the two passes agree when the width is the same.
 * setTags replaces all children with one TagView per tag.
 */
package com.sc.sr.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Flow layout of TagViews: tags fill a line left to right and wrap to the next line; a click on
 * a tag is reported to the OnTagClickListener.
 */
public class TagListView extends ViewGroup {
    private OnTagClickListener onTagClickListener;
    /**
     * Gap in pixels between tags on a line and between lines: 8dp, which is 16px at density 2.
     */
    private final int spacing;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Read at click time, so it may be set before or after setTags.
     */
    public void setOnTagClickListener(OnTagClickListener l) {
        onTagClickListener = l;
    }

    public void setTags(List<? extends Tag> tags) {
        // Drops the previous tags, so each call shows exactly the given list, in its order.
        removeAllViews();
        for (final Tag tag : tags) {
            final TagView view = new TagView(getContext(), tag);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(view, tag);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width means no wrapping: every tag goes on one line.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        // Children get the parent's width constraint but unlimited height, so each tag takes its
        // natural height.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The height comes from the wrapped lines, then is capped or forced by the parent's height
        // spec through resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually assigned, which may differ from the measured one.
        place(r - l, true);
    }

    /**
     * Walks the children line by line within the given width, laying them out if asked; returns
     * the height used.
     */
    private int place(int width, boolean layout) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A tag wraps only when it is not first on its line, so a tag wider than the row still
            // gets a line of its own. Example: width 300, no padding, spacing 8 and three tags 100
            // wide. They start at x 0 and 108; the third would end at 316 > 300, so it moves down.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            // The spacing is added after each tag, and the next tag's wrap test includes it.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line's height plus bottom padding. With no children this is just the top and
        // bottom padding.
        return y + lineHeight + getPaddingBottom();
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }
}
