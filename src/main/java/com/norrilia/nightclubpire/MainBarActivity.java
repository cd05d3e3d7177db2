/*
 * Shows the venues of one category, chosen by typeID, in a list, and lets the user switch the
 * category and the sort order through two drop-down popups. It also finds the driving distance
 * from the device's location to each shop. getList posts typeID to the server, replaces shopList
 * with the reply and shows it in rebate order. For each shop, getAddressLocation geocodes the
 * address and then queries a driving route; shops whose distance arrives go into distanceShopList.
 * The one-shot location fix and the list reply race each other, and whichever lands second starts
 * the distance lookups. Tapping a row opens MainShopDetails with that shop.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.adapter.BarLisetAdapter;
import com.norrilia.nightclubpire.adapter.SpinerAdapter;
import com.norrilia.nightclubpire.bean.ShopBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.util.AvgpriceComparator;
import com.norrilia.nightclubpire.util.DistanceComparator;
import com.norrilia.nightclubpire.util.RebateComparator;
import com.norrilia.nightclubpire.util.ScoreComparator;
import com.norrilia.nightclubpire.utils.GsonUtil;
import com.norrilia.nightclubpire.utils.MyJsonObjectRequest;
import com.norrilia.nightclubpire.utils.Volleyurl;
import com.norrilia.nightclubpire.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Both popups report to this single onItemClick, so viewID, recorded in onClick, is the only thing
 * that tells the two selections apart.
 */
