/*
 * Resolves a view's measured width or height from a measure spec. EXACTLY takes the spec size;
 * otherwise the size is padding plus the view's minimum, capped by the spec size under AT_MOST.
 */
package com.sc.sr.utils;

import android.view.View;

public class MeasureUtils {
	/** 根据View生成的属性来计算 ,View宽度 **/
	public static int getMeasureWidth(int widthMeasureSpec, View view) {
		int widthSize;
		int mWidth;
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == View.MeasureSpec.EXACTLY) {
			mWidth = widthSize;
		} else {
			// Example: padding of 10 and 10 with a minimum of 100 gives 120, so AT_MOST 80 yields
			// 80, UNSPECIFIED yields 120 and EXACTLY 300 yields 300.
			int desireByImg = view.getPaddingLeft() + view.getPaddingRight()
					+ view.getMinimumWidth();// 我们视图的最小宽度
			if (widthMode == View.MeasureSpec.AT_MOST) {
				mWidth = Math.min(desireByImg, widthSize);
			} else {
				mWidth = desireByImg;
			}
		}
		return mWidth;

	}

	/** 根据View生成的属性来计算 ,View高度 **/
	public static int getMeasureHeight(int heighMeasureSpec, View view) {
		int heightSize;
		int mHeight;
		int heightMode = View.MeasureSpec.getMode(heighMeasureSpec);
		heightSize = View.MeasureSpec.getSize(heighMeasureSpec);
		if (heightMode == View.MeasureSpec.EXACTLY) {
			mHeight = heightSize;
		} else {
			// Same rule as the width, using top and bottom padding and the minimum height.
			int desireByImg = view.getPaddingTop() + view.getPaddingBottom()
					+ view.getMinimumHeight();// 我们视图的最小高度
			if (heightMode == View.MeasureSpec.AT_MOST) {
				mHeight = Math.min(desireByImg, heightSize);
			} else {
				mHeight = desireByImg;
			}
		}
		return mHeight;

	}
}
