/*
 * Shows the details of one house, passed in the "data" extra as a serialized HouseBean2, with its
 * pictures in a ViewPager. onCreate looks up the views, fills the texts from the model, then
 * builds the pager, which reads the urls array set during that fill. If reading the model throws,
 * the activity finishes. Tapping any picture opens ImagedetailsActivity with the whole urls array.
 */
package com.sc.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.sr.App;
import com.sc.sr.R;
import com.sc.sr.bean.HouseBean2;

/**
 * 没有使用Base和Butterknife。
 * 
 */
public class HouseInformationActivity extends Activity {
	private ImageView iv_back;
	private ViewPager viewPager;
	private TextView tv_house_pic_number, tv_house_total, tv_house_area,
			tv_house_price, tv_seat, tv_type, tv_floor, tv_shor_term;
	HouseBean2 model = null;
	/**
	 * Starts as an empty array so the pager and page counter have a length even before getData
	 * sets it.
	 */
	private String urls [] = new String[0];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_information);
		findViews();
		getData();
		setViewPager();
	}

	private void findViews() {
		iv_back = (ImageView) findViewById(R.id.back);
		viewPager = (ViewPager) findViewById(R.id.vp);
		tv_house_pic_number = (TextView) findViewById(R.id.tv_house_pic_number);
		tv_house_total = (TextView) findViewById(R.id.tv_house_total);
		tv_house_area = (TextView) findViewById(R.id.tv_house_area);
		tv_house_price = (TextView) findViewById(R.id.tv_house_price);
		tv_seat = (TextView) findViewById(R.id.tv_seat);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_floor = (TextView) findViewById(R.id.tv_floor);
		tv_shor_term = (TextView) findViewById(R.id.tv_shor_term);
	}

	private void getData() {
		try {
			// A missing extra leaves model null, so the next line throws and the catch below
			// finishes the activity.
			model = (HouseBean2) getIntent().getSerializableExtra("data");
			urls = model.getPicUrls();
			StringFomat(tv_house_total, R.string.houser_total_price,
					model.getTotalPrice());
			StringFomat(tv_house_area, R.string.hosuer_area, model.getArea());
			tv_house_price.setText("价格：" + model.getUnitPrice()
					+ model.getHouseUnits());

			// Seat range, floor and minimum lease each fall back to a fixed "not filled" text when
			// null or empty, instead of being formatted.
			if (model.getMinSeat() == null || model.getMinSeat().equals("")) {
				tv_seat.setText("工位:未填");
			} else {
				StringFomat(tv_seat, R.string.house_seat, model.getMinSeat()
						+ "-" + model.getMaxSeat());
			}
			StringFomat(tv_type, R.string.house_type, model.getDecorationType());
			if (model.getFloor() == null || model.getFloor().equals("")) {
				tv_floor.setText("楼层:未填");
			} else {
				StringFomat(tv_floor, R.string.house_floor, model.getFloor());
			}

			if (model.getMinLease() == null || model.getMinLease().equals("")) {
				tv_shor_term.setText("最短租期:未填");
			} else {
				StringFomat(tv_shor_term, R.string.house_short_term,
						model.getMinLease());
			}
		} catch (Exception e) {
			finish();
		}
	}

	private void setViewPager() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return urls == null ? 0 : urls.length;
			}

			// Left empty, so pages are never removed from the container. This keeps the three
			// first-created ImageViews around for reuse.
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// 3个图片复用
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Log.i("Load", "初始化" + position);
				ImageView iv;
				// 前三页新建视图，之后复用已添加的三个视图
				if (position < 3) {
					iv = new ImageView(HouseInformationActivity.this);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					App.mBitmapUtils.display(iv, "http://www.house-rent.example/"+urls[position]);
					container.addView(iv);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openImage();
						}
					});
				} else {
					iv = (ImageView) container.getChildAt(position % 3);
					App.mBitmapUtils.display(iv,  "http://www.house-rent.example/"+urls[position]);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openImage();
						}
					});
				}
				return iv;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page counter is one-based: selecting position 2 of 5 pictures shows 3 and 5 in
				// the format string.
				tv_house_pic_number.setText(String.format(getResources()
						.getString(R.string.houser_pic_number), position + 1,
						urls.length));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int postion) {

			}
		});
		// Shows the counter for the first picture before any page is selected.
		tv_house_pic_number.setText(String.format(getResources().getString(
				R.string.houser_pic_number), 1, urls.length));
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fills the format string from resource strId with the given strings, in order, and puts the
	 * result in tv.
	 */
	private void StringFomat(TextView tv, int strId, String... strs) {
		tv.setText(String.format(getResources().getString(strId), strs));
	}

	/**
	 * 传递图片对象
	 */
	private void openImage() {
		Intent intent = new Intent(this, ImagedetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArray("image_urls", urls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