public class MainBarActivity extends Activity implements SpinerAdapter.IOnItemSelectListener,
		View.OnClickListener, AMapLocationListener {
	private ImageView back_img, img_pictuer;
	private TextView tv_title;
	/**
	 * mSortList is filled from array_name and feeds the second popup (sort order); mTypeList is
	 * filled from array_name1 and feeds the first popup (category).
	 */
	private List<String> mSortList = new ArrayList<String>();
	private List<String> mTypeList = new ArrayList<String>();
	private TextView mTView, mTView1, tv_locationaddress;
	private SpinerAdapter mAdapter, mAdapter1;
	private SpinerPopWindow mSpinerPopWindow, mSpinerPopWindow1;
	private RelativeLayout onclick, onclick1;
	/**
	 * Id of the last clicked view; it is set before a popup opens, so onItemClick can tell which
	 * popup produced the position.
	 */
	private int viewID;
	private Intent intent;
	/**
	 * LISTVIEW
	 */
	private ListView listView;
	private BarLisetAdapter barLisetAdapter;
	/**
	 * The list the ListView shows. Each successful fetch replaces it with the server's list
	 * object, and the sort methods then reorder it in place.
	 */
	private List<ShopBean.Shop> shopList = new ArrayList<ShopBean.Shop>();
	/**
	 * Shops whose driving distance has arrived, in arrival order; getList clears it whenever the
	 * category is fetched again.
	 */
	private List<ShopBean.Shop> distanceShopList = new ArrayList<ShopBean.Shop>();
	private RequestQueue requestQueue;
	private String typeID;
	private Context context;
	/**
	 * Stays null until the first successful location fix, and no distance lookup starts before
	 * then.
	 */
	private LatLonPoint startPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_bar);
		intent = getIntent();
		// The caller must pass the "typeID" extra, because it is dereferenced in initView; "1" to
		// "4" select a title and icon there.
		typeID = intent.getStringExtra("typeID");
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		initView();
	}

	private void initView() {
		back_img = (ImageView) findViewById(R.id.back_img);
		img_pictuer = (ImageView) findViewById(R.id.img_pictuer);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_locationaddress = (TextView) findViewById(R.id.tv_locationaddress);
		listView = (ListView) findViewById(R.id.listview_bar);
		mTView = (TextView) findViewById(R.id.tv_value);
		mTView1 = (TextView) findViewById(R.id.tv_value1);
		onclick = (RelativeLayout) findViewById(R.id.onclick);
		onclick1 = (RelativeLayout) findViewById(R.id.onclick1);
		// The same four typeID-to-title/icon mappings appear again in onItemClick, keyed by the
		// category text instead.
		if (typeID.equals("1")) {
			tv_title.setText("酒吧");
			img_pictuer.setImageResource(R.drawable.icon_two);
		} else {
			if (typeID.equals("2")) {
				tv_title.setText("KTV");
				img_pictuer.setImageResource(R.drawable.icon_three);
			} else {
				if (typeID.equals("3")) {
					tv_title.setText("夜店");
					img_pictuer.setImageResource(R.drawable.icon_four);
				} else {
					if (typeID.equals("4")) {
						tv_title.setText("水疗桑拿");
						img_pictuer.setImageResource(R.drawable.icon_fiver);
					}
				}

			}

		}

		String[] sortNames = getResources().getStringArray(R.array.array_name);
		String[] typeNames = getResources().getStringArray(R.array.array_name1);
		for (int i = 0; i < sortNames.length; i++) {
			mSortList.add(sortNames[i]);

		}
		for (int j = 0; j < typeNames.length; j++) {
			mTypeList.add(typeNames[j]);
		}

		mAdapter = new SpinerAdapter(this, mSortList);
		// Each adapter is refreshed with the list that onItemClick reads for its popup, so a
		// clicked position indexes mTypeList in the first popup and mSortList in the second.
		mAdapter.refreshData(mTypeList, 0);
		mAdapter1 = new SpinerAdapter(this, mTypeList);
		mAdapter1.refreshData(mSortList, 0);
		// The category label starts as the page title, and the sort label starts as the first sort
		// name.
		mTView.setText(tv_title.getText().toString());
		mTView1.setText(sortNames[0]);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdatper(mAdapter);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow1 = new SpinerPopWindow(this);
		mSpinerPopWindow1.setAdatper(mAdapter1);
		mSpinerPopWindow1.setItemListener(this);
		onclick.setOnClickListener(this);
		onclick1.setOnClickListener(this);
		back_img.setOnClickListener(this);
		// One-shot, high-accuracy fix with the address requested and a 30-second HTTP timeout; the
		// result comes to onLocationChanged. The list fetch below does not wait for it.
		mlocationClient = new AMapLocationClient(this);
		mlocationClient.setLocationListener(this);
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setHttpTimeOut(30000);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocation(true);
		mLocationOption.setOnceLocationLatest(true);
		AMapLocationClientOption
				.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		// 启动定位
		mlocationClient.startLocation();
		getList();

	}

	/**
	 * The popup is given the anchor's width so that it drops down aligned with the label it
	 * belongs to.
	 */
	private void showSpinWindow() {
		mSpinerPopWindow.setWidth(onclick.getWidth());
		mSpinerPopWindow.showAsDropDown(onclick);
	}

	private void showSpinWindow1() {
		mSpinerPopWindow1.setWidth(onclick1.getWidth());
		mSpinerPopWindow1.showAsDropDown(onclick1);
	}

	@Override
	public void onItemClick(int pos) {
		if (viewID == R.id.onclick) {
			if (pos >= 0 && pos <= mTypeList.size()) {
				// The chosen category text sets typeID, resets the sort label to 智能选择 and fetches
				// again; the fetch then sorts by rebate, so the label and the order agree.
				String value = mTypeList.get(pos);
				mTView.setText(value);
				if (mTView.getText().toString().equals("酒吧")) {
					tv_title.setText("酒吧");
					img_pictuer.setImageResource(R.drawable.icon_two);
					typeID = "1";
					mTView1.setText("智能选择");
					getList();
				} else {
					if (mTView.getText().toString().equals("KTV")) {
						tv_title.setText("KTV");
						img_pictuer.setImageResource(R.drawable.icon_three);
						typeID = "2";
						mTView1.setText("智能选择");
						getList();
					} else {
						if (mTView.getText().toString().equals("夜店")) {
							tv_title.setText("夜店");
							img_pictuer.setImageResource(R.drawable.icon_four);
							typeID = "3";
							mTView1.setText("智能选择");
							getList();
						} else {
							if (mTView.getText().toString().equals("水疗桑拿")) {
								tv_title.setText("水疗桑拿");
								img_pictuer.setImageResource(R.drawable.icon_fiver);
								typeID = "4";
								mTView1.setText("智能选择");
								getList();
							}
						}

					}
				}

			}
		} else {
			if (viewID == R.id.onclick1) {
				if (pos >= 0 && pos <= mSortList.size()) {
					// The chosen sort text picks a comparator; any text other than the four known
					// ones changes only the label.
					String value = mSortList.get(pos);
					mTView1.setText(value);

					/**
					 * 经典选择，4钟排序
					 */
					if (mTView1.getText().toString().equals("智能选择")) {
						sortshopListByRebate();
					}else{
						if (mTView1.getText().toString().equals("价格排序")) {
							sortshopListByAvgprice();
						}else{
							if (mTView1.getText().toString().equals("好评排序")) {
								sortshopListByScore();
							} else {
								if (mTView1.getText().toString().equals("距离排序")) {
									sortshopListByDistance();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Copies shopList, sorts the copy with RebateComparator, refills the same shopList object and
	 * rebuilds the adapter. The other three sort methods follow this pattern, and the ordering
	 * rule itself lives in each comparator.
	 */
	protected void sortshopListByRebate() {

//		定义一个list集合存数据
		List<ShopBean.Shop> list = new ArrayList<ShopBean.Shop>();
		for (int i = 0; i < shopList.size(); i++) {
			ShopBean.Shop shop = shopList.get(i);
			list.add(shop);
		}
//		2.创建比较器
		RebateComparator pComparator = new RebateComparator();
//		3.利用集合工具类进行排序：
		Collections.sort(list,pComparator);
//		清空现有的
		shopList.clear();
//		显示排序后的
		for (int i = 0; i < list.size(); i++) {
			ShopBean.Shop shop = list.get(i);
			shopList.add(shop);
		}
		initAdapter();
	
	}

	protected void sortshopListByAvgprice() {
//		定义一个list集合存数据
		List<ShopBean.Shop> list = new ArrayList<ShopBean.Shop>();
		for (int i = 0; i < shopList.size(); i++) {
			ShopBean.Shop shop = shopList.get(i);
			list.add(shop);
		}
//		2.创建比较器
		AvgpriceComparator pComparator = new AvgpriceComparator();
//		3.利用集合工具类进行排序：
		Collections.sort(list,pComparator);
//		清空现有的
		shopList.clear();
//		显示排序后的
		for (int i = 0; i < list.size(); i++) {
			ShopBean.Shop shop = list.get(i);
			shopList.add(shop);
		}
		initAdapter();
	}

	protected void sortshopListByScore() {
//		定义一个list集合存数据
		List<ShopBean.Shop> list = new ArrayList<ShopBean.Shop>();
		for (int i = 0; i < shopList.size(); i++) {
			ShopBean.Shop shop = shopList.get(i);
			list.add(shop);
		}
//		2.创建比较器
		ScoreComparator pComparator = new ScoreComparator();
//		3.利用集合工具类进行排序：
		Collections.sort(list,pComparator);
//		清空现有的
		shopList.clear();
//		显示排序后的
		for (int i = 0; i < list.size(); i++) {
			ShopBean.Shop shop = list.get(i);
			shopList.add(shop);
		}
		initAdapter();	
	}

	/**
	 * Only shops whose distance has already arrived are sorted by distance; the rest are appended
	 * in their current order. Example: shopList A, B, C, with C at 300 and A at 1200 gives C, A,
	 * B. Distances that arrive later are not reflected until this sort is chosen again.
	 */
	protected void sortshopListByDistance() {

//		定义一个list集合存数据
		List<ShopBean.Shop> list = new ArrayList<ShopBean.Shop>();
		for (int i = 0; i < distanceShopList.size(); i++) {
			ShopBean.Shop shop = distanceShopList.get(i);
			list.add(shop);
		}
//		2.创建比较器
		DistanceComparator pComparator = new DistanceComparator();
//		3.利用集合工具类进行排序：
		Collections.sort(list,pComparator);
//		距离还没算出的店铺排在后面
		for (int i = 0; i < shopList.size(); i++) {
			// contains relies on Shop equality, so each shop already placed by distance is not
			// appended a second time.
			if (!list.contains(shopList.get(i))) {
				list.add(shopList.get(i));
			}
		}
//		清空现有的
		shopList.clear();
//		显示排序后的
		for (int i = 0; i < list.size(); i++) {
			ShopBean.Shop shop = list.get(i);
			shopList.add(shop);
		}		initAdapter();
	}

	@Override
	public void onClick(View v) {
		// viewID must be stored before a popup opens, because the later item callback reads it.
		viewID = v.getId();
		switch (viewID) {
		case R.id.back_img:
			this.finish();
			break;
		case R.id.onclick:
			showSpinWindow();
			break;
		case R.id.onclick1:
			showSpinWindow1();
			break;

		default:
			break;
		}

	}

	private void getList() {
		// Cleared first so that distances found for the previous category cannot mix into the
		// distance sort for the new one.
		distanceShopList.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("typeID", typeID);
		String params = Volleyurl.appendParameter(MyPath.bar_url, map);
		MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(
				MyPath.bar_url, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						int code = response.optInt("code");
						// Only code 200 is handled; any other code leaves the current list in
						// place with no message.
						if (code == 200) {
							ShopBean shopBean = GsonUtil.beanFromJson(
									response.toString(), ShopBean.class);
							shopList = shopBean.getData();

							for (int i = 0; i < shopList.size(); i++) {
								ShopBean.Shop shop = shopList.get(i);
//								根据店铺地址获取到距离
								if (startPoint != null) {
									getAddressLocation(shop);
								}
							}
							// Sorting here is also what first shows the new list, because it ends
							// in initAdapter.
							sortshopListByRebate();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the previously shown list stays as it was.
						Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT)
								.show();
					}
				});
		requestQueue.add(jsonObjectRequest);

	}
	/***
	 * 根据店铺地址获取到驾车距离
	 */
	private void getAddressLocation(final ShopBean.Shop shop) {

		GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		// The address is geocoded within the fixed city code passed as the second argument.
		GeocodeQuery query = new GeocodeQuery(shop.getShopaddress(), "0514");

		geocoderSearch.getFromLocationNameAsyn(query);

		geocoderSearch
				.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onGeocodeSearched(GeocodeResult result,
							int rCode) {
						if (result != null
								&& result.getGeocodeAddressList() != null
								&& result.getGeocodeAddressList().size() > 0) {
							// Only the first geocode match is used as the shop's position.
							GeocodeAddress resultaddress = result
									.getGeocodeAddressList().get(0);
							LatLonPoint location = resultaddress
									.getLatLonPoint();
							RouteSearch routeSearch = new RouteSearch(context);
							RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, location);
							// Route from the device's position to the shop; mode 2 is passed as
							// given.
							RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
							routeSearch.calculateDriveRouteAsyn(query);
							
							routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
								
								@Override
								public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
									
								}
								
								@Override
								public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
									// shopList.contains drops results for shops that are no longer
									// shown, for example when the category changed while a lookup
									// was pending.
									if (result != null
											&& result.getPaths() != null
											&& result.getPaths().size() > 0
											&& shopList.contains(shop)) {
										DrivePath drivePath = result
												.getPaths().get(0);
										// The route length is truncated to an int and written onto
										// the Shop object itself. That same object sits in
										// shopList, so the value travels with it to the details
										// screen.
										int dis = (int) drivePath
												.getDistance();
										shop.setDistance(dis);
										distanceShopList.add(shop);
										}
								}
								
								@Override
								public void onBusRouteSearched(BusRouteResult result, int rCode) {
									
								}
							});
							
						}
					}

					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int rCode) {
					}
				});

	}
	/**
	 * A new adapter is built over shopList after every sort. The click handler indexes shopList by
	 * position, which matches the rows only because the adapter is built on that same list.
	 */
	protected void initAdapter() {
		/**
		 * 调用adapter
		 */
		barLisetAdapter = new BarLisetAdapter(context, shopList);
		listView.setAdapter(barLisetAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShopBean.Shop shop = shopList.get(position);
				intent = new Intent(context, MainShopDetails.class);
				// Putting a Shop object into an Intent requires Shop to be Serializable or
				// Parcelable.
				intent.putExtra("shop", shop);
				startActivity(intent);
			}
		});

	}

	/**
	 * 高德地图当前位置
	 */
	private AMapLocationClient mlocationClient;
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// An error code of 0 is treated as success; any other code shows the failure text and
			// leaves startPoint null.
			if (amapLocation.getErrorCode() == 0) {
				// The display text joins the city, district, street, street number and POI name
				// with no separators.
				String result = amapLocation.getCity()
						+ amapLocation.getDistrict() + amapLocation.getStreet()
						+ amapLocation.getStreetNum() + amapLocation.getPoiName();
				tv_locationaddress.setText("当前：" + result);
				startPoint= new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
				// 店铺列表先到了：现在算它们的距离
				for (int i = 0; i < shopList.size(); i++) {
					// Covers the case where the list arrived before the fix. If the list has not
					// arrived, this loop runs over an empty list and getList does the lookups
					// instead.
					getAddressLocation(shopList.get(i));
				}
			} else {
				tv_locationaddress.setText("当前：定位失败");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client and stops the Volley queue that onCreate created.
		mlocationClient.onDestroy();
		requestQueue.stop();
	}

}
