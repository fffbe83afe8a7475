/*
 * Service page fragment: it inflates fragment_service, binds three row layouts and sends taps on
 * them through one shared click handler to the entrust-find, delivery and business-gifts
 * activities.
 */
package com.sc.sr.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sc.sr.R;
import com.sc.sr.activity.BusinessGiftsActivity;
import com.sc.sr.activity.DeliveryActivity;
import com.sc.sr.activity.EntrustFindActivity;

/**
 * @Description 服务页面
 */
public class SeverFragment extends BaseFragment {
	private RelativeLayout rl_toufa,rl_find,rl_gift;
	@Override
	public void onClick(View arg0) {
		// Chooses the target by the tapped view's id; any other id matches no case and does
		// nothing.
		switch (arg0.getId()) {
		case R.id.rl_weituo:
			startActivity(new Intent(mView.getContext(),EntrustFindActivity.class));
			break;
		case R.id.rl_toufang:
			startActivity(new Intent(mView.getContext(),DeliveryActivity.class));
			break;
		case R.id.rl_gift:
			startActivity(new Intent(mView.getContext(),BusinessGiftsActivity.class));
			break;
		}

	}

	@Override
	public void findviewsById() {
		rl_toufa = (RelativeLayout) mView.findViewById(R.id.rl_toufang);
		rl_find = (RelativeLayout) mView.findViewById(R.id.rl_weituo);
		rl_gift= (RelativeLayout) mView.findViewById(R.id.rl_gift);
	}

	@Override
	public void setContextViews(LayoutInflater inflater) {
		// Inflated with no parent, so the root's layout params are not applied; mView must be set
		// before findviewsById reads from it.
		mView = inflater.inflate(R.layout.fragment_service, null);
	}

	@Override
	public void setOnclickListener() {
		// Needs findviewsById to have run first, or these fields are still null.
		rl_toufa.setOnClickListener(this);
		rl_find.setOnClickListener(this);
		rl_gift.setOnClickListener(this);
	}
}
