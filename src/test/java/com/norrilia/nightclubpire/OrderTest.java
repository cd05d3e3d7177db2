/*
 * Walks the Me tab's order screens against StubServer. It covers the underway and finished pages
 * of my orders, paying from order details, reviewing through MainAppraiseActivity, and booking a
 * shop package from the home tab's bar list. Each page, list and row check waits through the
 * MeTestBase helpers. Results are passed back by hand with back(), innermost screen first. Some
 * tests set StubServer.failing to a request's name to see how a screen copes when that request
 * fails.
 */
package com.norrilia.nightclubpire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** My orders, order details with paying and reviewing, booking and their rules. */
public class OrderTest extends MeTestBase {

	/**
	 * These are the drawable ids of an order row's state icon: to pay, booked, to review and
	 * reviewed.
	 */
	private static final int PAY = R.drawable.icon_topayfor, BOOKED = R.drawable.icon_alreadybooked,
			REVIEW = R.drawable.icon_toevaluate, REVIEWED = R.drawable.icon_haveevaluate;

	private static MainMyOrderActivity myOrders(MainActivity main) {
		click(main, R.id.ll_myorder);
		return next(main, MainMyOrderActivity.class);
	}

	/**
	 * Checks rows 0 to icons.length-1 in order. The row's text is the assertion message, so a
	 * wrong icon names its order.
	 */
	private static void assertStates(ListView orders, int... icons) {
		for (int i = 0; i < icons.length; i++) {
			assertEquals(row(orders, i), icons[i], icon(orders, i, R.id.img_state));
		}
	}

	@Test
	public void myOrdersSplitsUnderwayAndFinished() {
		loggedIn(USER1);
		MainActivity main = meTab();
		MainMyOrderActivity orders = myOrders(main);
		// The underway page holds four orders, both shop orders and people orders. Row 3 is a
		// people order, listed as shop·person.
		ListView underway = page(orders, 0, R.id.listview_Myoreder, 4);
		assertEquals("蓝调酒吧 预约时间：2024-06-08 21:00 ", row(underway, 0));
		assertEquals("金色年华夜总会·阿龙 预约时间：2024-06-07 22:00 ", row(underway, 3));
		assertStates(underway, PAY, BOOKED, PAY, BOOKED);
		tap(underway, 1);
		MainOrderDetails details = next(orders, MainOrderDetails.class);
		assertTrue(texts(details.findViewById(android.R.id.content)).startsWith("订单详情\n欢唱KTV\n已预约\n预约时间：2024-06-09 19:30\n"));
		// A booked order shows no pay button.
		assertEquals(View.GONE, details.findViewById(R.id.button).getVisibility());

		click(orders, R.id.tab_finished);
		ListView finished = page(orders, 1, R.id.listview_Myoreder, 3);
		assertEquals("悦榕SPA会所 预约时间：2024-05-28 14:00 ", row(finished, 1));
		assertStates(finished, REVIEW, REVIEWED, REVIEW);
		tap(finished, 1);
		details = next(orders, MainOrderDetails.class);
		assertEquals("已评价\n", text(details, R.id.tv_orderstate));
		assertEquals("我的评价：环境很好，技师手法专业。\n", text(details, R.id.tv_reviewcomment));
		// An order that is already reviewed hides its review entry.
		assertEquals(View.GONE, details.findViewById(R.id.rl_toappraise).getVisibility());
	}

