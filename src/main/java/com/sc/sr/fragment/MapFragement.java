/*
 * Shows a Baidu map of houses under four dropdown filter buttons (site, area, price, subway), each
 * opening a list panel over a tap-to-close mask. On first resume it fetches the filter menus in
 * one request, appends them to four ItemBean lists and refreshes their adapters. Picking an area
 * or price stores bounds in params and reloads MapData for the visible bounds; picking a district
 * or station only moves the camera. When a map gesture ends, a zoom change reloads and a pan only
 * moves, passing params once a filter is set. Marker taps zoom in until house level; there, the
 * building's houses go into popData and MarkOnclickActivity opens.
 */
package com.sc.sr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.R;
import com.sc.sr.activity.InformationActivity;
import com.sc.sr.activity.MarkOnclickActivity;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.baidumap.MBaiduConfiguration;
import com.sc.sr.baidumap.MBaiduMapControl;
import com.sc.sr.baidumap.MBaidumapRule;
import com.sc.sr.baidumap.MapData;
import com.sc.sr.bean.HouseBean2;
import com.sc.sr.bean.ItemBean;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.ui.DropdownButton;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapFragement extends BaseFragment implements NetListener {
	/**
	 * Static, so it is not tied to this fragment instance; each successful building lookup clears
	 * and refills it just before MarkOnclickActivity starts, so it holds only the last tapped
	 * building's houses.
	 */
	public static List<HouseBean2> popData=new ArrayList<>();
	private TextureMapView mapView;
	private BaiduMap mBaiduMap;
	private MBaiduMapControl mapControl;
	private MBaidumapRule mRule;
	private MapData mapData;
	private MNetUtils utils;
	private ListView city_mune;
	private ListView city_subItem;
	private ListView subway_mune;
	private ListView subway_subItem;
	private ListView list_pop;
	private ListView list_price;
	private ListView list_area;

	private MyProssbar bar;
	private LinearLayout ll_subway;
	private LinearLayout ll_city;

	private DropdownButton chooseSite;
    private DropdownButton chooseArea;
    private DropdownButton choosePrice;
    private DropdownButton chooseSubway;

    /**
     * Mask view shown behind an open panel; onClick routes taps on it (R.id.mask) to hidemark,
     * closing every panel.
     */
    private View mark;
    /**
     * Played by show when a panel opens; drop_mak_out is played by hidemark on the mask.
     */
    Animation dropdown_in;
    Animation dropdown_out;
	Animation drop_mak_out;

    private Adapter<ItemBean> adapter_city_menu;
	private Adapter<ItemBean> adapter_city_subItem;
	private Adapter<ItemBean> adapter_subway_menu;
	private Adapter<ItemBean> adapter_subway_subItem;
	private Adapter<ItemBean> adapter_price;
	private Adapter<ItemBean> adapter_are;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onStart() {
    	super.onStart();
    }
    /**
     * Guards the one-time reset and menu request; onSuccess appends with addAll and never clears,
     * so repeating the request on every resume would duplicate every menu entry.
     */
    private boolean isFrist = true;
    @Override
    public void onResume() {
    	// The texture map view gets the fragment's resume and pause forwarded, as the Baidu view
    	// requires.
    	mapView.onResume();
    	super.onResume();
    	if (isFrist) {
			init();
			isFrist = false;
			chooseArea.setText("面积");
			choosePrice.setText("价格");
            chooseSite.setText("地区");
            chooseSubway.setText("地铁");
			// The progress bar opened here is closed in onSuccess or onFailure.
			bar.show(getActivity());
			// Passing this as listener routes the reply to onSuccess, which parses it as menus
			// because currentGetType still equals initMapmune.
			utils.getData("http://www.house.example//rest/initMapSearchBar", this);
		}
// After a resume the flag follows only the house popup list; a dropdown panel left open does not
// set it.
if (list_pop.getVisibility() == View.VISIBLE) {
	isCanHidden = true;
}else{
	isCanHidden = false;
}
    }
    @Override
    public void onPause() {
    	mapView.onPause();
    	// Cleared on pause; onResume sets it again from list_pop's visibility.
    	isCanHidden = false;
    	super.onPause();
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    @Override
    public void setContextViews(LayoutInflater inflater) {
    	// findviewsById reads every view from mView, so it relies on this inflation having run
    	// first.
    	mView = inflater.inflate(R.layout.frament_map, null);
    }
    @Override
    public void onClick(View v) {
    	// The four dropdown buttons toggle their panels through show; the mask closes everything
    	// through hidemark.
    	switch (v.getId()) {

        case R.id.chooseSite:
            show(chooseSite);
            break;
		case R.id.chooseArea:
            show(chooseArea);
			break;
		case R.id.choosePrice:
            show(choosePrice);
			break;
		case R.id.mask:
			hidemark(null);
			break;
        case R.id.chooseSubways:
            show(chooseSubway);
            break;
		default:
			break;
		}
    }
    /**
     * Unchecks all four buttons but leaves panel visibility alone; hiding is hidemark's job.
     */
    private void init() {
    	chooseArea.setChecked(false);
		choosePrice.setChecked(false);
        chooseSubway.setChecked(false);
        chooseSite.setChecked(false);
	}
    /**
     * True while a dropdown panel and the mask are shown; set in show, cleared in hidemark and
     * onPause.
     */
    public boolean isCanHidden = false;
    /**
     * The button whose panel is open, or null when none is; show compares against it to decide
     * between open and close.
     */
    DropdownButton old=null;
	/**
	 * Toggles a dropdown. Tapping the open button again closes it. Tapping another one, e.g. price
	 * while area is open, runs hidemark(chooseArea), which hides all panels and nulls old. The
	 * price button is then checked, old becomes choosePrice, and list_price slides in.
	 */
	private void show(DropdownButton view){
		
		if (old == view) {
			view.setChecked(false);
			hidemark(view);
		}else{
			init();
			if (old != null) {
				hidemark(old);
			}
			view.setChecked(true);
			old =view;
			if (view == chooseArea) {

				list_area.startAnimation(dropdown_in);
				list_area.setVisibility(View.VISIBLE);
			}else if (view==choosePrice) {

				list_price.startAnimation(dropdown_in);
				list_price.setVisibility(View.VISIBLE);
			}else if (view==chooseSite) {

				ll_city.startAnimation(dropdown_in);
				ll_city.setVisibility(View.VISIBLE);
			}else if (view==chooseSubway) {

				ll_subway.startAnimation(dropdown_in);
				ll_subway.setVisibility(View.VISIBLE);
			}
			// The mask is shown with every panel so a tap outside the panel closes it.
			mark.setVisibility(View.VISIBLE);
			// Set after the branch because the hidemark call above it cleared the flag.
			isCanHidden = true;
		}
		
		
	}

	/**
	 * 隐藏遮罩
	 */
	public void hidemark(DropdownButton view) {
		// The argument is not read: every panel, the mask and the house popup list are hidden.
		// Resetting old means the next tap on any button opens its panel.
		old = null;
		isCanHidden = false;

		init();
		list_area.setVisibility(View.GONE);
		list_price.setVisibility(View.GONE);
		ll_city.setVisibility(View.GONE);
		ll_subway.setVisibility(View.GONE);
		mark.startAnimation(drop_mak_out);
		mark.setVisibility(View.GONE);
        list_pop.setVisibility(View.GONE);
	}
    
	@Override
	public void findviewsById() {
		mapView = (TextureMapView) mView.findViewById(R.id.map);
		mBaiduMap = mapView.getMap();
		chooseSite = (DropdownButton) mView.findViewById(R.id.chooseSite);
		chooseArea = (DropdownButton) mView.findViewById(R.id.chooseArea);
		choosePrice = (DropdownButton) mView.findViewById(R.id.choosePrice);
        chooseSubway = (DropdownButton) mView.findViewById(R.id.chooseSubways);


        mark = mView.findViewById(R.id.mask);
		dropdown_in = AnimationUtils.loadAnimation(mView.getContext(), R.anim.dropdown_in);
		dropdown_out = AnimationUtils.loadAnimation(mView.getContext(), R.anim.dropdown_out);
		drop_mak_out = AnimationUtils.loadAnimation(mView.getContext(), R.anim.dropdown_mask_out);
		utils = MNetUtils.getInstance();
		bar = new MyProssbar();

		ll_city = (LinearLayout) mView.findViewById(R.id.ll_city);
		ll_subway = (LinearLayout) mView.findViewById(R.id.ll_subways);

		city_mune = (ListView) mView.findViewById(R.id.city_mune_list);
		city_subItem = (ListView) mView.findViewById(R.id.city_subitem_list);
		subway_mune = (ListView) mView.findViewById(R.id.subways_mune_list);
		subway_subItem = (ListView) mView.findViewById(R.id.subways_subitem_list);
		list_area = (ListView) mView.findViewById(R.id.area_list);
		list_price = (ListView) mView.findViewById(R.id.price_list);
		// Must run before the setAdapter calls below, which would otherwise receive null adapters.
		initAdapter();
		city_mune.setAdapter(adapter_city_menu);
		city_subItem.setAdapter(adapter_city_subItem);
		subway_mune.setAdapter(adapter_subway_menu);
		subway_subItem.setAdapter(adapter_subway_subItem);
		list_area.setAdapter(adapter_are);
		list_price.setAdapter(adapter_price);
		list_pop = (ListView) mView.findViewById(R.id.poplist);
		list_pop.setAdapter(adapterPop);
		// The map is configured before the control, rule and MapData objects are built on it;
		// MapData is then the single entry point for every reload below.
		MBaiduConfiguration.configuration(mBaiduMap, mapView);
		mapControl = new MBaiduMapControl(mBaiduMap);
		mRule = new MBaidumapRule();
		mapData = new MapData(mapControl, mRule, mBaiduMap, mView.getContext());
	}

	@Override
	public void setOnclickListener() {
		// Once the map has loaded, the camera moves to a fixed point at zoom 12, and the rule's
		// display level is set from the zoom that results.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {// 地图加载完毕后回调
					@Override
					public void onMapLoaded() {
						mapControl.move(new LatLng(22.587762, 114.032192), 12);
						mRule.sureMapShowLevel(mBaiduMap.getMapStatus().zoom);
					}
				});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					// Holds the status at gesture start so the finish callback can tell zooming
					// from panning.
					private MapStatus old = null;

					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {
						old = mapStatus;
					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {// 地图滑动或者放大缩小结束后回调
						// The display level is refreshed before loading so MapData sees the rule
						// for the new zoom.
						mRule.sureMapShowLevel(mapStatus.zoom);
						// A zoom change, e.g. 12 to 13, reloads through getData; a pan at the same
						// zoom goes through move. Both use the params variant only once a filter
						// has put something into params.
						if (old.zoom != mapStatus.zoom) {
							if (params.size()==0) {
								mapData.getData(mapStatus.bound, true);
							}else {
								mapData.getData(mapStatus.bound,params,true);
							}
								
						} else {
							// Panning clears the site button's label to the unrestricted-district
							// text, since the view may have left the chosen district.
							chooseSite.setText("地区不限");
							if (params.size()==0) {
								mapData.move(mapStatus.bound);
							}else {
								mapData.move(mapStatus.bound,params);
							}
							
						}
					}
				});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				marker.getPosition();
				
				// level 3 shows single buildings; lower levels zoom in on click
				if (MBaidumapRule.SHOW_HOUSE != mRule.getCURRENT_SHOW()) {
					// clickMakert derives the target zoom from the current one, and the camera
					// centres on the tapped marker.
					mapControl.move(marker.getPosition(),
							mRule.clickMakert(mBaiduMap.getMapStatus().zoom));
				} else {
					if (MBaidumapRule.SHOW_HOUSE == mRule.getCURRENT_SHOW()) {
						// The building id comes from the marker title; it is kept so a tap on a
						// list_pop row can pass it to InformationActivity.
						build_id=marker.getTitle();
						onMarkOnlclick(marker.getTitle());
					}
				}
				return false;
			}

		});
		// The buttons and the mask share this fragment's onClick, which tells them apart by view
		// id.
		chooseArea.setOnClickListener(this);
		choosePrice.setOnClickListener(this);
		chooseSite.setOnClickListener(this);
        chooseSubway.setOnClickListener(this);
        mark.setOnClickListener(this);
		setListOnlick();
	}

	/**
	 * onDestroy here does not release the map view; this method does, and it does nothing before
	 * findviewsById has set mapView.
	 */
	public void destroyMap() {
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Hidden before parsing so the progress bar closes even when parsing throws.
		bar.hiden();

		try {
			Gson gson = new Gson();
			
			JSONObject object = new JSONObject(responseInfo.result);
			if (initMapmune == currentGetType) {
				// All four fields are read before any list is touched, so a missing key throws
				// JSONException here and leaves every menu list unchanged. Each field holds a JSON
				// array, which getString returns as text for Gson to parse into ItemBeans.
				String county = object.getString("countys");
				String areas = object.getString("areas");
				String prices = object.getString("prices");
				String subways = object.getString("subways");
				data_area.addAll((Collection<? extends ItemBean>) gson.fromJson(
						areas, new TypeToken<List<ItemBean>>() {
						}.getType()));
				data_price
						.addAll((Collection<? extends ItemBean>) gson.fromJson(
								prices, new TypeToken<List<ItemBean>>() {
								}.getType()));
				data_city_menu.addAll((Collection<? extends ItemBean>) gson
						.fromJson(county, new TypeToken<List<ItemBean>>() {
						}.getType()));
				data_subway_mune.addAll((Collection<? extends ItemBean>) gson
						.fromJson(subways, new TypeToken<List<ItemBean>>() {
						}.getType()));
				adapter_city_menu.notifyDataSetChanged();
				adapter_subway_menu.notifyDataSetChanged();
				adapter_are.notifyDataSetChanged();
				adapter_price.notifyDataSetChanged();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		// On failure the bar closes and a toast reports it; the menu lists stay as they were.
		bar.hiden();
		Toast.makeText(mView.getContext(), "获取数据失败", 1000).show();
		
	}

	/**
	 * Filters sent with every reload. Area and price entries overwrite their own keys but are
	 * never removed, so once both are chosen both apply; triggerType names the last one chosen.
	 * While empty, the parameterless MapData calls are used.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * Each list backs one adapter; their convert methods read these fields directly, so the lists
	 * are only changed in place and never reassigned.
	 */
	private List<ItemBean> data_city_menu = new ArrayList<>();
	private List<ItemBean> data_city_subItem = new ArrayList<>();
	private List<ItemBean> data_subway_mune = new ArrayList<>();
	private List<ItemBean> data_subway_subItem = new ArrayList<>();
	private List<ItemBean> data_price = new ArrayList<>();
	private List<ItemBean> data_area = new ArrayList<>();

	/**
	 * Unselects every item but keeps the list's contents; callers then select one item, so at most
	 * one row per list is highlighted.
	 */
	private void clear(List<ItemBean> list) {
		for (ItemBean bean : list) {
			bean.setSelected(false);
		}
	}

	/**
	 * Each ItemBean adapter paints its selected row with llcolor and the others white, and shows
	 * the item's desc.
	 */
	private void initAdapter() {
		adapter_city_menu = new Adapter<ItemBean>(getActivity(),
				data_city_menu, R.layout.layout_item) {
			@Override
			public void convert(ViewHold viewHold, int posion) {
				if (data_city_menu.get(posion).getSelected()) {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.llcolor));
				} else {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.white));
				}

				viewHold.setText(R.id.text, data_city_menu.get(posion).getDesc());
			}
		};
		adapter_city_subItem = new Adapter<ItemBean>(getActivity(),
				data_city_subItem, R.layout.layout_item) {
			@Override
			public void convert(ViewHold viewHold, int posion) {
				if (data_city_subItem.get(posion).getSelected()) {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.llcolor));
				} else {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.white));
				}
				viewHold.setText(R.id.text, data_city_subItem.get(posion)
						.getDesc());
			}
		};
		adapter_subway_menu = new Adapter<ItemBean>(getActivity(),
				data_subway_mune, R.layout.layout_item) {
			@Override
			public void convert(ViewHold viewHold, int posion) {
				if (data_subway_mune.get(posion).getSelected()) {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.llcolor));
				} else {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.white));
				}
				viewHold.setText(R.id.text, data_subway_mune.get(posion)
						.getDesc());
			}
		};
		adapter_subway_subItem = new Adapter<ItemBean>(getActivity(),
				data_subway_subItem, R.layout.layout_item) {
			@Override
			public void convert(ViewHold viewHold, int posion) {
				if (data_subway_subItem.get(posion).getSelected()) {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.llcolor));
				} else {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.white));
				}
				viewHold.setText(R.id.text, data_subway_subItem.get(posion)
						.getDesc());
			}
		};
		adapter_price = new Adapter<ItemBean>(getActivity(), data_price,
				R.layout.layout_item) {
			@Override
			public void convert(ViewHold viewHold, int posion) {
				if (data_price.get(posion).getSelected()) {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.llcolor));
				} else {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.white));
				}
				viewHold.setText(R.id.text, data_price.get(posion).getDesc());
			}
		};
		adapter_are = new Adapter<ItemBean>(getActivity(), data_area,
				R.layout.layout_item) {

			@Override
			public void convert(ViewHold viewHold, int posion) {
				if (data_area.get(posion).getSelected()) {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.llcolor));
				} else {
					viewHold.setViewColor(R.id.content,
							getResources().getColor(R.color.white));
				}
				viewHold.setText(R.id.text, data_area.get(posion).getDesc());
			}
		};
		// Renders one house: area with an m² suffix, unit price, top picture and decoration type.
		// It is bound to the data field declared further down.
		adapterPop = new Adapter<HouseBean2>(getActivity(),data, R.layout.item_house) {
			
			@Override
			public void convert(ViewHold viewHold, int posion) {
				// Backslashes in the picture path become forward slashes, e.g. "a\b.jpg" becomes
				// "a/b.jpg"; a house without one gets the default image. The price suffix reads per
				// m² per month.
				viewHold.setText(R.id.area, data.get(posion).getArea()+"m²")
				.setText(R.id.price, data.get(posion).getUnitPrice()+"元/m²*月")
				.setImagePath(R.id.imageView1, data.get(posion).getTopPic())
				.setText(R.id.type, data.get(posion).getDecorationType());
			}
		};
	}

	private void setListOnlick() {
		list_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Marks the choice and relabels the button, closes the panels, then stores the
				// bounds. An item with min 50 and max 100 yields minArea "50" and maxArea "100",
				// and the map reloads for the current bounds.
				setAndSearch(arg2, data_area, chooseArea, adapter_are);
				hidemark(null);
				params.put("minArea", data_area.get(arg2).getMin()+"");
				params.put("maxArea", data_area.get(arg2).getMax()+"");
				params.put("triggerType", "area");
				mapData.getData(mBaiduMap.getMapStatus().bound, params, false);
			}
		});
		list_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Same steps as the area list, but with minPrice, maxPrice and triggerType
				// "price".
				setAndSearch(arg2, data_price, choosePrice, adapter_price);
				hidemark(null);
				params.put("minPrice", data_price.get(arg2).getMin()+"");
				params.put("maxPrice", data_price.get(arg2).getMax()+"");
				params.put("triggerType", "price");
				mapData.getData(mBaiduMap.getMapStatus().bound, params, false);

			}
		});
        city_subItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				setAndSearch(arg2, data_city_subItem, chooseSite,
						adapter_city_subItem);
				hidemark(null);
				// Lat and lng arrive as strings and go through Double.parseDouble, which throws on
				// text that is not a number. This selection only moves the camera, to zoom 14.5,
				// and does not touch params.
				mapControl.move(
						new LatLng(Double.parseDouble(data_city_subItem.get(arg2).getOtherInfo().getLat()), Double.parseDouble(data_city_subItem.get(arg2).getOtherInfo().getLng())), 14.5f);
			}
		});
        subway_subItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				setAndSearch(arg2, data_subway_subItem, chooseSubway,
						adapter_subway_subItem);
				hidemark(null);
				// A station recentres at zoom 15.5, closer than a district (13.5) or sub-district
				// (14.5).
				mapControl.move(
						new LatLng(Double.parseDouble(data_subway_subItem.get(arg2).getOtherInfo().getLat()), Double.parseDouble(data_subway_subItem.get(arg2).getOtherInfo().getLng())), 15.5f);
			}
		});
		city_mune.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Selecting a top-level district replaces the sub-list with its subItems, leaving
				// it empty when they are null. The camera moves to zoom 13.5 while the panel stays
				// open for a sub-district choice.
				clear(data_city_menu);
				data_city_subItem.clear();
				data_city_menu.get(arg2).setSelected(true);
				if (data_city_menu.get(arg2).getSubItems()!=null) {
					data_city_subItem.addAll(data_city_menu.get(arg2).getSubItems());
				}
				adapter_city_menu.notifyDataSetChanged();
				adapter_city_subItem.notifyDataSetChanged();
				
				mapControl.move(
						new LatLng(Double.parseDouble(data_city_menu.get(arg2).getOtherInfo().getLat()), Double.parseDouble(data_city_menu.get(arg2).getOtherInfo().getLng())),
						13.5f);
			}
		});
		// Unlike the district menu, picking a line only fills the station list; the camera stays
		// put.
		subway_mune.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				clear(data_subway_mune);
				data_subway_mune.get(arg2).setSelected(true);
				data_subway_subItem.clear();
				if (data_subway_mune.get(arg2).getSubItems()!=null) {
					data_subway_subItem.addAll(data_subway_mune.get(arg2).getSubItems());
				}
				adapter_subway_menu.notifyDataSetChanged();
				adapter_subway_subItem.notifyDataSetChanged();
			}
		});
		list_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row position is not used: every row opens InformationActivity with the
				// building id saved by the last marker tap.
				Intent intent=new Intent(getActivity(),InformationActivity.class);
				intent.putExtra("data", build_id);
				startActivity(intent);
			}
		});
	}

	/**
	 * Issues no request: it selects one item, copies its desc onto the button and redraws the
	 * list. Callers send the search afterwards.
	 */
	private void setAndSearch(int posion, List<ItemBean> data,
			DropdownButton button, Adapter<ItemBean> adapter) {
		clear(data);
		data.get(posion).setSelected(true);
		button.setText(data.get(posion).getDesc());
		adapter.notifyDataSetChanged();
		
	}
	private List<HouseBean2> data = new ArrayList<>();
	private Adapter<HouseBean2> adapterPop=null;


	/**
	 * Posts buildId and parses the reply as a JSON array of HouseBean2. popData is replaced with
	 * the result before MarkOnclickActivity starts. The local list shadows the field data, so
	 * adapterPop is not updated here.
	 */
	public void onMarkOnlclick(String buildid){
		Map<String, String> map = new HashMap<>();
					map.put("buildId", buildid);
					utils.getData("http://www.house.example//rest/findHouseByBuildId", map, new NetListener() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String s = arg0.result;
							Gson gson=new Gson();
							List<HouseBean2> data=gson.fromJson(s, new TypeToken<List<HouseBean2>>(){}.getType());
							popData.clear();
							popData.addAll(data);
							startActivity(new Intent(mView.getContext(),MarkOnclickActivity.class));
						}
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(getActivity(), "获取数据失败", 1000).show();
						}
					});
				}
	

	 /**
	  * Tag for the menu request; currentGetType starts at this value and onSuccess parses menus
	  * only while the two match.
	  */
	 private final int initMapmune = 1;
	 private int currentGetType = initMapmune;
		/**
		 * Null until a marker is tapped at house level; read by the list_pop click handler.
		 */
		String build_id=null;
}
