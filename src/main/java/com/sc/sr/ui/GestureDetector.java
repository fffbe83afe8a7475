/*
 * Contract for touch handling that turns MotionEvents into gestures reported to an
 * OnGestureListener.
 */
package com.sc.sr.ui;

import android.view.MotionEvent;

public interface GestureDetector {
	public boolean isScaling();
	public void setOnGestureListener(OnGestureListener listener);
	public boolean onTouchEvent(MotionEvent event);
}