	@Test
	public void payingAndReviewingChangeTheOrders() {
		loggedIn(USER1);
		MainActivity main = meTab();
		MainMyOrderActivity orders = myOrders(main);
		ListView underway = page(orders, 0, R.id.listview_Myoreder, 4);
		tap(underway, 0);
		MainOrderDetails details = next(orders, MainOrderDetails.class);
		assertEquals("待支付\n", text(details, R.id.tv_orderstate));
		// Paying finishes the details screen with a success toast. The orders screen must then
		// redraw row 0 as booked and keep all four rows.
		click(details, R.id.button);
		waitFor(details::isFinishing);
		assertEquals("支付成功", toast());
		back(orders, details);
		waitFor(() -> underway.getAdapter().getCount() == 4 && icon(underway, 0, R.id.img_state) == BOOKED);

		click(orders, R.id.tab_finished);
		ListView finished = page(orders, 1, R.id.listview_Myoreder, 3);
		tap(finished, 0);
		details = next(orders, MainOrderDetails.class);
		assertEquals("待评价\n", text(details, R.id.tv_orderstate));
		click(details, R.id.rl_toappraise);
		MainAppraiseActivity appraise = next(details, MainAppraiseActivity.class);
		assertEquals("夜色酒吧\n", text(appraise, R.id.tv_Shopbar));
		// With the comment still empty, submit only prompts for text.
		click(appraise, R.id.tv_submit);
		assertEquals("说两句吧~", toast());
		type(appraise, R.id.et_appraiseContent, "气氛热烈，下次再来");
		// The comment update fails here. The screen must show the failure toast, stay open and
		// keep submit clickable for a retry.
		StubServer.failing = "updateOrderComment";
		click(appraise, R.id.tv_submit);
		// The answer to the failing request comes later, so the test waits for any toast before
		// reading it.
		waitFor(() -> toast() != null);
		assertEquals("评价失败", toast());
		assertTrue(appraise.findViewById(R.id.tv_submit).isClickable());
		assertFalse(appraise.isFinishing());
		// Clearing failing lets the same submit go through and finish the screen.
		StubServer.failing = null;
		click(appraise, R.id.tv_submit);
		waitFor(appraise::isFinishing);
		assertEquals("评价成功", toast());
		// There are two results to hand back, innermost first: appraise to details, then details
		// to orders.
		back(details, appraise);
		back(orders, details);
		// Row 0 of the finished page turns from to-review to reviewed, still among three rows.
		waitFor(() -> finished.getAdapter().getCount() == 3 && icon(finished, 0, R.id.img_state) == REVIEWED);

		// the shop's page shows the comment first: home tab, 夜色酒吧
		click(main, R.id.but_home);
		ListView bars = list(main, R.id.barlistview, 2);
		tap(bars, 1);
		MainShopDetails shop = next(main, MainShopDetails.class);
		assertEquals("夜色酒吧\n", text(shop, R.id.tv_shopname));
		ListView comments = list(shop, R.id.listview_comment, 2);
		// Row 0 of the comments is this user's new comment; the pattern allows any time between
		// the name and the text.
		assertTrue(row(comments, 0), row(comments, 0).matches("夜猫子 .* 气氛热烈，下次再来 "));
	}

	/** With the people orders failing to load, each page still lists the shop orders. */
	@Test
	public void ordersShowWhenPeopleOrdersFail() {
		loggedIn(USER1);
		// With the people orders failing, page 0 lists 2 rows instead of 4, and page 1 lists 2
		// instead of 3. Only the shop orders remain.
		StubServer.failing = "myPeopleOrder";
		MainMyOrderActivity orders = myOrders(meTab());
		assertEquals("欢唱KTV 预约时间：2024-06-09 19:30 ", row(page(orders, 0, R.id.listview_Myoreder, 2), 1));
		click(orders, R.id.tab_finished);
		assertEquals("悦榕SPA会所 预约时间：2024-05-28 14:00 ", row(page(orders, 1, R.id.listview_Myoreder, 2), 1));
	}

	/** From the home tab's bar list to the booking screen of the shop in that row. */
	private static MainSubscribeActivity booking(MainActivity main, int bar) {
		click(main, R.id.but_home);
		tap(list(main, R.id.barlistview, 2), bar);
		MainShopDetails shop = next(main, MainShopDetails.class);
		// Waits until the shop's project list has an adapter, then taps the book button.
		waitFor(() -> ((ListView) shop.findViewById(R.id.listview_project)).getAdapter() != null);
		click(shop, R.id.tv_onclik);
		return next(shop, MainSubscribeActivity.class);
	}

