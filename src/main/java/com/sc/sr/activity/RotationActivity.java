/*
 * Shows panoramic pictures, one per entry of the BuildRotationBean passed in the intent, with a
 * generated radio button for each entry. Picking a button removes the current fragment, shows a
 * progress bar and downloads that entry's image on a worker thread into the shared bitmap field.
 * The worker posts a result code to mHandler, which, on the main thread, puts the bitmap into a
 * new MyFragment in the content frame and routes the frame's touches to it. The previous bitmap is
 * recycled before each new download, so the fragment that displays it has to be removed first.
 */
package com.sc.sr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sc.sr.R;
import com.sc.sr.bean.BuildRotationBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.ratation.MyFragment;
import com.sc.sr.ratation.MyRadioButton;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RotationActivity extends Activity {
	MyFragment myFragment;
	FragmentManager mFragmentManager;
	FrameLayout frameLayout;
	private ImageView iv_back;
	private RadioGroup rg;
	private ProgressBar bar;
	private BuildRotationBean bean;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rotation);
		Intent intent = getIntent();
		try {
			bean = (BuildRotationBean) intent.getSerializableExtra("data");
			// Without the extra (the panoramas not yet loaded) it is turned away like a wrong one.
			if (bean == null) {
				throw new NullPointerException();
			}
		} catch (Exception e) {
			Toast.makeText(this, "无全景图", 1000).show();
			finish();
			return;
		}
		rg = (RadioGroup) findViewById(R.id.rg);
		bar = (ProgressBar) findViewById(R.id.progress);
		frameLayout = (FrameLayout) findViewById(R.id.content);
		iv_back = (ImageView) findViewById(R.id.back);
		init();
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int postion) {
				remove();
				bar.setVisibility(ProgressBar.VISIBLE);
				// The callback gets a view id, not a position; the index of the checked child maps
				// back to the data entry because the buttons were added in data order.
				getBitmap("http://www.rental-app.example/" + bean.getData().get(group.indexOfChild(group.findViewById(postion))).getUrl());
			}
		});
		// The first picture is loaded here because init checked the first button before the
		// listener existed, so no change event fires for it.
		getBitmap("http://www.rental-app.example/" + bean.getData().get(0).getUrl());
		setOnclick();
	}

	private void init() {
		MyRadioButton btn ;
		// One button per entry, in the same order as the data list, labelled with the entry name.
		for (int i = 0; i < bean.getData().size(); i++) {
			btn=new MyRadioButton(this);
			btn.setText(bean.getData().get(i).getName());
			rg.addView(btn);
		}
		((RadioButton) rg.getChildAt(0)).setChecked(true);
	}

	@SuppressLint("NewApi")
	public void replaceOther(Fragment fragment) {
		// The manager is fetched on first use and shared with remove.
		if (mFragmentManager == null) {
			mFragmentManager = getFragmentManager();
		}
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		// replace drops whatever fragment is in the content frame and adds this one.
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@SuppressLint("NewApi")
	private void remove() {
		if (mFragmentManager == null) {
			mFragmentManager = getFragmentManager();
		}
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		if (myFragment != null) {
			// On the first pick no fragment exists yet, so an empty transaction is committed.
			fragmentTransaction.remove(myFragment);
		}
		fragmentTransaction.commit();
		// Removed at once, so getBitmap can recycle the picture it showed.
		mFragmentManager.executePendingTransactions();
	}

	/**
	 * 获取网络bitmap
	 */
	private void getBitmap(final String url) {
		if (bitmap != null) {
			bitmap.recycle();
			System.gc();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					URL imgUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					// The field is written here on the worker thread and read by mHandler only
					// after the message below is delivered.
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
					msg.what = 1;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	Bitmap bitmap;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can change
	 * views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The progress bar is hidden for both outcomes.
			bar.setVisibility(ProgressBar.GONE);
			switch (msg.what) {
			case 1:
				scale(bitmap);
				// The fragment receives the bitmap that was just downloaded. The same object is
				// recycled on the next pick.
				myFragment = new MyFragment(bitmap);
				replaceOther(myFragment);
				// 设置触摸
				frameLayout.setOnTouchListener(myFragment);
				break;
			case 0:
				Toast.makeText(RotationActivity.this, "暂无全景图", 1000).show();
				break;
			}
		};
	};
	String[] url = { "http://www.rental-app.example/upload/ldl/20160127103338704.jpg", "http://www.rental-app.example/upload/ldl/20160127103338704.jpg" };

	/**
	 * 设置点击事件
	 */
	private void setOnclick() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/* 匹配屏幕和首张图片的长宽比 */
	private void scale(Bitmap bit) {
		int bitWidht = bit.getWidth();
		int bitHeight = bit.getHeight();
		float scale = 0.0f;
		float scaleWidht = Contacts.ScreenWidth / bitWidht;// 先获得宽度的缩小比例
		float scaleHeith = Contacts.ScreenHeigth / bitHeight;// 再获得高度缩小的比例
		// A ratio below 1 means the screen is smaller than the picture on that side. When both are
		// below 1 the smaller one wins; for example, 0.5 and 0.8 give 0.5. When neither is below
		// 1, scale stays 0 and the matrix step is skipped.
		if (scaleWidht < 1 && scaleHeith < 1) {
			if (scaleWidht < scaleHeith) {
				scale = scaleWidht;
			} else {
				scale = scaleHeith;
			}
		} else {
			if (scaleWidht < 1) {
				scale = scaleWidht;
			} else if (scaleHeith < 1) {
				scale = scaleHeith;
			}
		}
		if (scale != 0) {
			Matrix matrix = new Matrix();
			// The chosen ratio is doubled, so 0.5 becomes a factor of 1.0.
			matrix.postScale(2 * scale, 2 * scale);
			Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
			System.gc();
		}
	}
}
