/*
 * Title bar view that inflates layout_head into itself, showing a title, a hidden right icon and a
 * back arrow that appears only when AppManager reports an earlier activity. Tapping that arrow
 * asks AppManager to kill the activity hosting the bar. Callers then set the title, the right
 * image or the background colour.
 */
package com.sc.sr.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.sr.AppManager;
import com.sc.sr.R;

public class HeadView extends RelativeLayout {
	private View contentView;
	private TextView tv_title;
	private ImageView iv_left, iv_right;

	/**
	 * init runs only on this path, which the one-argument constructor also reaches by delegation;
	 * a bar built directly through the three-argument constructor has no inflated content.
	 */
	public HeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public HeadView(Context context) {
		this(context, null);
	}

	public HeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init(Context context) {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_head, null);
		iv_right = (ImageView) contentView.findViewById(R.id.iv_head_right);
		iv_left = (ImageView) contentView.findViewById(R.id.iv_head_left);
		tv_title = (TextView) contentView.findViewById(R.id.tv_head_title);
		iv_right.setVisibility(View.GONE);
		if (AppManager.getAppManager().haveLast()) {
			iv_left.setVisibility(View.VISIBLE);
			iv_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The cast requires the layout to have been inflated with an Activity context.
					AppManager.getAppManager().killActivity(
							(Activity) contentView.getContext());
				}
			});
		} else {
			iv_left.setVisibility(View.GONE);
		}
		addView(contentView);
	}

	public void setData(String title) {
		tv_title.setText(title);
	}

	public void setData(String title, int rightResId) {
		tv_title.setText(title);
		iv_right.setImageResource(rightResId);
	}

	/**
	 * Components run from 0 to 255 and alpha is opaque, so (255, 0, 0) gives solid red.
	 */
	public void setHeadViewColor(int r, int g, int b) {
		contentView.setBackgroundColor(Color.rgb(r, g, b));
	}

	public void setHeadViewColor(int color) {
		contentView.setBackgroundColor(color);
	}
}
