/*
 * Home discovery screen: a carousel and a list of hot houses, plus tiles that open city choice,
 * search, entrust, sale, gift and referral screens. A BasePrensenter with caching loads one JSON
 * page and calls back through the IBaseView methods. Cached and live replies take the same parse
 * path. In that path, each reply clears both lists, the first five houses go into the carousel and
 * the rest go into the list. Taps on either list open InformationActivity with the house's build
 * id.
 */
package com.sc.sr.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ch.cuilibrary.autoscroll.AutoScrollBean;
import com.ch.cuilibrary.autoscroll.AutoScrollView;
import com.ch.cuilibrary.impl.BasePrensenter;
import com.ch.cuilibrary.iter.IBaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.sr.App;
import com.sc.sr.R;
import com.sc.sr.activity.BusinessGiftsActivity;
import com.sc.sr.activity.DeliveryActivity;
import com.sc.sr.activity.EntrustFindActivity;
import com.sc.sr.activity.InformationActivity;
import com.sc.sr.activity.LoginActivity;
import com.sc.sr.activity.RecommendCustormActivity;
import com.sc.sr.activity.SelectActivity;
import com.sc.sr.activity.SelectCityList;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.Findbean;
import com.sc.sr.bean.HouseBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发现
 * 
 */
public class FindFragment extends BaseFragment implements IBaseView {
	private TextView tv_site;
	private AutoCompleteTextView act_search;
	private AutoScrollView av_pager;
	private RelativeLayout rl_weituo, rl_sale, rl_gift, rl_bounce;
	private ListView lv_content;
	/**
	 * Carousel entries, filled from the first five houses of each reply.
	 */
	private List<AutoScrollBean> data_av = new ArrayList<AutoScrollBean>();
	/**
	 * Houses after the first five; row clicks index into it by position.
	 */
	private List<HouseBean> data_content = new ArrayList<HouseBean>();
	private Adapter<HouseBean> adapter_content;
	private BasePrensenter<Findbean> prensenter;
	private String TAG=this.getClass().getSimpleName();
	private final int RQUEST_FIND=0;
	/**
	 * Created by showLoading and hidden when a reply or error arrives.
	 */
	private MyProssbar progressDialog;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_site:
			startActivity(new Intent(mView.getContext(),SelectCityList.class).putExtra("class", "FindFragment"));
			break;
		case R.id.et_seach:
			startActivity(new Intent(mView.getContext(),SelectActivity.class));
			break;
		case R.id.rl_weituo:
			startActivity(new Intent(mView.getContext(),EntrustFindActivity.class));
			break;
		case R.id.rl_sale:
			startActivity(new Intent(mView.getContext(),DeliveryActivity.class));		
			break;
		case R.id.rl_gift:
			startActivity(new Intent(mView.getContext(),BusinessGiftsActivity.class));	
			break;
		case R.id.rl_bounce:
			// Referral needs a login; without one the user is sent to LoginActivity instead.
			if (Contacts.user==null) {
				Toast.makeText(mView.getContext(), "注册登陆后才可获取佣金", 1000).show();
				startActivity(new Intent(mView.getContext(),LoginActivity.class));				
			}else{
				// Users whose role id is "1" are refused referral entry.
				if (Contacts.user.getRoleId().equals("1")) {
					Toast.makeText(mView.getContext(), "业务员不可以填写", 800).show();
				}else{
				startActivity(new Intent(mView.getContext(),RecommendCustormActivity.class));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void findviewsById() {
		 tv_site = (TextView)mView.findViewById(R.id.tv_site);
		 act_search=(AutoCompleteTextView) mView.findViewById(R.id.et_seach);
		 av_pager =(AutoScrollView) mView.findViewById(R.id.av_pager);
		 rl_weituo=(RelativeLayout) mView.findViewById(R.id.rl_weituo);
		 rl_sale=(RelativeLayout) mView.findViewById(R.id.rl_sale);
		 rl_gift=(RelativeLayout) mView.findViewById(R.id.rl_gift);
		 rl_bounce=(RelativeLayout) mView.findViewById(R.id.rl_bounce);
		 lv_content=(ListView) mView.findViewById(R.id.lv_content);
		 // The adapter must exist before it is set on the list, because setOnItemOnclickListener
		 // later reads its data.
		 initAdapter();
		 lv_content.setAdapter(adapter_content);
		 av_pager.setBiMapUtils(App.mBitmapUtils);
		 av_pager.setData(data_av);
	}

	@Override
	public void setContextViews(LayoutInflater inflater) {
		mView = inflater.inflate(R.layout.fragment_find, null);
		// The cast assumes the fragment is hosted by an Activity; caching lets a stored reply show
		// before the live one.
		prensenter = new BasePrensenter<Findbean>(this, (Activity) mView.getContext());
		prensenter.setCache(true);
	}

	@Override
	public void setOnclickListener() {
		rl_weituo.setOnClickListener(this);
		rl_gift.setOnClickListener(this);
		rl_sale.setOnClickListener(this);
		rl_bounce.setOnClickListener(this);
		tv_site.setOnClickListener(this);
		act_search.setOnClickListener(this);
		setOnItemOnclickListener();
	}
	/**
	 * 初始化adapter
	 */
	private void initAdapter() {
		adapter_content = new Adapter<HouseBean>(mView.getContext(), data_content, R.layout.item_find) {
			@Override
			public void convert(ViewHold hold, int posion) {
				hold.setText(R.id.tv_name, data_content.get(posion).getTitle())
				.setText(R.id.tv_site, data_content.get(posion).getCountyName()+"/"+data_content.get(posion).getCommerceName())
				.setText(R.id.tv_price,data_content.get(posion).getMinPrice()+"㎡起")
				.setViewGson(R.id.tv_count)
				.setImageUrl(R.id.image,data_content.get(posion).getPicUrl());
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();		
		if (data_content==null) {
			initAdapter();
		}
		// Fetches only when both lists are empty, so coming back to a loaded screen does not
		// reload it.
		if (data_content.size()==0&&data_av.size()==0) {
			if (prensenter==null) {
				 prensenter = new BasePrensenter<Findbean>(this, (Activity) mView.getContext());
				 prensenter.setCache(true);
			}
			prensenter.getData(Contacts.ROOT_URL+"rest/initCustomIndexPage", null);
		}
		
			// Needs Contacts.city to be set before this fragment resumes.
			tv_site.setText(Contacts.city.getName());
		
			// The search field takes focus but hides its cursor, since tapping it opens
			// SelectActivity rather than editing text.
			act_search.requestFocus(); 
			act_search.setCursorVisible(false);
	}
	
	/**
	 * A cached reply goes through the same parse as a live one, and the live reply later replaces
	 * it because addData clears first.
	 */
	@Override
	public <T> void getCacheDisplayView(T t) {
		String str = (String) t;
		Log.i("Load", str);
		transportJsonToArray(str);
	}

	@Override
	public <T> void chageView(T t) {
		if (progressDialog!=null) {
			progressDialog.hiden();
		}
		String str = (String) t;
		Log.i("Load", str);
		transportJsonToArray(str);
	}

	@Override
	public <VolleyError> void showErro(VolleyError t) {
		if (progressDialog!=null) {
			progressDialog.hiden();
		}
		Toast.makeText(mView.getContext(), t.toString(), 1000).show();
	}

	@Override
	public <T> void showLoading(T t) {
	}
	
	/**
	 * Each call creates a new dialog, and only the latest one is kept for hiding.
	 */
	@Override
	public void showLoading() {
		 progressDialog=new MyProssbar();
		progressDialog.show(mView.getContext());
		
	}

	/**
	 * 解析json
	 * 
	 * @param str
	 */
	private void transportJsonToArray( String str) {
		try {

			JSONObject object=new JSONObject(str);
			String str_submitData=object.getString("hotHouses");			
			List<HouseBean> houses_data=new Gson().fromJson(str_submitData, new  TypeToken<List<HouseBean>>(){}.getType());
			addData(houses_data);
		} catch (Exception e) {
			Log.i(TAG, "json解析异常");
			Toast.makeText(mView.getContext(), "数据解析异常", Toast.LENGTH_SHORT).show();
			}
	}

	private void addData(List<HouseBean> data) {

		// Example: 8 houses give 5 carousel entries and 3 list rows; 3 houses fill only the
		// carousel and leave the list empty.
		int count = 0;
		// A reply replaces what an earlier one showed.
		data_av.clear();
		data_content.clear();
		// 前5条放入轮播，其余放入列表
		for (HouseBean bean : data) {
			if (count < 5) {
				houseBeanTranspot(bean);
			} else {
				data_content.add(bean);
			}
			count++;
		}
		av_pager.data_notifyall();
		adapter_content.notifyDataSetChanged();
		// The list height is recomputed after the adapter changes because it depends on the new
		// row count.
		Utility.setListViewHeightBasedOnChildren(lv_content);
	}

	private void houseBeanTranspot(HouseBean bean) {
		// Carousel pictures get ROOT_URL prepended, while list rows pass getPicUrl unchanged.
		data_av.add(new AutoScrollBean(bean.getBuildId(), bean.getTitle(),
				Contacts.ROOT_URL + bean.getPicUrl()));
	}
	/**
	 * 设置listviewItem各种的监听
	 */
	private void setOnItemOnclickListener() {
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mView.getContext(),
						InformationActivity.class);
				intent.putExtra("data", data_content.get(position).getBuildId());
				startActivity(intent);
			}
		});
		av_pager.setOnPagerClickLisentner(new AutoScrollView.OnPagerOnclickLisnter() {

			@Override
			public void onPagerItemOnclick(int postin) {
				Intent intent = new Intent(mView.getContext(),
						InformationActivity.class);
				// The carousel id is the build id copied in houseBeanTranspot, so both click paths
				// send InformationActivity the same kind of key.
				intent.putExtra("data", data_av.get(postin).getId());
				startActivity(intent);
			}
		});
	}
}
