/*
 * Shows buildings for rent in a pull-to-refresh list, filtered by four dropdowns (county, area,
 * price, decoration type) and loaded page by page from a REST service. On first show, or whenever
 * an option list is empty, onResume asks the init endpoint, whose reply fills both the dropdown
 * options and the first page of buildings. A pick in a dropdown, a pull to refresh or a scroll to
 * the last row asks the search endpoint with each dropdown's current id and currentPage.
 * current_GET records which kind of request is in flight, so onSuccess knows whether to replace or
 * append rows and onFailure knows whether to step the page back. One list, data, backs both row
 * layouts; the type icon switches between them, and a search result from SelectActivity replaces
 * its contents.
 */
package com.sc.sr.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.R;
import com.sc.sr.activity.InformationActivity;
import com.sc.sr.activity.SelectActivity;
import com.sc.sr.activity.SelectCityList;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.bean.BuildBean;
import com.sc.sr.bean.PageBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.ui.DropdownButton;
import com.sc.sr.ui.DropdownItemObject;
import com.sc.sr.ui.DropdownListView;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.MNetUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the city label and the layout toggle, and as the NetListener
 * for every request it sends through MNetUtils.
 */
public class HouseFragment extends BaseFragment implements NetListener {

	private PullToRefreshListView list;
	private MNetUtils utils;
	private DropdownButton choose_city;
	private DropdownButton choose_area;
	private DropdownButton choose_price;
	private DropdownButton choose_more;
	private View mask;
	private DropdownListView dropCity, dropPrice, dropArea, dropMore;
	Animation dropdown_in, drop_mak_out, dropdown_out;
	/**
	 * Single controller shared by all four dropdown lists; it keeps at most one list open and
	 * sends the search request when a selection changes.
	 */
	private DropdownButtonsController mController = new DropdownButtonsController();
	private TextView tv_site;
	private MyProssbar bar;
	/**
	 * Both adapters are built over the same data list, so switching layouts shows the rows already
	 * loaded without a new request.
	 */
	private Adapter<BuildBean> buildAdapter = null;
	private Adapter<BuildBean> buildHousesAdapter = null;
	private AutoCompleteTextView autoText;
	private ImageView iv_type;

	/**
	 * Dispatches taps from tv_site and iv_type, the two views registered with this in
	 * setOnclickListener.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.site:
			// The label shown afterwards is re-read from Contacts.city in onResume, which runs
			// again when the picker closes.
			Intent intent = new Intent(mView.getContext(), SelectCityList.class);
			intent.putExtra("class", "HouseFragment");
			startActivity(intent);
			break;
		case R.id.iv_type:
			chanegeListAdapter();
			break;
		}
	}

	/**
	 * Request kinds stored in current_GET; only GET_INFORMATION (load more) makes onSuccess append
	 * rather than replace, and makes onFailure roll back the page.
	 */
	private final int GET_CITY = 0, GET_INFORMATION = 1,
			GET_INFORMATION_RFRESHING = 2;
	/**
	 * Stays -1 until the first request is sent.
	 */
	private int current_GET = -1;
	private List<BuildBean> data = new ArrayList<BuildBean>();

	/**
	 * One-based page sent as the currentPage parameter; reset to 1 by every refresh or filter
	 * change.
	 */
	private int currentPage = 1;

