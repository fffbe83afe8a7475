/*
 * Scroller that replaces every requested scroll duration with one fixed value set through
 * setmDuration.
 */
package com.ch.cuilibrary.autoscroll;

import android.content.Context;
import android.widget.Scroller;

/**
 * ViewPager scroller whose page turns always take mDuration ms.
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * Stays zero until setmDuration is called.
     */
    private int mDuration;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setmDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped in favour of mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
