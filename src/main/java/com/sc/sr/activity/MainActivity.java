/*
 * Hosts the bottom-tab shell, where a RadioGroup swaps one of four fragments into the content
 * frame and other screens switch tabs through the public change methods. On creation it runs a
 * silent update check and starts a Baidu location request whose listener writes the position and
 * its description into Contacts for other screens, such as MarkOnclickActivity. Each resume
 * retries XG push registration for a logged-in role "1" user whose registration has not succeeded.
 * Back first hides the map marker; otherwise it needs two presses within two seconds to exit.
 */
package com.sc.sr.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.fragment.FindFragment;
import com.sc.sr.fragment.HouseFragment;
import com.sc.sr.fragment.MapFragement;
import com.sc.sr.fragment.MeBouceFragment;
import com.sc.sr.fragment.MeFragment;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

/**
 * 主界面
 * 
 */
public class MainActivity extends BaseActivity {
	/**
	 * Fetched lazily on the first replaceOther call and reused afterwards.
	 */
	FragmentManager mFragmentManager = null;
	/**
	 * The tab fragments are created once in initData and reused on every switch, so each keeps its
	 * instance state across tabs.
	 */
	private FindFragment mFindFragment = null;
	private HouseFragment mHouseFragment = null;
	private MapFragement mapFragement= null;
	private MeFragment mSeverFragment= null;
	private RadioGroup rg;
	private FrameLayout otherFrameLayout;
	/**
	 * oldTime holds the last "press again" moment; it starts at 0, so the first back press always
	 * shows the hint.
	 */
	private long oldTime = 0L;
	private long currentime = 0L;
	/**
	 * Static so that MarkOnclickActivity can restart it when no position has arrived yet.
	 */
	public static LocationClient mLocationClient = null;
	private BDLocationListener mLocationListener = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mFindFragment is only assigned in initData, so this shows the find tab only if initData
		// has already run.
		replaceOther(mFindFragment);
		UmengUpdateAgent.silentUpdate(this);	
        UmengUpdateAgent.setUpdateOnlyWifi(false); 
        UpdateConfig.setDebug(false);  
		//定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		initLocation();
		// The listener is registered before start so that the first fix is not missed; each fix
		// overwrites the previous one in Contacts.
		mLocationListener = new BDLocationListener(){
			@Override
			public void onReceiveLocation(BDLocation locataion) {
				Contacts.location = new LatLng(locataion.getLatitude(), locataion.getLongitude());
				Contacts.site_name = locataion.getLocationDescribe();
			}};
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();
		// Asks for a fix right away instead of waiting for the client's own timing.
		mLocationClient.requestLocation();
	}
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		int span=0;
		option.setScanSpan(span);//设置发起定位请求的间隔，0即仅定位一次
		option.setIsNeedAddress(true);//设置是否需要地址信息
		option.setOpenGps(true);//设置是否使用gps
		option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);//设置是否需要位置描述
		option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList()里得到
		option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位服务进程
		option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
		option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
		// The options take effect here, before onCreate calls start.
		mLocationClient.setLocOption(option);
	}
	@Override
	public void onClick(View v) {
		// No view has a case; tab changes arrive through the RadioGroup listener instead.
		int id =  v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_main);		
	}

	@Override
	public void findviewsByIds() {
		rg = (RadioGroup)findViewById(R.id.bottom_select);		
		otherFrameLayout = (FrameLayout)findViewById(R.id.content);
	}

	@Override
	public void setOnclickListener() {
		// Each bottom button maps to its kept fragment; changeToIndex checking footer_find also
		// lands here.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case  R.id.footer_find:
					replaceOther(mFindFragment); 
					break;
				case R.id.footer_house:
					replaceOther(mHouseFragment);
					break;
				case R.id.footer_map:
					replaceOther(mapFragement);
					break;
				case R.id.footer_server:
					replaceOther(mSeverFragment);
					break;
				}
				
			}});	
	}

	@Override
	public void initData() {	
		mFindFragment = new FindFragment();
		mHouseFragment = new HouseFragment();
		mapFragement   = new MapFragement();
		mSeverFragment = new MeFragment();
	}
	@Override
	public void initmHanderl() {
	}
	@SuppressLint("NewApi")
	public void replaceOther(Fragment fragment) {
		if(mFragmentManager == null)
			mFragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.commit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The retry runs only for a logged-in user with role "1" whose earlier registration, here
		// or in LoginActivity, did not set isRegisterPush.
		if(Contacts.user!=null && !Contacts.isRegisterPush && Contacts.user.getRoleId().equals("1")){
			XGPushManager.setTag(this, Contacts.user.getRoleId());
			XGPushManager.registerPush(this,Contacts.user.getId(),new XGIOperateCallback() {
	
	            @Override
	            public void onSuccess(Object data, int flag) {
	                Contacts.isRegisterPush = true;
	            }
	
	            @Override
	            public void onFail(Object data, int errCode, String msg) {
	                Contacts.isRegisterPush = false;            	
	            }
	        });
		}
	}
	@Override
	public void onBackPressed() { 
		currentime = System.currentTimeMillis();
		// While the map fragment reports isCanHidden, back only hides its marker and never counts
		// toward exiting.
		if(mapFragement!=null&&mapFragement.isCanHidden){
			mapFragement.hidemark(null);
		}else if((currentime-oldTime)>=2000){
			oldTime = currentime;
			showMessgeShort("再次点击退出");
		}else 
			AppManager.getAppManager().killActivity(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down the map before the location client is released.
		mapFragement.destroyMap();
		// The static client lets go of this screen's listener and stops.
		mLocationClient.unRegisterLocationListener(mLocationListener);
		mLocationClient.stop();
	}
	/**
	 * Swaps in the house tab without changing the checked bottom button.
	 */
	public void chagetHouseFragment(){
		replaceOther(mHouseFragment);		
	}
	/**
	 * Goes through the RadioGroup, so the button state and the fragment change together.
	 */
	public void changeToIndex(){
		rg.check(R.id.footer_find);
	}
	public void changeMeBounce(){
		// Creates a new MeBouceFragment on every call instead of reusing one.
		replaceOther(new MeBouceFragment());
	}
	public void changeToSeverce(){
		replaceOther(mSeverFragment);
	}
}
