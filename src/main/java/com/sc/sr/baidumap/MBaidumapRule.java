/*
 * Maps a zoom value to a display level and records whether the level changed, so MapData knows
 * what to load and whether to clear markers. sureMapShowLevel must run on each zoom before isClear
 * or getCURRENT_SHOW are read.
 */
package com.sc.sr.baidumap;

public class MBaidumapRule {
	  //地图显示等级，控制不同的地图层级显示不同的渲染数据；
	public static final int SHOW_NONE = 0;
	public static final int SHOW_COUNTRIES = 1;
	public static final int SHOW_TOWN = 2;
	public static final int SHOW_HOUSE = 3;
	public static final int SHOW_CITY = 4;//城市
	private int CURRENT_SHOW = SHOW_NONE;
	private int OLD_SHOW = SHOW_NONE;
	private boolean isClear=false;
	
	boolean isFist = true;

	public int getCURRENT_SHOW() {
		return CURRENT_SHOW;
	}

	/**
	 * 放大缩小地图地图显示层级，用于加载与删除相关渲染overay
	 */
	public void sureMapShowLevel(float zoom) {
	
		if (zoom <= 11) {
			CURRENT_SHOW = SHOW_CITY;
		} else if (zoom <= 12) {
			CURRENT_SHOW = SHOW_COUNTRIES;
		} else if (zoom <= 14) {
			CURRENT_SHOW = SHOW_TOWN;
		} else if (zoom > 14) {
			CURRENT_SHOW = SHOW_HOUSE;
		}
		// The first call leaves OLD_SHOW at SHOW_NONE, so zoom 13 twice reports a change both
		// times; a third call at 13 gives false.
		isClear=isChange();
		if(isFist){
			isFist=false;
		}else{
			OLD_SHOW = CURRENT_SHOW;
		}
		
	}

	/**
	 * 用于判断地图加载等级是否切换层级
	 * 
	 * @return true表示层级切换了需要清空
	 */
	private boolean isChange() {
		return OLD_SHOW != CURRENT_SHOW;
	}
	/**
	 * 用于点击物体后，地图放大等级
	 * 
	 * @param currentZoom
	 * @return
	 */
	public float clickMakert(float currentZoom) {
		// Above 14 the result is 0; that zoom is SHOW_HOUSE, where isClickMarkertCanZoom is false.
		// E.g. 11.5 gives 13.
		float result = 0;
		if (currentZoom <= 11) {
			result=12;
		} else if (currentZoom <= 12) {
			result=13;
		} else if (currentZoom <= 14) {
			result=15;
		}
		return result;
	}
	
	public boolean isClickMarkertCanZoom(){
		return CURRENT_SHOW!=SHOW_HOUSE;
	}

	public boolean isClear() {
		return isClear;
	}	
}
