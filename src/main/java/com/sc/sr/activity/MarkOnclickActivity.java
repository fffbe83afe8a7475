/*
 * Shows a bottom-anchored sheet listing the houses in the static MapFragement.popData, titled with
 * the first house's building name. It offers navigation from Contacts.location to that building
 * through NaviBaiduMap, or opens InformationActivity for the building id. In onCreate the adapter
 * and its backing list must exist before setData fills that list, and the window is restyled last.
 */
package com.sc.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.baidumap.NaviBaiduMap;
import com.sc.sr.bean.HouseBean2;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.fragment.MapFragement;

import java.util.ArrayList;
import java.util.List;

public class MarkOnclickActivity extends Activity{
	private TextView tv_build_name;
	private ImageView iv_button;
	private ListView list;
	
	/**
	 * The adapter holds this same list object, so setData fills the rows by adding to it.
	 */
	private List<HouseBean2> data = null;
	private Adapter<HouseBean2> adapterPop = null;
	private String title;
	/**
	 * Boxed so that null can mark missing coordinates.
	 */
	private Double lng,lat;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mark_onclick);
		findViews();
		setOnclick();
		setAdapter();
		setData();
		setWindownsBottom();
	}
	
	private void findViews() {
		tv_build_name = (TextView) this.findViewById(R.id.tv_build_name);
		iv_button = (ImageView) this.findViewById(R.id.iv_go);
		list = (ListView) this.findViewById(R.id.list);
	}
	private void setOnclick(){
		iv_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// lat and lng stay null when the houses came without (numeric) coordinates.
				if (lat == null || lng == null) {
					Toast.makeText(MarkOnclickActivity.this, "暂无该楼盘位置", Toast.LENGTH_SHORT).show();
					return;
				}
				// With no position yet, it restarts MainActivity's static client, and the user
				// must tap again once a fix has arrived.
				if(Contacts.location!=null){
					Toast.makeText(MarkOnclickActivity.this, "正在为您启动百度地图导航...", 3000).show();
					// The sheet is finished before navigation starts, so it does not stay behind
					// the map app.
					MarkOnclickActivity.this.finish();
					NaviBaiduMap.navai(Contacts.location, new LatLng(lat, lng), MarkOnclickActivity.this, title);
				}else{
					Toast.makeText(MarkOnclickActivity.this, "正在定位中 请稍后再试", 1000).show();
					MainActivity.mLocationClient.start();
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MarkOnclickActivity.this,InformationActivity.class);
				// Every row sends the building id read in setData; the tapped position is not
				// used.
				intent.putExtra("data", ""+MarkOnclickActivity.this.id);
				startActivity(intent);
				MarkOnclickActivity.this.finish();
				
			}
		});
	}
	private void setAdapter(){
		data = new ArrayList<HouseBean2>();
		adapterPop = new Adapter<HouseBean2>(MarkOnclickActivity.this, data, R.layout.item_house){
			@Override
			public void convert(ViewHold helper, int posion) {
				// Each row shows the area in m², the monthly price per m², the top picture and the
				// decoration type of its house.
				helper.setText(R.id.area, MarkOnclickActivity.this.data.get(posion).getArea()+"m²")
						.setText(R.id.price, MarkOnclickActivity.this.data.get(posion).getUnitPrice() + "元/m²*月")
						.setImagePath(R.id.imageView1, MarkOnclickActivity.this.data.get(posion).getTopPic())
						.setText(R.id.type, MarkOnclickActivity.this.data.get(posion).getDecorationType());
			}
		};
		list.setAdapter(adapterPop);
	}
	
	public void setData(){
		// Reads the first entry's fields in order, so any exception stops the rest. Example: if
		// getBuildLong is "abc", title and id are set, but lng and lat stay null and neither the
		// heading nor the rows are filled.
		try {
			title = MapFragement.popData.get(0).getBuildName();
			id = MapFragement.popData.get(0).getBuildId();
			lng = Double.valueOf(MapFragement.popData.get(0).getBuildLong());
			lat = Double.valueOf(MapFragement.popData.get(0).getBuildLat());
			tv_build_name.setText(title);
			data.addAll(MapFragement.popData);
		} catch (Exception e) {
		}
	}
	/**
	 * Full width, no dimming behind the sheet, and pinned to the bottom edge.
	 */
	private void setWindownsBottom(){
		WindowManager m = getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); 
        p.width  = WindowManager.LayoutParams.MATCH_PARENT; 
        p.alpha = 1.0f;      
        p.dimAmount = 0.0f; 
        p.x=0;
        p.y=0;
        getWindow().setAttributes(p);     
        getWindow().setGravity(Gravity.BOTTOM); 
	}
	
}