	private static void pickPackage(MainSubscribeActivity booking, int packages, int pos) {
		// First waits for exactly that many package rows. The checkbox tapped belongs to a row
		// view built fresh by getView.
		ListView list = list(booking, R.id.listview, packages);
		((CheckBox) list.getAdapter().getView(pos, null, list).findViewById(R.id.checkbox1)).performClick();
	}

	/** Picks a date, then a time, in the dialogs the time line opens. */
	private static void pickTime(MainSubscribeActivity booking, int year, int month, int day, int hour, int minute) {
		click(booking, R.id.tv_subscribetime);
		// The date dialog is the latest one once the time line is clicked.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		// Confirming the date opens the time dialog, so the latest dialog is read again here.
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
	}

	@Test
	public void aBookingShowsUnderwayToPay() {
		loggedIn(USER2);
		MainActivity main = meTab();
		MainSubscribeActivity booking = booking(main, 0);
		assertEquals("蓝调酒吧\n", text(booking, R.id.tv_shopname));
		ListView packages = list(booking, R.id.listview, 2);
		assertEquals("欢聚套餐 ￥598 ", row(packages, 0));
		assertEquals("畅饮套餐 ￥888 ", row(packages, 1));
		pickPackage(booking, 2, 1);
		// Only package 1 is picked, so the total equals its price, 888.
		assertEquals("￥888\n", text(booking, R.id.tv_totalvalue));
		type(booking, R.id.et_subscribenumber, "4");
		// DatePicker months count from 0, so month 11 gives December: 2026-12-24 21:30.
		pickTime(booking, 2026, 11, 24, 21, 30);
		assertEquals("2026-12-24 21:30\n", text(booking, R.id.tv_subscribetime));
		type(booking, R.id.et_subscribe, "靠窗的卡座");
		click(booking, R.id.btn_Submit);
		waitFor(booking::isFinishing);
		assertEquals("预约成功", toast());

		click(main, R.id.but_myself);
		MainMyOrderActivity orders = myOrders(main);
		// 小王 has no people orders: his shop orders show all the same
		ListView underway = page(orders, 0, R.id.listview_Myoreder, 2);
		assertEquals("星光酒吧 预约时间：2024-06-10 20:00 ", row(underway, 0));
		// The new booking is listed after 小王's existing shop order, and both rows wait for
		// payment.
		assertEquals("蓝调酒吧 预约时间：2026-12-24 21:30 ", row(underway, 1));
		assertStates(underway, PAY, PAY);
		tap(underway, 1);
		MainOrderDetails details = next(orders, MainOrderDetails.class);
		String shown = texts(details.findViewById(android.R.id.content));
		// The details repeat the typed head count and message, the saved user's telephone and the
		// chosen package's price.
		assertTrue(shown, shown.contains("待支付\n") && shown.contains("人数：4\n电话：13900000002\n留言：靠窗的卡座\n金额：￥888\n"));
	}

	@Test
	public void bookingRefusesEmptyFields() {
		loggedIn(USER1);
		MainActivity main = meTab();
		MainSubscribeActivity booking = booking(main, 1);
		// Each submit names the first empty field, in this order: package, head count, time,
		// message. Filling one field moves the toast on to the next.
		click(booking, R.id.btn_Submit);
		assertEquals("请选择套餐", toast());
		pickPackage(booking, 1, 0);
		click(booking, R.id.btn_Submit);
		assertEquals("请输入人数", toast());
		type(booking, R.id.et_subscribenumber, "2");
		click(booking, R.id.btn_Submit);
		assertEquals("请选择预约时间", toast());
		// Month 0 is January.
		pickTime(booking, 2026, 0, 1, 20, 0);
		click(booking, R.id.btn_Submit);
		assertEquals("请输入留言", toast());
		// With the message still missing, the screen stays open.
		assertFalse(booking.isFinishing());
	}
}
