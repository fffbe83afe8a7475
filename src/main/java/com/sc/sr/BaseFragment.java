/*
 * Base fragment that builds its root view once and returns the same view on later onCreateView
 * calls, through setContextView, then findviews, setAdapter and setOnclickListeners. It implements
 * IBaseView, with changeView hiding the progress bar and errors shown as toasts, and it reports
 * page start and end to MobclickAgent.
 */
package com.sc.sr;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ch.cuilibrary.iter.IBaseView;
import com.ch.cuilibrary.uitls.Log;
import com.sc.sr.ui.MyProssbar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		IBaseView {
	protected View root;
	public static String TAG ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG=getClass().getSimpleName();
		Log.i(TAG, "fragment create");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 根布局只创建一次，之后复用
		if (root == null) {

			Log.i(TAG, "rootview is null creatview");
			bar = new MyProssbar();
			// setContextView must assign root; if root stays null, this method returns null and
			// the setup runs again on the next call.
			setContextView(inflater);
			findviews();
			setAdapter();
			setOnclickListeners();

		}
		return root;
	}

	private MyProssbar bar;

	/**
	 * 定义findview
	 */
	public abstract void findviews();

	/**
	 * 设置根布局
	 */
	protected abstract void setContextView(LayoutInflater inflater);

	/**
	 * 设置控件适配器
	 */
	public void setAdapter() {

	}

	/**
	 * 设置监听器
	 */
	protected void setOnclickListeners() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start is paired with the page end in onPause.
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

	@Override
	public void showLoading() {

	}

	public <T> void disPlay(T t) {
	

	}

	public <T> void changeView(T t) {
		// bar exists only after onCreateView has run.
		bar.hiden();
	}

	@Override
	public <T> void showErro(T t) {
		showMsg(String.valueOf(t));
	}
	public void showMsg(String t){
		// Needs root to be built, since its context supplies the toast.
		Toast.makeText(root.getContext(), t, 1000).show();
	}
}
