/*
 * Callbacks receiving scale, drag and fling gestures with their translation and velocity values.
 */
package com.sc.sr.ui;

public interface OnGestureListener {
	public void onScale(float scale, float tx, float ty);
	public void onDrag(float tx, float ty);
	public void onFling(float sx,float sy,float vx,float vy);
}
