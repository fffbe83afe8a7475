/*
 * Base for fragments that build their view in three steps run by onCreateView, and that report
 * page start and end to Umeng analytics on resume and pause.
 */
package com.sc.sr.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * 抽象类 主要抽出共有的方法
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept across view re-creation, so a subclass inflates its layout once and reuses it.
	 */
	public  View mView;

	public abstract void findviewsById();

	public abstract void setOnclickListener();

	public abstract void setContextViews(LayoutInflater inflater);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			// setContextViews must assign mView, or onCreateView returns null.
			setContextViews(inflater);
		}
		// These two run on every onCreateView call, even when mView is reused.
		findviewsById();
		setOnclickListener();
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each onPageStart here pairs with the onPageEnd in onPause, keyed by the concrete class
		// name.
		MobclickAgent.onPageStart(getClass().getName());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

}
