/*
 * Lists building search results held in the static data list. What a tap does depends on the
 * "ac_name" extra, which is read in setContentViews and checked in the item click listener.
 * Without the extra a tap opens the details screen for that building; with it, the building is
 * handed to OrderInformationActivity and this screen closes. The adapter binds each row from data
 * by position.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.BuildBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表 可装载 两种类型 ① 可进入建站 ② 直接返回
 */
public class SearchResultActivity extends BaseActivity {
	private ListView lv_content;
	/**
	 * Static, so the list is shared by every instance; the adapter is given this same list object.
	 */
	public static List<BuildBean> data = new ArrayList<BuildBean>();
	private Adapter<BuildBean> adapter = null;
	private ImageView iv_back;
	/**
	 * Stays null when the intent has no "ac_name" extra, which selects the open-details behaviour.
	 */
	private String str_activity = null;

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_search_result);
		str_activity = getIntent().getStringExtra("ac_name");
	}

	@Override
	public void findviewsByIds() {
		lv_content = (ListView) findViewById(R.id.list);
		iv_back = (ImageView) findViewById(R.id.back);
	}

	@Override
	public void setOnclickListener() {
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (str_activity == null) {
					Intent intent = new Intent(SearchResultActivity.this, InformationActivity.class);
					// Only the building id is passed to the details screen, under the key "data".
					intent.putExtra("data", data.get(position).getId());
					startActivity(intent);
				} else {
					// The whole bean is handed over through a static method before this screen
					// finishes.
					OrderInformationActivity.changeBuildBean(data.get(position));
					finish();
				}

			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().killActivity(SearchResultActivity.this);
			}
		});
	}

	@Override
	public void initData() {
		adapter = new Adapter<BuildBean>(this, data, R.layout.item_find) {
			@SuppressWarnings("deprecation")
			@Override
			public void convert(ViewHold viewHold, int posion) {
				String url = SearchResultActivity.data.get(posion).getTopPic();
				// The check only controls logging; the image is set with the URL even when it is
				// null.
				if (SearchResultActivity.data.get(posion).getTopPic() != null) {
					Log.i("Load", url);
				}
				// Binds name, county, price and count. The price is the minimum price followed by
				// the units text, so a min price of 300 with units "元" shows "300元". The count
				// reads, for example, "正在出租5套".
				viewHold.setText(R.id.tv_name, SearchResultActivity.data.get(posion).getName()).setText(R.id.tv_site, SearchResultActivity.data.get(posion).getCountyName())
						.setText(R.id.tv_price, new StringBuilder(String.valueOf(SearchResultActivity.data.get(posion).getMinPrice())).append(SearchResultActivity.data.get(posion).getUnits()).toString())
						.setText(R.id.tv_count, "正在出租" + SearchResultActivity.data.get(posion).getTotalHouse() + "套").setImageUrl(R.id.image, url);
			}
		};
		lv_content.setAdapter(adapter);
	}

	@Override
	public void initmHanderl() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the activity is also passed to AppManager.killActivity,
		// as the back icon does.
		AppManager.getAppManager().killActivity(this);
	}
}
