/*
 * Shows a bitmap through a GLSurfaceView whose renderer is a Ball built from that bitmap, and
 * turns drag motion into rotation angles on the Ball. onCreateView creates the surface and
 * renderer, onResume and onPause forward to the surface, and onTouch adds scaled drag deltas to
 * the angles.
 */
package com.sc.sr.ratation;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import com.sc.sr.R;

@SuppressLint({ "ValidFragment", "NewApi" })
public class MyFragment extends Fragment implements OnTouchListener {

	private Bitmap bitmap;
	private GLSurfaceView gl = null;
	private float mPreviousX;
	private float mPreviousY;
	private Ball ball;
	private View root;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/** The system re-creates a fragment (turning the device) with this one, so without its bitmap. */
	public MyFragment() {
	}

	public MyFragment(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A re-created fragment has no picture to draw; RotationActivity downloads it again and
		// replaces this one.
		if (bitmap == null) {
			return null;
		}
		root = inflater.inflate(R.layout.fragment_rotation, null);
		gl = (GLSurfaceView) root.findViewById(R.id.gl);
		// An OpenGL ES 2.0 context must be requested before setRenderer is called.
		gl.setEGLContextClientVersion(2);
		ball = new Ball(getActivity(), bitmap);
		gl.setRenderer(ball);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// gl stays null when onCreateView returned no view, so the lifecycle calls skip it.
		if (gl != null) {
			gl.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (gl != null) {
			gl.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("Load", "stop");
	}

	@Override
	public boolean onTouch(View v, MotionEvent envent) {
		float y = envent.getY();
		float x = envent.getX();
		switch (envent.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_MOVE:
			// Deltas come from the previous event's position, which is stored below for every
			// action, so a new touch-down resets the start point.
			float dy = y - mPreviousY;
			float dx = x - mPreviousX;
			// Horizontal drag turns about the y axis at 0.3 units per pixel: a 100 px move right
			// adds 30.
			ball.yAngle += dx * 0.30f;
			ball.xAngle += dy * 0.30f;
			break;
		}
		mPreviousY = y;
		mPreviousX = x;
		return true;
	}

}
