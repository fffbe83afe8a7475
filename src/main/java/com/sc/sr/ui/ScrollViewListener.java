/*
 * Callback receiving a ScrollView's new and previous scroll offsets when they change.
 */
package com.sc.sr.ui;

import android.widget.ScrollView;

public interface ScrollViewListener {
	public abstract void onScrollChanged(ScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
