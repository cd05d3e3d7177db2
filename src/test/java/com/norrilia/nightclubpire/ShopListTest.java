package com.norrilia.nightclubpire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The category list (MainBarActivity) reached from the home tab: type switch, sorts, location line. */
public class ShopListTest extends AppTestBase {

	/** Opens the home tab and taps the category entry with the given id. */
	private static MainBarActivity open(int entry) {
		MainActivity main = ShopDetailsTest.home();
		main.findViewById(entry).performClick();
		return next(main, MainBarActivity.class);
	}

	/** The shop names in the list, as shown. */
	private static String names(MainBarActivity a) {
		ListView list = a.findViewById(R.id.listview_bar);
		StringBuilder out = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_shopname)).getText()).append(' ');
		}
		return out.toString().trim();
	}

	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	/** Opens the drop-down of the given line (type or sort) and picks row pos. */
	private static void pick(MainBarActivity a, int line, int pos) {
		a.findViewById(line).performClick();
		tap((AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview), pos);
	}

	@Test
	public void listsByTypeSwitchesTypeAndOpensShop() {
		MainBarActivity a = open(R.id.ll_bar);
		waitFor(() -> !names(a).isEmpty());
		assertEquals("当前：扬州市广陵区文昌中路100号文昌广场", ShopDetailsTest.text(a, R.id.tv_locationaddress));
		assertEquals("酒吧 智能选择", ShopDetailsTest.text(a, R.id.tv_value) + " " + ShopDetailsTest.text(a, R.id.tv_value1));
		assertEquals("夜色酒吧 蓝调酒吧 星光酒吧", names(a));
		pick(a, R.id.onclick, 1);
		waitFor(() -> names(a).contains("KTV"));
		assertEquals("KTV KTV", ShopDetailsTest.text(a, R.id.tv_title) + " " + ShopDetailsTest.text(a, R.id.tv_value));
		assertEquals("麦霸KTV 欢唱KTV 好声音KTV", names(a));
		ListView list = a.findViewById(R.id.listview_bar);
		tap(list, 1);
		MainShopDetails shop = next(a, MainShopDetails.class);
		assertEquals("欢唱KTV", ((TextView) shop.findViewById(R.id.tv_shopname)).getText());
		pick(a, R.id.onclick, 3);
		waitFor(() -> names(a).contains("SPA"));
		assertEquals("水疗桑拿", ShopDetailsTest.text(a, R.id.tv_title));
		assertEquals("温泉SPA水会 悦榕SPA会所", names(a));
	}

	@Test
	public void fourSortOrders() {
		MainBarActivity a = open(R.id.ll_bar);
		waitFor(() -> !names(a).isEmpty());
		ListView list = a.findViewById(R.id.listview_bar);
		waitFor(() -> rows(list).split("距离").length == 4); // the three distances are in
		// rebate 15/10/5 high first, price 88/128/168 low first, score 4.8/4.5/3.9 high first,
		// distance from the device (0.5 / 1.4 / 3.4 km) near first
		String[] orders = { "夜色酒吧 蓝调酒吧 星光酒吧", "星光酒吧 夜色酒吧 蓝调酒吧", "星光酒吧 蓝调酒吧 夜色酒吧",
				"蓝调酒吧 星光酒吧 夜色酒吧" };
		String[] labels = { "智能选择", "价格排序", "好评排序", "距离排序" };
		for (int pos : new int[] { 3, 2, 1, 0 }) {
			pick(a, R.id.onclick1, pos);
			assertEquals(labels[pos], ShopDetailsTest.text(a, R.id.tv_value1));
			assertEquals(labels[pos], orders[pos], names(a));
		}
		assertTrue(rows(list).contains("扬州市邗江区文昌西路88号  距离3.4km\n蓝调酒吧"));
	}

	/** The fix comes after the list: distances are worked out then; a shop without one stays, last. */
	@Test
	public void lateFixSortsByDistanceAndKeepsShopsWithoutOne() {
		System.clearProperty("amap.location");
		MainBarActivity a;
		try {
			a = open(R.id.ll_ktv);
			waitFor(() -> !names(a).isEmpty());
		} finally {
			System.setProperty("amap.location", LOCATION);
		}
		assertEquals("当前：定位失败", ShopDetailsTest.text(a, R.id.tv_locationaddress));
		AMapLocationClient device = new AMapLocationClient(a);
		device.setLocationListener(a);
		device.startLocation();
		ListView list = a.findViewById(R.id.listview_bar);
		waitFor(() -> rows(list).split("距离").length == 3); // 好声音KTV's address is not in the table
		pick(a, R.id.onclick1, 3);
		assertEquals("欢唱KTV 麦霸KTV 好声音KTV", names(a));
	}

	@Test
	public void networkFailureShowsToast() {
		MainActivity main = ShopDetailsTest.home();
		assertNull(ShadowToast.getTextOfLatestToast());
		StubServer.down = true;
		main.findViewById(R.id.ll_ktv).performClick();
		MainBarActivity a = next(main, MainBarActivity.class);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("当前网络不稳定", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) a.findViewById(R.id.listview_bar)).getAdapter());
	}
}
