/*
 * ImageView subclass whose onDraw only delegates to ImageView, so it draws like a plain ImageView.
 */
package com.sc.sr.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

public class RoundCornerImage extends ImageView {

	public RoundCornerImage(Context context) {
		super(context);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}

}
