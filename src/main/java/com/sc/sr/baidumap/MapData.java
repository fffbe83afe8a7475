/*
 * Loads map markers for the display level held by the shared MBaidumapRule and draws them through
 * MBaiduMapControl. getData and move pick an endpoint from the rule's current level; each request
 * runs asynchronously through MNetUtils, and its success callback turns the JSON into CountryCover
 * or HouseCover views and passes them to showData. showData clears the map first unless the caller
 * asked to keep markers and the rule reports no level change. sureMapShowLevel on the rule must
 * run before getData, so the level and clear flag match the current zoom. Failed requests show a
 * toast.
 */
package com.sc.sr.baidumap;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.bean.MapCountyBean;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapData {

	private MBaiduMapControl mapControl;
	/**
	 * Shared with the caller; its level and clear flag are read when a request is chosen and again
	 * in showData when each response arrives.
	 */
	private MBaidumapRule rule;
	private Context context;
	private MNetUtils utils;

	public MapData(MBaiduMapControl mapControl, MBaidumapRule rule,
			BaiduMap map, Context context) {
		this.mapControl = mapControl;
		this.rule = rule;
		this.context = context;
		this.utils = MNetUtils.getInstance();
	}

	/**
	 * The body is parsed directly as a JSON list, unlike the condition endpoints that wrap it in
	 * "datas". The county markers always replace the ones shown, also on a pan at the same level.
	 */
	private void getAllMapCounty() {
		utils.getData("http://www.rental.example//rest/getAllMapCounty", new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				List<MapCountyBean> contry = new Gson().fromJson(
						responseInfo.result,
						new TypeToken<List<MapCountyBean>>() {
						}.getType());
				// An empty or JSON null body makes Gson return null, so the markers already shown
				// stay untouched.
				if (contry != null) {
					showData(coverMapCover(contry), false);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络请求失败", 1000).show();
			}
		});
	}

	/**
	 * One CountryCover per bean, labelled with the name and the total house count followed by
	 * "套出租". Coordinates go through Double.parseDouble, so a missing or non-numeric latitude or
	 * longitude throws and no list is returned.
	 */
	private List<CountryCover> coverMapCover(List<MapCountyBean> data) {
		List<CountryCover> countryCovers = new ArrayList<CountryCover>();
		for (MapCountyBean bean : data) {
			CountryCover countryCover = new CountryCover(
					context,
					bean.getName(),
					bean.getTotalHouse() + "套出租",
					new LatLng(Double.parseDouble(bean.getLatitude()), Double
							.parseDouble(bean.getLongtitude())));
			countryCovers.add(countryCover);
		}
		return countryCovers;
	}

	/**
	 * Either condition clears: the rule reports a level change, or the caller passed ischange
	 * false. Only ischange true at an unchanged level adds new markers on top of the old ones,
	 * e.g. zooming from 13 to 14 while staying at SHOW_TOWN. rule.isClear() is read when the
	 * response arrives, not when the request was sent.
	 */
	public void showData(List<? extends Cover> data, boolean ischange) {
		if (rule.isClear()) {
			mapControl.clearMarker();
		}
		if(!ischange){
			mapControl.clearMarker();
		}
		// Each cover renders itself to a bitmap and adds its own marker, titled with its id when
		// it has one.
		for (int i = 0; i < data.size(); i++) {
			data.get(i).addBaiduMap(mapControl);
		}
	}

	/**
	 * 返回对应商圈物体
	 * 
	 * @param bonds
	 * @param ischange
	 */
	private void getMapCommerce(LatLngBounds bonds, final boolean ischange) {
		// The visible bounds are widened by 0.05 degrees on every side, e.g. a southwest longitude
		// of 113.90 is sent as roughly 113.85, since the double is concatenated as it is.
		Map<String, String> params = new HashMap<String, String>();
		params.put("startLat",
				(bonds.southwest.latitude - 0.05) + "");
		params.put("startLong",
				(bonds.southwest.longitude - 0.05) + "");
		params.put("endLat",
				(bonds.northeast.latitude + 0.05) + "");
		params.put("endLong",
				(bonds.northeast.longitude + 0.05) + "");
		utils.getData("http://www.rental.example//rest/getMapCommerceByMapRangePoint", params,
				new NetListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						List<MapCountyBean> donwData = new Gson().fromJson(
								responseInfo.result,
								new TypeToken<List<MapCountyBean>>() {
								}.getType());
						// An empty list still reaches showData, so the old markers can be cleared
						// before the no-data toast appears.
						if (donwData != null) {
							showData(coverMapCover(donwData), ischange);
							if (donwData.size() == 0) {
								Toast.makeText(context, "当前区域无数据",
										1000).show();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "网络请求失败", 1000).show();
					}
				});
	}

	/**
	 * Nothing is fetched when isChage is true and the rule reports no level change, so zooming
	 * within one level keeps the markers shown. Otherwise the level picks the loader, e.g. zoom 12
	 * gives SHOW_COUNTRIES and getAllMapCounty; the countries and city loaders ignore the bounds,
	 * and SHOW_NONE matches no branch.
	 */
	public void getData(LatLngBounds bonds, boolean isChage) {
		if (rule.isClear()||isChage==false) {
			if (rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_COUNTRIES) {
				getAllMapCounty();
			} else if(rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_TOWN){
				getMapCommerce(bonds, isChage);
			} else if(rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_HOUSE){
				getMapBuild(bonds, isChage);
			}else if(rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_CITY){
				getMapCity();
			}
		}
	}

	/**
	 * Shows one fixed marker without any request; passing false clears the map first.
	 */
	public void getMapCity(){
		List<CountryCover> data=new ArrayList<CountryCover>();
		data.add(new CountryCover(context,"深圳市","悦居已进驻", new LatLng(22.589364, 114.024143)));
		showData(data,false);	
	}
	
	/**
	 * Unlike the county and commerce loaders, this one turns the response into HouseCover markers
	 * that carry each building's id.
	 */
	public void getMapBuild(LatLngBounds bonds, final boolean ischange) {
		Map<String, String> params = new HashMap<String, String>();
		// Padding here is 0.05°, e.g. a southwest latitude of 22.50 becomes 22.45.
		params.put("startLat",
				(bonds.southwest.latitude - 0.05) + "");
		params.put("startLong",
				(bonds.southwest.longitude - 0.05) + "");
		params.put("endLat",
				(bonds.northeast.latitude + 0.05) + "");
		params.put("endLong",
				(bonds.northeast.longitude + 0.05) + "");
		utils.getData("http://www.rental.example//rest/findBuildByMapRangPoint", params,
				new NetListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						List<MapCountyBean> data = new Gson().fromJson(
								responseInfo.result,
								new TypeToken<List<MapCountyBean>>() {
								}.getType());
						if (data != null) {
							// ischange is passed through, so a zoom within SHOW_HOUSE keeps the
							// earlier building markers.
							showData(coverBuldCover(data), ischange);
							if(data.size()==0)
							{
								Toast.makeText(context, "当前区域无数据",
										1000).show();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "网络请求失败", 1000).show();
					}
				});
	}

	/**
	 * The id is joined to an empty string, which always yields a non-null string, so every house
	 * marker takes the titled overload in Cover.addBaiduMap.
	 */
	private List<HouseCover> coverBuldCover(List<MapCountyBean> data) {
		List<HouseCover> houseCovers = new ArrayList<HouseCover>();
		for (MapCountyBean bean : data) {
			HouseCover houseCover = new HouseCover(
					context,
					bean.getName(),
					new LatLng(Double.parseDouble(bean.getLatitude()), Double
							.parseDouble(bean.getLongtitude())), bean.getId()+"");
			houseCovers.add(houseCover);
		}
		return houseCovers;
	}

	/**
	 * Used for a pan: false is always passed, so each loaded set replaces the markers shown
	 * whatever the rule's clear flag holds. SHOW_CITY and SHOW_NONE have no branch, so nothing
	 * reloads at those levels.
	 */
	public void move(LatLngBounds bound) {
		if (rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_COUNTRIES) {
			getAllMapCounty();
		} else if(rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_TOWN){
			getMapCommerce(bound, false);
		} else if(rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_HOUSE){
			getMapBuild(bound, false);
		}
	}
	/**
	 * In this overload the countries level requests county data by condition, and the city level
	 * has no branch.
	 */
	public void move(LatLngBounds bound,Map<String, String> params) {
		if (rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_COUNTRIES) {
			getAllMapCountyByCondition(params);
		} else if(rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_TOWN){
			getMapCommerceByMapCondition(bound, params, false);
		} else if(rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_HOUSE){
			findBuildByMapConditon(bound, params, false);
		}
	}
	
	/**
	 * 提供放大缩小时按条件获取数据；
	 * @param bonds
	 * @param params
	 * @param isChage
	 */
	public void getData(LatLngBounds bonds,Map<String, String> params, boolean isChage) {
		// Same gating as the getData without params: no request when isChage is true and the level
		// is unchanged. The SHOW_CITY branch ignores params and shows the fixed city marker.
		if (rule.isClear()||isChage==false) {
			if (rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_COUNTRIES) {
				getAllMapCountyByCondition(params);
			} else if(rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_TOWN){
				getMapCommerceByMapCondition(bonds, params, isChage);
			} else if(rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_HOUSE){
				findBuildByMapConditon(bonds,params, isChage);
			}else if(rule.getCURRENT_SHOW() == MBaidumapRule.SHOW_CITY){
				getMapCity();
			}
		}
	}
	/**
	 * 根据条件获取地铁线路
	 * @param prams
	 */
	public void getSubWays(Map<String, String> prams){
		// The response is only written to the log under the tag "Load"; no markers are added or
		// cleared.
		utils.getData("http://www.rental.example//rest/getMapSubwayByCondition", prams, new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Load", responseInfo.result);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Load", msg);
			}
		});
	}
	/**
	 * 根据条件获取区域搜索物体
	 * @param params
	 */
	public void getAllMapCountyByCondition(Map<String, String> params) {
		utils.getData("http://www.rental.example//rest/getAllMapCountyByCondition", params,
				new NetListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						String str_data=null;
						// A body that is not a JSON object, or has no "datas" key, throws
						// JSONException; it is caught, str_data stays null, and nothing is drawn
						// and no toast appears.
						try {
							str_data=new JSONObject(str).getString("datas");
						} catch (JSONException e) {
						}
						if(str_data!=null){
							List<MapCountyBean> contry = new Gson().fromJson(
									str_data,
									new TypeToken<List<MapCountyBean>>() {
									}.getType());
							if (contry != null) {
								// Condition results always replace the markers shown.
								showData(coverMapCover(contry), false);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "网络请求失败", 1000).show();
					}
				});
	}
	
	/**
	 * 根据条件获取商圈搜索物体
	 * @param params
	 */
	public void getMapCommerceByMapCondition(LatLngBounds bonds,Map<String, String> params, final boolean ischange) {
		// As in findBuildByMapConditon, the padded bounds go into the caller's map, overwriting
		// any earlier values under these four keys.
		params.put("startLat",
				(bonds.southwest.latitude - 0.05) + "");
		params.put("startLong",
				(bonds.southwest.longitude - 0.05) + "");
		params.put("endLat",
				(bonds.northeast.latitude + 0.05) + "");
		params.put("endLong",
				(bonds.northeast.longitude + 0.05) + "");
		utils.getData("http://www.rental.example//rest/getMapCommerceByMapCondition", params,
				new NetListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						String str_data=null;
						try {
							str_data=new JSONObject(str).getString("datas");
						} catch (JSONException e) {
						}
						if(str_data!=null){
							List<MapCountyBean> donwData = new Gson().fromJson(
									str_data,
									new TypeToken<List<MapCountyBean>>() {
									}.getType());
							if (donwData != null) {
								// Passing false means this result always replaces the markers
								// shown, whatever ischange holds.
								showData(coverMapCover(donwData), false);
								if (donwData.size() == 0) {
									Toast.makeText(context, "当前区域无数据",
											1000).show();
								}
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "网络请求失败", 1000).show();
					}
				});
	}
	
	/**
	 * 根据条件获取楼盘搜索物体
	 * @param params
	 */
	public void findBuildByMapConditon(LatLngBounds bonds,Map<String, String> params, boolean isChange) {
		// Also writes into the caller's map; padding is 0.05°, as in getMapBuild.
		params.put("startLat",
				(bonds.southwest.latitude - 0.05) + "");
		params.put("startLong",
				(bonds.southwest.longitude - 0.05) + "");
		params.put("endLat",
				(bonds.northeast.latitude + 0.05) + "");
		params.put("endLong",
				(bonds.northeast.longitude + 0.05) + "");
		utils.getData("http://www.rental.example//rest/findBuildByMapConditon",params, new NetListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				String str_data=null;
				try {
					str_data=new JSONObject(str).getString("datas");
				} catch (JSONException e) {
				}
				if(str_data!=null){
					List<MapCountyBean> donwData = new Gson().fromJson(
							str_data,
							new TypeToken<List<MapCountyBean>>() {
							}.getType());
					if (donwData != null) {
						// As with commerce, false here means the building markers always replace
						// the ones shown.
						showData(coverBuldCover(donwData), false);
						if (donwData.size() == 0) {
							Toast.makeText(context, "当前区域无数据",
									1000).show();
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络请求失败", 1000).show();
			}
		});
	}
}