	@Override
	public void findviewsById() {
		mask = mView.findViewById(R.id.mask);
		choose_city = (DropdownButton) mView.findViewById(R.id.chooseSite);
		choose_area = (DropdownButton) mView.findViewById(R.id.chooseArea);
		choose_price = (DropdownButton) mView.findViewById(R.id.choosePrice);
		choose_more = (DropdownButton) mView.findViewById(R.id.chooseMore);
		dropCity = (DropdownListView) mView.findViewById(R.id.dropdownCity);
		dropArea = (DropdownListView) mView.findViewById(R.id.dropdownArea);
		dropPrice = (DropdownListView) mView.findViewById(R.id.dropdownPrice);
		dropMore = (DropdownListView) mView.findViewById(R.id.dropdownMore);
		dropdown_in = AnimationUtils.loadAnimation(
				mView.getContext(), R.anim.dropdown_in);
		dropdown_out = AnimationUtils.loadAnimation(
				mView.getContext(), R.anim.dropdown_out);
		drop_mak_out = AnimationUtils.loadAnimation(
				mView.getContext(), R.anim.dropdown_mask_out);
		// Tapping the dimmed area behind an open dropdown closes it.
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mController.hide();
			}
		});
		buildAdapter = new Adapter<BuildBean>(mView.getContext(), data,
				R.layout.item_find) {
			@Override
			public void convert(ViewHold hold, int posion) {
				// Every row is bound, so a recycled row keeps nothing of the building it showed; a
				// building without a top picture gets the default image.
				hold.setText(R.id.tv_name, data.get(posion).getName())
						.setText(R.id.tv_site,
								data.get(posion).getCountyName())
						.setText(
								R.id.tv_price,
								new StringBuilder(String.valueOf(data.get(
										posion).getMinPrice())).append(
										data.get(posion).getUnits())
										.append("起").toString())
						.setText(
								R.id.tv_count,
								"正在出租" + data.get(posion).getTotalHouse()
										+ "套")
						.setImageUrl(R.id.image,
								data.get(posion).getTopPic());
			}
		};
		// Rows in this layout show the building plus up to three of its house types in the slots
		// ll1, ll2 and ll3.
		buildHousesAdapter = new Adapter<BuildBean>(mView.getContext(), data,
				R.layout.layout_house2) {
			@Override
			public void convert(ViewHold hold, int posion) {
				hold.setViewGson(R.id.ll1, R.id.ll2, R.id.ll3)
						.setText(R.id.name, data.get(posion).getName())
						.setText(
								R.id.site,
								data.get(posion).getCountyName() != null ? data
										.get(posion).getCountyName() : "未知")
						.setText(
								R.id.count,
								new StringBuilder(String.valueOf(data
										.get(posion).getTotalHouse()))
										.append("户型").toString());

				// show at most three house types; cases fall through on purpose
				int size = data.get(posion).getHouses().size() >= 3 ? 3 : data
						.get(posion).getHouses().size();
				// The cases fall through, so slots are filled from the highest one down: with two
				// house types size is 2, case 2 fills ll2 from index 1 and then case 1 fills ll1
				// from index 0, while ll3 is left as this call found it. With no house types size
				// is 0 and no case runs.
				switch (size) {
				case 3:
					hold.setViewVisibity(R.id.ll3)
							.setText(
									R.id.ll3_area,
									new StringBuilder(String.valueOf(data.get(
											posion).getHouses().get(2).getArea()))
											.append("m²").toString())
							.setText(
									R.id.ll3_price,
									new StringBuilder(String.valueOf(data.get(
											posion).getHouses().get(2)
											.getUnitPrice()))
											.append(data.get(posion)
													.getHouses().get(2)
													.getUnits()).append("起")
											.toString())
							.setImagePath(
									R.id.ll3_image,
									data.get(posion).getHouses().get(2)
											.getTopPic());
				case 2:
					hold.setViewVisibity(R.id.ll2)
							.setText(
									R.id.ll2_area,
									new StringBuilder(String.valueOf(data.get(
											posion).getHouses().get(1).getArea()))
											.append("m²").toString())
							.setText(
									R.id.ll2_price,
									new StringBuilder(String.valueOf(data.get(
											posion).getHouses().get(1)
											.getUnitPrice()))
											.append(data.get(posion)
													.getHouses().get(1)
													.getUnits()).append("起")
											.toString())
							.setImagePath(
									R.id.ll2_image,
									data.get(posion).getHouses().get(1)
											.getTopPic());
				case 1:
					hold.setViewVisibity(R.id.ll1)
							.setText(
									R.id.ll1_area,
									new StringBuilder(String.valueOf(data.get(
											posion).getHouses().get(0).getArea()))
											.append("m²").toString())
							.setText(
									R.id.ll1_price,
									new StringBuilder(String.valueOf(data.get(
											posion).getHouses().get(0)
											.getUnitPrice()))
											.append(data.get(posion)
													.getHouses().get(0)
													.getUnits()).append("起")
											.toString())
							.setImagePath(
									R.id.ll1_image,
									data.get(posion).getHouses().get(0)
											.getTopPic());
				}

			}

		};
		tv_site = (TextView) mView.findViewById(R.id.site);
		autoText = (AutoCompleteTextView) mView.findViewById(R.id.et_seach);
		iv_type = (ImageView) mView.findViewById(R.id.iv_type);
		list = (PullToRefreshListView) mView.findViewById(R.id.listView);
	}

	@Override
	public void setContextViews(LayoutInflater inflater) {
		// Inflated without a parent; BaseFragment is expected to use mView as the fragment's view.
		mView = inflater.inflate(R.layout.fragment_house, null);
		utils = MNetUtils.getInstance();
		bar = new MyProssbar();
	}

	@Override
	public void setOnclickListener() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mView.getContext(),
						InformationActivity.class);
				// The pull-to-refresh list puts its own header at position 0, so the building at
				// index i of data arrives here as position i + 1.
				intent.putExtra("data", data.get(position - 1).getId());
				startActivity(intent);

			}
		});
		tv_site.setOnClickListener(this);
		iv_type.setOnClickListener(this);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull always restarts at page 1 and is marked as refreshing so onSuccess clears
				// the old rows before adding the new page.
				current_GET = GET_INFORMATION_RFRESHING;
				currentPage = 1;

				if (dropCity != null) {

					Map<String, String> params = new HashMap<String, String>();
					// Each dropdown's current item supplies the id for its parameter, so every
					// request carries all four filters together.
					params.put("countyId", dropCity.current.getId());
					params.put("areaId", dropArea.current.getId());
					params.put("priceId", dropPrice.current.getId());
					params.put("decorationTypeId", dropMore.current.getId());
					params.put("currentPage",
							new StringBuilder(String.valueOf(currentPage))
									.toString());
					utils.getData("http://www.house.example//rest/erSerchListPage",
							params, HouseFragment.this);
				}
			}
		});
		list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// canLoad is cleared by onSuccess once the page it received is the last one, and
				// set again by any response that restarts the list.
				if (canLoad) {

					current_GET = GET_INFORMATION;
					bar.show(getActivity());
					// The page is advanced before the request; onFailure undoes this so a failed
					// page is not skipped.
					currentPage++;
					Log.i("Load", "page:" + currentPage);
					Map<String, String> params = new HashMap<String, String>();
					params.put("countyId", dropCity.current.getId());
					params.put("areaId", dropArea.current.getId());
					params.put("priceId", dropPrice.current.getId());
					params.put("decorationTypeId", dropMore.current.getId());
					params.put("currentPage",
							new StringBuilder(String.valueOf(currentPage))
									.toString());
					utils.getData("http://www.house.example//rest/erSerchListPage",
							params, HouseFragment.this);
				} else {

					Toast.makeText(getActivity(), "服务器暂无更多数据", 1000).show();
				}

			}
		});
		autoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is handled in onActivityResult under RQUEST_FIND.
				startActivityForResult(new Intent(mView.getContext(),
						SelectActivity.class), RQUEST_FIND);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume so a city chosen in SelectCityList shows when this fragment
		// returns.
		tv_site.setText(Contacts.city.getName());
		autoText.requestFocus();
		autoText.setCursorVisible(false);
		// isFrist is flipped so this branch runs once. Later resumes reload only when an option
		// list is null or empty: with dataPrices empty after a failed first load, for example, the
		// init endpoint is asked again from page 1.
		if (isFrist) {
			isFrist = !isFrist;
			current_GET = GET_CITY;
			mController.init();
			bar.show(getActivity());
			utils.getData("http://www.house.example//rest/initSerchListPage", HouseFragment.this);
			// The card layout is installed again here even if the toggle had switched to the other
			// one.
			list.setAdapter(buildAdapter);
		} else if (dataAreas == null || dataCities == null
				|| datadecorationTypes == null || dataPrices == null
				|| dataAreas.size() == 0 || dataCities.size() == 0
				|| datadecorationTypes.size() == 0 || dataPrices.size() == 0) {
			current_GET = GET_CITY;
			currentPage = 1;
			mController.init();
			bar.show(getActivity());
			utils.getData("http://www.house.example//rest/initSerchListPage", HouseFragment.this);
			list.setAdapter(buildAdapter);
		}

	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		// Each response hides the progress bar, whichever request it answers.
		bar.hiden();

		String jsonStr = arg0.result;

		Gson gson = new Gson();
		try {
			JSONObject json = new JSONObject(jsonStr);
			// org.json's getString throws when a key is absent, which lands in the catch below,
			// and returns the text "null" for a JSON null, which is why every field is tested
			// against that string.
			String countriesStr = json.getString("counties");
			String commercesStr = json.getString("commerces");
			String areaStr = json.getString("areaItems");
			String priceStr = json.getString("priceItems");
			String decorationTypeItemsStr = json
					.getString("decorationTypeItems");
			String buildStr = json.getString("page");

			if (!countriesStr.equals("null")) {
				Type reuslType = new TypeToken<List<AddressBean>>() {
				}.getType();
				// The shared county list is replaced on every response that carries counties, and
				// the city dropdown is rebound so its options match.
				Contacts.counties = gson.fromJson(countriesStr, reuslType);
				if (Contacts.counties != null) {
					dataCities.clear();
					for (AddressBean bean : Contacts.counties) {
						dataCities.add(new DropdownItemObject(bean.getId(), 0,
								1, bean.getName(), false));
					}
					dropCity.bind(dataCities, choose_city, mController, "-1");
				}
			}

			// Commerces are stored only once; later responses leave an existing list in Contacts
			// as it is.
			if (Contacts.commerces == null) {
				if (!commercesStr.equals("null")) {
					Type reuslType = new TypeToken<List<AddressBean>>() {
					}.getType();
					Contacts.commerces = gson.fromJson(commercesStr, reuslType);
				}
			}

			if (!areaStr.equals("null")) {
				Type reuslType = new TypeToken<List<DropdownItemObject>>() {
				}.getType();
				List<DropdownItemObject> area = gson
						.fromJson(areaStr, reuslType);

				if (area != null) {
					dataAreas.clear();
					// Copied into the existing list rather than replacing it, so the list object
					// held by the dropdown and checked in onResume stays the same.
					dataAreas.addAll(area);
					dropArea.bind(dataAreas, choose_area, mController, "-1");
				}
			}

			if (!priceStr.equals("null")) {
				Type reuslType = new TypeToken<List<DropdownItemObject>>() {
				}.getType();
				List<DropdownItemObject> prices = gson.fromJson(priceStr,
						reuslType);
				if (prices != null) {

					dataPrices.clear();
					dataPrices.addAll(prices);
					dropPrice.bind(dataPrices, choose_price, mController, "-1");
				}
			}

			if (!decorationTypeItemsStr.equals("null")) {
				Type reuslType = new TypeToken<List<DropdownItemObject>>() {
				}.getType();
				List<DropdownItemObject> decorations = gson.fromJson(
						decorationTypeItemsStr, reuslType);
				if (decorations != null) {

					datadecorationTypes.clear();
					datadecorationTypes.addAll(decorations);
					dropMore.bind(datadecorationTypes, choose_more,
							mController, "-1");
				}
			}

			if (!buildStr.equals("null")) {
				// The page object gives the current page, the page count and the buildings of this
				// page.
				PageBean page = gson.fromJson(buildStr, PageBean.class);

				// A refresh, filter change or reload of the options restarts at page 1, so the old
				// rows are cleared before this page is appended; a load-more response is appended
				// to what is already shown.
				if (current_GET != GET_INFORMATION) {

					data.clear();
					list.onRefreshComplete();
					canLoad = true;
				}
				// For example cpage 3 of allPage 3 clears canLoad, so the next scroll to the end
				// only shows the "no more data" toast.
				if (page.getCpage() >= page.getAllPage()) {

					canLoad = false;
				}

				data.addAll(page.getList());

				// change tells which adapter is currently set on the list, so only that one is
				// told about the new rows.
				if (change) {

					buildAdapter.notifyDataSetChanged();
				} else {

					buildHousesAdapter.notifyDataSetChanged();
				}
			} else {
				// With no page in the reply the rows already shown are kept; only the refresh
				// spinner is stopped.
				Toast.makeText(getActivity(), "此条件下无房源", 1000).show();
				list.onRefreshComplete();
			}

		} catch (JSONException e) {
			// A malformed reply is reported and the refresh spinner is stopped, leaving data
			// unchanged.
			Toast.makeText(getActivity(), "数据解析异常", 1000).show();
			list.onRefreshComplete();
		}

	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		// Both the progress bar and the pull spinner are stopped, since either may be showing for
		// the failed request.
		bar.hiden();
		list.onRefreshComplete();
		// The page that failed is asked for again at the next scroll to the end.
		if (current_GET == GET_INFORMATION) {
			currentPage--;
		}
		// The toast is skipped when the fragment has no view.
		if (mView != null) {
			Toast.makeText(getActivity(), "获取数据失败" + arg1, 1000).show();
		}
	}

	/**
	 * Opens and closes the four dropdown lists with the shared animations, drives the mask, and
	 * turns a selection into a page-1 search.
	 */
	class DropdownButtonsController implements DropdownListView.Container {

		private DropdownListView currentDropdownList;

		@Override
		public void show(DropdownListView dropdownListView) {

			// Switching straight from one dropdown to another closes the old one without fading
			// the mask, which stays visible.
			if (currentDropdownList != null) {
				currentDropdownList.clearAnimation();
				currentDropdownList.startAnimation(dropdown_out);
				currentDropdownList.setVisibility(View.GONE);
				currentDropdownList.button.setChecked(false);
			}
			// The list shown last is remembered so hide() and the next show() know what to close.
			currentDropdownList = dropdownListView;

			mask.clearAnimation();
			mask.setVisibility(View.VISIBLE);

			currentDropdownList.clearAnimation();
			currentDropdownList.startAnimation(dropdown_in);
			currentDropdownList.setVisibility(View.VISIBLE);
			currentDropdownList.button.setChecked(true);
		}

		@Override
		public void hide() {
			// Does nothing when no list is open, apart from clearing the reference.
			if (currentDropdownList != null) {

				// nearly same as show()

				currentDropdownList.clearAnimation();
				currentDropdownList.startAnimation(dropdown_out);
				currentDropdownList.button.setChecked(false);
				mask.clearAnimation();
				// The mask fades out; the listener set in init() watches this animation.
				mask.startAnimation(drop_mak_out);
				currentDropdownList.setVisibility(View.GONE);
				mask.setVisibility(View.GONE);
			}
			currentDropdownList = null;

		}

		@Override
		public void onSelectionChanged(DropdownListView dropdownListView) {

			// Any change of selection restarts at page 1 with the refreshing kind, so onSuccess
			// replaces the rows and re-enables loading more.
			bar.show(getActivity());
			current_GET = GET_INFORMATION_RFRESHING;

			currentPage = 1;

			Map<String, String> params = new HashMap<String, String>();
			params.put("countyId", dropCity.current.getId());
			params.put("areaId", dropArea.current.getId());
			params.put("priceId", dropPrice.current.getId());
			params.put("decorationTypeId", dropMore.current.getId());
			params.put("currentPage",
					new StringBuilder(String.valueOf(currentPage)).toString());
			utils.getData("http://www.house.example//rest/erSerchListPage", params,
					HouseFragment.this);

		}

		/**
		 * Closes everything, rebinds each dropdown to its option list with "-1" as the value it is
		 * bound with, and sets the label each button shows by default.
		 */
		public void init() {
			reset();

			dropCity.bind(dataCities, choose_city, mController, "-1");
			dropArea.bind(dataAreas, choose_area, mController, "-1");
			dropPrice.bind(dataPrices, choose_price, mController, "-1");
			dropMore.bind(datadecorationTypes, choose_more, mController, "-1");

			dropCity.setDefaltStr("地区");
			dropArea.setDefaltStr("面积");
			dropPrice.setDefaltStr("价格");
			dropMore.setDefaltStr("更多");

			drop_mak_out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// Resets every button and list only when no dropdown has been opened in the
					// meantime.
					if (currentDropdownList == null)
						reset();
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
		}

		/**
		 * Unchecks all four buttons and hides all lists and the mask at once, dropping any running
		 * animation.
		 */
		public void reset() {

			choose_area.setChecked(false);
			choose_city.setChecked(false);
			choose_price.setChecked(false);
			choose_more.setChecked(false);
			dropCity.setVisibility(View.GONE);
			dropArea.setVisibility(View.GONE);
			dropPrice.setVisibility(View.GONE);
			dropMore.setVisibility(View.GONE);
			mask.setVisibility(View.GONE);

			dropArea.clearAnimation();
			dropCity.clearAnimation();
			dropMore.clearAnimation();
			dropPrice.clearAnimation();
			mask.clearAnimation();
		}

	}

	/**
	 * Option lists shared between onSuccess, which fills them, the dropdowns bound to them, and
	 * onResume, which reloads when any of them is empty.
	 */
	private List<DropdownItemObject> dataCities = new ArrayList<DropdownItemObject>(), dataAreas = new ArrayList<DropdownItemObject>(), dataPrices = new ArrayList<DropdownItemObject>(), datadecorationTypes = new ArrayList<DropdownItemObject>();

	public void setDisaname(String Disaname, List<DropdownItemObject> data) {
	}

	/**
	 * True until the first onResume has sent the init request.
	 */
	boolean isFrist = true;
	private boolean canLoad = true;
	private final int RQUEST_FIND = 5456;
	/**
	 * true while the item_find adapter is on the list, false while the layout_house2 adapter is.
	 */
	private boolean change = true;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from SelectActivity is handled; its "data" extra replaces every
		// row now shown.
		if (requestCode == RQUEST_FIND && resultCode == getActivity().RESULT_OK) {
			this.data.clear();
			List<BuildBean> databean = (List<BuildBean>) data
					.getSerializableExtra("data");

			// The search result is shown as it arrives; currentPage and canLoad are left
			// unchanged.
			this.data.addAll(databean);

			if (change) {

				buildAdapter.notifyDataSetChanged();
			} else {

				buildHousesAdapter.notifyDataSetChanged();
			}
		}

	}

	private void chanegeListAdapter() {
		// Flipping the flag and setting the other adapter redraws the same rows in the other
		// layout without a request.
		change = !change;
		if (change)
			list.setAdapter(buildAdapter);
		else
			list.setAdapter(buildHousesAdapter);
	}
}
