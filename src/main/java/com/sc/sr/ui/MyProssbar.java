/*
 * Modal loading indicator: an AlertDialog whose window content is replaced by the myprogross
 * layout and whose image spins endlessly. The dialog is created on the first show that has a
 * non-null context and is then reused. hiden only hides it, so a later show redisplays the same
 * window and restarts the spin.
 */
package com.sc.sr.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.sc.sr.R;

public class MyProssbar {
	private ImageView iv;
	Animation animation;
	AlertDialog alertDialog;

	private void initView(Context context) {
		if (context != null) {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface arg0) {
				}
			});
			alertDialog.show();
			Window window = alertDialog.getWindow();
			// The custom layout is set after show(), so the image lookup must follow it.
			window.setContentView(R.layout.myprogross);
			iv = (ImageView) window.findViewById(R.id.iv);
			AnimationSet animationset = new AnimationSet(true);
			// One full turn about the image centre every 1000 ms, repeated without end.
			animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(1000);
			animation.setRepeatCount(Animation.INFINITE);
			animationset.addAnimation(animation);
			iv.setAnimation(animationset);
			// Outside touches do not dismiss the dialog, and the cancel listener above does
			// nothing.
			alertDialog.setCanceledOnTouchOutside(false);

		}
	}

	public void show(Context context) {
		if (alertDialog == null) {
			if (context == null) {
				return;
			} else {
				initView(context);
			}
		} else {
			alertDialog.show();
		}
		iv.startAnimation(animation);
	}

	public void hiden() {
		if (alertDialog != null) {
			alertDialog.hide();
		}
	}

	public void getAlertDiloag() {
		if (alertDialog == null) {
			Log.i("Load", "alertDiloag is null");
		} else {
			Log.i("Load", "alertDiloag not null");
		}
	}

}
