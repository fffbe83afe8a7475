/*
 * A custom view that reads border color, padding, text and text color from the myCheckBox
 * styleable attributes. Every click flips a selected flag and asks for a new layout and a redraw.
 * onMeasure keeps View's default measurement.
 */
package com.sc.sr.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sc.sr.R;

public class MyChecBox extends View {
	private static final int DEFUALT_PADINNG_TEXT = 5;
	private static final int DEFULAT_BOARD_COLOR = Color.BLACK;
	private static final int DEFULAT_TEXT_COLOR = Color.BLACK;
	private static final String DEFULAT_SHOW_TEXT = "秒租";
	/**
	 * Starts true, so the first click sets it to false.
	 */
	private boolean isSelect = true;
	private int padding;
	private String text;
	private int textColor;
	private int boardColor;

	public MyChecBox(Context context) {
		this(context, null);
	}

	public MyChecBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyChecBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only attributes actually set in XML are visited through getIndexCount and getIndex.
		// Fields for attributes that are not set keep their Java defaults: 0 for the colors and
		// padding, null for text.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.myCheckBox, defStyle, 0);
		int n = ta.getIndexCount();
		int attr;
		for (int i = 0; i < n; i++) {
			attr = ta.getIndex(i);
			switch (ta.getIndex(i)) {
			case R.styleable.myCheckBox_boardColor:
				boardColor = ta.getColor(attr, DEFULAT_BOARD_COLOR);
				break;
			case R.styleable.myCheckBox_padding:
				// The fallback is 5 dp converted to pixels with the screen density. For example,
				// at density 2.0 applyDimension gives 10.0, which is cast to 10 px.
				padding = ta.getDimensionPixelOffset(attr,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFUALT_PADINNG_TEXT, getResources().getDisplayMetrics()));
				break;
			case R.styleable.myCheckBox_text:
				text = ta.getString(attr);
				// getString can return null for a value that is set but not a string, and then the
				// built-in label is used.
				if (null == text)
					text = DEFULAT_SHOW_TEXT;
				break;
			case R.styleable.myCheckBox_textColor:
				textColor = ta.getColor(attr, DEFULAT_TEXT_COLOR);
				break;
			}
		}
		// The TypedArray must be recycled once reading is done. It is not read after this point.
		ta.recycle();
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelect = !isSelect;
				requestLayout();
				invalidate();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view's size comes only from this default call; the spec values read below do not
		// change it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthmode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightmode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

	}

}
