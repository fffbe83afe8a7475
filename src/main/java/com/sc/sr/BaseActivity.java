/*
 * Base activity that registers itself with AppManager, then builds its screen through abstract
 * steps in a fixed order: content view, status bar tint, view lookup, listeners, data, then
 * handler. It also offers toast helpers, a message sender onto a Handler the subclass supplies,
 * removal from AppManager on back press, and MobclickAgent resume and pause reporting.
 */
package com.sc.sr;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sc.sr.ui.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	// app管理类
	public AppManager mAppManager = null;
	// 主线程数据回调
	public Handler mHandler = null;
	/** 头部导航栏布局 **/
	private RelativeLayout rl_head = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获得app程序管理类
		mAppManager = AppManager.getAppManager();
		mAppManager.addActivity(this);
		// The content must be set before findviewsByIds can look views up, and listeners are
		// attached only after the views are found.
		setContentViews();
		setStatuBar();
		findviewsByIds();
		setOnclickListener();
		initData();
		initmHanderl();

	}

	/**
	 * 显示短时间Toast
	 * 
	 * @param message
	 *            显示的信息
	 */
	public void showMessgeShort(String message) {
		int showTime = 1000;
		Toast toast = Toast
				.makeText(BaseActivity.this, message, showTime);
		toast.show();
	}

	/**
	 * 显示长时间Toast
	 * 
	 * @param message
	 *            显示的信息
	 */
	public void showMessgeLong(String message) {
		int showTime = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(BaseActivity.this, message, showTime);
		toast.show();
	}

	/**
	 * 主线程中发送消息
	 * 
	 * @param biz
	 *            消息标记
	 * @param ob
	 *            消息主体
	 */
	public void sendMessge(int biz, Object ob) {
		Message msg = new Message();
		msg.what = biz;
		if (ob != null) {
			msg.obj = ob;
		}
		// mHandler is assigned only by subclasses, so calling this before they set it throws
		// NullPointerException.
		mHandler.sendMessage(msg);
	}

	/*
	 * 返回键的响应方法 关闭该activity并从AppManager中移除引用
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppManager.getAppManager().killActivity(BaseActivity.this);
	}

	/**
	 * 设置activity视图
	 */
	public abstract void setContentViews();

	/**
	 * 通过Id找到所有控件
	 */
	public abstract void findviewsByIds();

	/**
	 * 设置所有监听器
	 */
	public abstract void setOnclickListener();

	public abstract void initData();

	public abstract void initmHanderl();

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置statubar颜色
	 */
	public void setStatuBar() {
		// The translucent status flag exists from API 19 on; older versions get only the tint
		// manager setup.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);

		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);

		tintManager.setStatusBarTintResource(R.color.statuColor);// 自定义系统栏的颜色
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets the translucent bit and AND with its complement clears it, leaving the other
			// window flags unchanged.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The changed flags take effect only once the attributes are applied back to the window.
		win.setAttributes(winParams);
	}
}
