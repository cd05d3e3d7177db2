/*
 * Drives the Me tab's followed-people and followed-shops lists as USER1. It checks the rows each
 * pager page loads, then opens a row's details screen and unfollows there. back() hands the
 * details screen's result to the list, and the test checks that the list shrank. It then reopens
 * the list from the main screen to show that the server kept the change. Before each detail tap,
 * the test waits for the followed icon, so the tap toggles a known state.
 */
package com.norrilia.nightclubpire;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

/** Followed people and followed shops: unfollowing in a details screen drops the row. */
public class FollowTest extends MeTestBase {

	/** Waits until the details screen shows the followed icon (its follow check has answered). */
	private static void followed(android.app.Activity details, int id, int icon) {
		// The view is looked up once, so the id must already be in the details layout; waitFor
		// then rechecks icon(view) until it equals the given drawable id.
		ImageView view = (ImageView) details.findViewById(id);
		waitFor(() -> icon(view) == icon);
	}

	@Test
	public void unfollowingAPersonDropsTheRow() {
		loggedIn(USER1);
		MainActivity main = meTab();
		click(main, R.id.ll_myAttention);
		MainMyAttentionPeople people = next(main, MainMyAttentionPeople.class);
		ListView princesses = page(people, 0, R.id.listview_Master, 2);
		assertEquals("小美 蓝调酒吧 ", row(princesses, 0));
		assertEquals("莉莉 星光酒吧 ", row(princesses, 1));
		click(people, R.id.tab_master);
		ListView masters = page(people, 1, R.id.listview_Master, 2);
		assertEquals("阿杰 蓝调酒吧 ", row(masters, 0));
		assertEquals("大伟 欢唱KTV ", row(masters, 1));

		// looked at and left followed: the row stays
		tap(princesses, 1);
		MainPeopleDetailsActivity details = next(people, MainPeopleDetailsActivity.class);
		// The row is only viewed, not unfollowed. The result is still handed back, and the
		// princess page must keep both rows.
		followed(details, R.id.img_attention, R.drawable.icon_attention1);
		click(details, R.id.back_img);
		back(people, details);
		assertEquals(2, princesses.getAdapter().getCount());

		tap(masters, 0);
		details = next(people, MainPeopleDetailsActivity.class);
		assertEquals("阿杰\n", text(details, R.id.tv_peopleName));
		followed(details, R.id.img_attention, R.drawable.icon_attention1);
		// The icon already shows followed, so this tap unfollows. click() reset the toast first,
		// so toast() can only see this tap's message.
		click(details, R.id.img_attention);
		waitFor(() -> "取消关注".equals(toast()));
		click(details, R.id.back_img);
		back(people, details);
		// 阿杰 was row 0 of the master page. Removing it leaves one row and moves 大伟 up to row 0.
		assertEquals(1, masters.getAdapter().getCount());
		assertEquals("大伟 欢唱KTV ", row(masters, 0));

		// the server keeps it: opened again, the master tab has one row
		click(main, R.id.ll_myAttention);
		people = next(main, MainMyAttentionPeople.class);
		click(people, R.id.tab_master);
		// page() waits until page 1 of the fresh screen holds exactly one row.
		page(people, 1, R.id.listview_Master, 1);
	}

	@Test
	public void unfollowingAShopDropsTheRow() {
		loggedIn(USER1);
		MainActivity main = meTab();
		click(main, R.id.ll_shopCollect);
		MainMyAttentionShop shops = next(main, MainMyAttentionShop.class);
		assertEquals("蓝调酒吧 人均：￥168 扬州市广陵区文昌中路168号 ", row(page(shops, 0, R.id.listview_MyAttentionshop, 1), 0));
		click(shops, R.id.tab_ktv);
		assertEquals("欢唱KTV 人均：￥98 扬州市广陵区琼花路12号 ", row(page(shops, 1, R.id.listview_MyAttentionshop, 1), 0));
		click(shops, R.id.tab_nightclub);
		View club = shops.findViewById(R.id.viewPager);
		// The nightclub page, pager child 2, has no followed shops, so only its ll_noshop
		// placeholder becomes visible.
		waitFor(() -> ((android.view.ViewGroup) club).getChildAt(2).findViewById(R.id.ll_noshop).getVisibility() == View.VISIBLE);
		click(shops, R.id.tab_spa);
		ListView spa = page(shops, 3, R.id.listview_MyAttentionshop, 1);
		assertEquals("悦榕SPA会所 人均：￥268 扬州市广陵区四望亭路20号 ", row(spa, 0));

		tap(spa, 0);
		MainShopDetails details = next(shops, MainShopDetails.class);
		assertEquals("悦榕SPA会所\n", text(details, R.id.tv_shopname));
		followed(details, R.id.img_collect, R.drawable.icon_collect1);
		click(details, R.id.img_collect);
		waitFor(() -> "取消收藏".equals(toast()));
		click(details, R.id.back_img);
		back(shops, details);
		// The pager's child 3 is the SPA page, which held the only SPA shop. Unfollowing it swaps
		// the list for the placeholder.
		View spaPage = ((android.view.ViewGroup) club).getChildAt(3);
		assertEquals(View.VISIBLE, spaPage.findViewById(R.id.ll_noshop).getVisibility());
		assertEquals(View.GONE, spa.getVisibility());

		// the server keeps it: opened again, the SPA tab is empty
		click(main, R.id.ll_shopCollect);
		MainMyAttentionShop again = next(main, MainMyAttentionShop.class);
		click(again, R.id.tab_spa);
		View pager = again.findViewById(R.id.viewPager);
		// A new screen reloads from the server. Its SPA page must come up empty too.
		waitFor(() -> ((android.view.ViewGroup) pager).getChildAt(3).findViewById(R.id.ll_noshop).getVisibility() == View.VISIBLE);
	}
}
