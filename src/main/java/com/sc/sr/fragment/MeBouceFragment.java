/*
 * Shows one screen whose back image tells the hosting MainActivity to switch views through
 * changeToSeverce.
 */
package com.sc.sr.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sc.sr.R;
import com.sc.sr.activity.MainActivity;

public class MeBouceFragment extends BaseFragment {
	private ImageView iv_back;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast requires the host to be a MainActivity. Any other host throws
		// ClassCastException.
		case R.id.back:
			((MainActivity) getActivity()).changeToSeverce();
			break;

		default:
			break;
		}

	}

	@Override
	public void findviewsById() {
		iv_back = (ImageView) mView.findViewById(R.id.back);
	}

	@Override
	public void setContextViews(LayoutInflater inflater) {
		mView = inflater.inflate(R.layout.activity_me_bounce, null);
	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
	}

}
