/*
 * Exercises the shop, nightclub and person detail screens against StubServer, reached from
 * MainActivity's home tab or a category list. It checks their loaded text, follow icons and
 * toasts, the result extras sent back, calling, the map, all comments, a shop's people, login
 * gating, and following after a failed state query. The helpers log in by posting to the login URL
 * and saving the raw answer, and they open rows from home. loaded() waits for a screen's private
 * Volley queue to drain before its text is read. Tests that follow or unfollow change server state
 * that later screens in the same test read back.
 */
package com.norrilia.nightclubpire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.android.volley.RequestQueue;
import com.norrilia.nightclubpire.bean.ShopBean;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.SharePrefUitl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Shop details, nightclub details, the map, all comments, a shop's people and person details,
 * each reached from the home tab or the category list.
 */
public class ShopDetailsTest extends AppTestBase {

	/** Logs in as MainLogin does: the server's login answer saved under "NeightClubUserData". */
	static void login(String phone, String password) throws Exception {
		// The server's answer is saved unchanged, with no check of its code.
		String answer = post(MyPath.login_url, "telephone=" + phone + "&password=" + password);
		SharePrefUitl.saveStringData(RuntimeEnvironment.getApplication(), "NeightClubUserData", answer);
	}

	/** The home tab, once its people and shops are in. */
	static MainActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The spa list's adapter is the sign taken here that the home data has arrived.
		waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.spalistview)).getAdapter() != null);
		return main;
	}

	/** Taps row pos of the home list (or grid) with the given id and opens what it starts. */
	static <T extends Activity> T fromHome(MainActivity main, int list, int pos, Class<T> screen) {
		// The screen opens through next(), after the row tap.
		tap((AdapterView<?>) main.findViewById(list), pos);
		return next(main, screen);
	}

	static String text(Activity a, int id) {
		// Returns only the TextView's own text, with no newline added, unlike the whole-screen
		// texts() strings.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int icon(Activity a, int id) {
		return icon((ImageView) a.findViewById(id));
	}

	/** Waits until every request of the screen's queue has been answered (each chains the next). */
	static void loaded(Activity a) throws Exception {
		// getDeclaredField searches only the activity's own class. The screen's class must
		// therefore declare requestQueue itself, or this throws NoSuchFieldException.
		Field field = a.getClass().getDeclaredField("requestQueue");
		field.setAccessible(true);
		RequestQueue queue = (RequestQueue) field.get(a);
		// The count lives in a one-element array so the lambda can write to it.
		int[] open = new int[1];
		waitFor(() -> {
			open[0] = 0;
			// cancelAll calls the filter once for each request in the queue. ++open[0] < 0 is
			// false for every count, so the filter only tallies; a tally of zero means nothing is
			// in flight.
			queue.cancelAll(request -> ++open[0] < 0); // counts, cancels none
			return open[0] == 0;
		});
	}

	@Test
	public void shopDetailsShowDataFollowAndCall() throws Exception {
		login("13900000002", "654321");
		MainActivity main = home();
		MainShopDetails shop = fromHome(main, R.id.barlistview, 0, MainShopDetails.class);
		// The screen's requests come one after another, so the text is read only once the queue is
		// empty.
		loaded(shop);
		String screen = texts(shop.getWindow().getDecorView());
		// The screen is checked in three parts: the header through the first package, then the
		// second package and the people, then the comments and the bottom buttons.
		assertTrue(screen, screen.startsWith("蓝调酒吧\n蓝调酒吧\n0514-87360001\n扬州市广陵区文昌中路168号\n地图\n欢聚套餐\n￥598\n啤酒\n12份\n￥15\n"));
		assertTrue(screen, screen.contains("畅饮套餐\n￥888\n洋酒\n1份\n￥588\n啤酒\n24份\n￥15\n公主少爷\n更多\n小美\n晓晓\n阿杰\n"));
		assertTrue(screen, screen.endsWith("小王\n2024-05-25 21:30\n周末人有点多，要提前预约。\n夜猫子\n2024-05-22 22:05\n环境不错，下次还来。\n电话咨询\n立即预约\n"));
		// Grid position 2 of the shop's people is 阿杰.
		tap((AdapterView<?>) shop.findViewById(R.id.gridview_princess), 2);
		assertEquals("阿杰", text(next(shop, MainPeopleDetailsActivity.class), R.id.tv_peopleName));
		// User 2 does not follow 蓝调酒吧 at first, so the empty icon shows.
		assertEquals(R.drawable.icon_collect, icon(shop, R.id.img_collect));
		shop.findViewById(R.id.img_collect).performClick();
		waitFor(() -> icon(shop, R.id.img_collect) == R.drawable.icon_collect1);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Leaving while the shop is followed returns tags 2. Leaving by the back button after
		// unfollowing, below, returns 1.
		shop.onBackPressed();
		assertEquals(2, shadowOf(shop).getResultIntent().getIntExtra("tags", 0));
		// A fresh screen must read the follow state back from the server.
		MainShopDetails again = fromHome(main, R.id.barlistview, 0, MainShopDetails.class);
		waitFor(() -> icon(again, R.id.img_collect) == R.drawable.icon_collect1);
		again.findViewById(R.id.img_collect).performClick();
		waitFor(() -> icon(again, R.id.img_collect) == R.drawable.icon_collect);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		again.findViewById(R.id.tv_callservice).performClick();
		// The call button asks first. The first line of the dialog names the shop's number.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要拨打 0514-87360001电话？", texts(dialog.getWindow().getDecorView()).split("\n")[0]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming starts the dialer activity only after the click is handled, so the test waits
		// for it.
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		Intent call = shadowOf(again).getNextStartedActivity();
		// The started intent is ACTION_CALL with a tel: URI for the shop's number.
		assertEquals(Intent.ACTION_CALL + " tel:0514-87360001", call.getAction() + " " + call.getData());
		again.findViewById(R.id.back_img).performClick();
		assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("tags", 0));
	}

	@Test
	public void nightclubDetailsShowDataUnfollowAndBook() throws Exception {
		login("13900000002", "654321");
		MainActivity main = home();
		MainNightclubDetails club = fromHome(main, R.id.nightcublelistview, 0, MainNightclubDetails.class);
		loaded(club);
		// The whole screen text must match exactly, from the title to the bottom buttons.
		assertEquals("金色年华夜总会\n金色年华夜总会\n￥588\n0514-87360007\n扬州市广陵区国庆路99号\n地图\n公主少爷\n更多\n婷婷\n阿龙\n评论\n查看全部\n"
				+ "夜猫子\n2024-05-15 22:30\n服务周到，包厢豪华。\n小王\n2024-05-08 23:50\n表演很精彩。\n电话咨询\n立即预约\n", texts(club.getWindow().getDecorView()));
		// User 2 already follows this nightclub, so the test waits for the followed icon before
		// tapping it to unfollow.
		waitFor(() -> icon(club, R.id.img_collect) == R.drawable.icon_collect1);
		club.findViewById(R.id.img_collect).performClick();
		waitFor(() -> icon(club, R.id.img_collect) == R.drawable.icon_collect);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		club.onBackPressed();
		// Leaving after unfollowing returns tags 1, as it does for shops.
		assertEquals(1, shadowOf(club).getResultIntent().getIntExtra("tags", 0));
		MainNightclubDetails other = fromHome(main, R.id.nightcublelistview, 1, MainNightclubDetails.class);
		loaded(other);
		// The second nightclub is not followed, so its icon shows empty once loaded.
		assertEquals(R.drawable.icon_collect, icon(other, R.id.img_collect));
		assertEquals("皇家夜总会 ￥388", text(other, R.id.tv_shopname) + " " + text(other, R.id.tv_avgprice));
		other.findViewById(R.id.tv_onclik).performClick();
		MainSubscribeActivity book = next(other, MainSubscribeActivity.class);
		// The booking screen receives the shop as the Serializable extra "shop". 皇家夜总会 has shop id
		// 8.
		assertEquals("8", ((ShopBean.Shop) book.getIntent().getSerializableExtra("shop")).getShopid());
		destroyStopsItsQueue(club);
	}

	/** The map from the shop and the nightclub screens, and an address the geocoder doesn't know. */
	@Test
	public void mapCentresOnTheShopOrStaysAsItWas() {
		MainActivity main = home();
		// Expected marker coordinates, for the bar first and then the nightclub.
		double[][] expected = { { 32.3980, 119.4150 }, { 32.3995, 119.4205 } };
		Activity[] shops = { fromHome(main, R.id.barlistview, 0, MainShopDetails.class),
				fromHome(main, R.id.nightcublelistview, 0, MainNightclubDetails.class) };
		for (int i = 0; i < 2; i++) {
			shops[i].findViewById(R.id.ll_map).performClick();
			MainMap_Location_Activity map = next(shops[i], MainMap_Location_Activity.class);
			AMap aMap = ((MapView) map.findViewById(R.id.mv)).getMap();
			// The test reads the markers only once one has appeared.
			waitFor(() -> !aMap.getMapScreenMarkers().isEmpty());
			List<Marker> markers = aMap.getMapScreenMarkers();
			CameraPosition camera = aMap.getCameraPosition();
			assertEquals(1, markers.size());
			assertEquals(expected[i][0], markers.get(0).getPosition().latitude, 1e-9);
			assertEquals(expected[i][1], markers.get(0).getPosition().longitude, 1e-9);
			// The camera must centre exactly on the single marker, at zoom 18.
			assertEquals(markers.get(0).getPosition(), camera.target);
			assertEquals(18, camera.zoom, 0);
		}
		main.findViewById(R.id.ll_ktv).performClick();
		MainBarActivity ktv = next(main, MainBarActivity.class);
		waitFor(() -> ((AdapterView<?>) ktv.findViewById(R.id.listview_bar)).getAdapter() != null);
		tap((AdapterView<?>) ktv.findViewById(R.id.listview_bar), 2); // 好声音KTV, not in the table
		MainShopDetails unknown = next(ktv, MainShopDetails.class);
		assertEquals("好声音KTV", text(unknown, R.id.tv_shopname));
		unknown.findViewById(R.id.ll_map).performClick();
		MainMap_Location_Activity map = next(unknown, MainMap_Location_Activity.class);
		waitFor(() -> true);
		AMap aMap = ((MapView) map.findViewById(R.id.mv)).getMap();
		// No marker is added for this address, and the camera keeps its start: zoom 10 and
		// latitude 39.90923.
		assertTrue(aMap.getMapScreenMarkers().isEmpty());
		assertEquals(10, aMap.getCameraPosition().zoom, 0);
		assertEquals(39.90923, aMap.getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void allCommentsListEveryComment() throws Exception {
		MainActivity main = home();
		Activity[] shops = { fromHome(main, R.id.barlistview, 0, MainShopDetails.class),
				fromHome(main, R.id.nightcublelistview, 0, MainNightclubDetails.class) };
		// These are the expected tails of the all-comments screen: a count header, then each
		// comment as name, time and text. The bar lists three comments, one more than its details
		// screen shows.
		String[] all = { "全部评论(3)\n小王\n2024-05-25 21:30\n周末人有点多，要提前预约。\n夜猫子\n2024-05-22 22:05\n环境不错，下次还来。\n小王\n2024-05-20 23:10\n音乐很棒，调酒师很专业。\n",
				"全部评论(2)\n夜猫子\n2024-05-15 22:30\n服务周到，包厢豪华。\n小王\n2024-05-08 23:50\n表演很精彩。\n" };
		for (int i = 0; i < 2; i++) {
			loaded(shops[i]);
			shops[i].findViewById(R.id.ll_lookAll).performClick();
			MainAllCommentActivity comments = next(shops[i], MainAllCommentActivity.class);
			// Only the tail is compared, so whatever comes before the header is not checked.
			assertTrue(texts(comments.getWindow().getDecorView()), texts(comments.getWindow().getDecorView()).endsWith(all[i]));
		}
	}

	@Test
	public void shopPeopleListsPrincessesAndMasters() throws Exception {
		MainActivity main = home();
		Activity[] shops = { fromHome(main, R.id.barlistview, 0, MainShopDetails.class),
				fromHome(main, R.id.nightcublelistview, 0, MainNightclubDetails.class) };
		// The last name in each row is the one master; the names before it are princesses, in list
		// order.
		String[][] expected = { { "小美", "晓晓", "阿杰" }, { "婷婷", "阿龙" } };
		for (int i = 0; i < 2; i++) {
			loaded(shops[i]);
			shops[i].findViewById(R.id.ll_lookmuch).performClick();
			MainMaster people = next(shops[i], MainMaster.class);
			AdapterView<?> princesses = people.findViewById(R.id.listview_princess);
			AdapterView<?> masters = people.findViewById(R.id.listview_master);
			// Every name but the last is a princess. That gives 2 for the bar and 1 for the
			// nightclub.
			assertEquals(expected[i].length - 1, princesses.getAdapter().getCount());
			assertEquals(1, masters.getAdapter().getCount());
			for (int p = 0; p < expected[i].length - 1; p++) {
				assertTrue(texts(princesses.getAdapter().getView(p, null, princesses)).startsWith(expected[i][p] + "\n"));
			}
			tap(masters, 0);
			MainPeopleDetailsActivity person = next(people, MainPeopleDetailsActivity.class);
			assertEquals(expected[i][expected[i].length - 1], text(person, R.id.tv_peopleName));
			// The person's bar line must equal the people screen's title, which is the shop's
			// name.
			assertEquals(text(people, R.id.tv_title), text(person, R.id.tv_peopleBar));
			destroyStopsItsQueue(people);
		}
	}

	@Test
	public void personDetailsFollowAndUnfollow() throws Exception {
		login("13800000001", "123456");
		MainActivity main = home();
		MainPeopleDetailsActivity p = fromHome(main, R.id.gridview, 0, MainPeopleDetailsActivity.class);
		// Reads name, bar, popularity and price in one string, so a mismatch shows all four
		// fields.
		assertEquals("小美 蓝调酒吧 人气：1 ￥300", text(p, R.id.tv_peopleName) + " " + text(p, R.id.tv_peopleBar) + " "
				+ text(p, R.id.tv_value) + " " + text(p, R.id.tv_value1));
		// User 1 follows 小美 at first, so the test waits for the followed icon, then taps it to
		// unfollow.
		waitFor(() -> icon(p, R.id.img_attention) == R.drawable.icon_attention1);
		p.findViewById(R.id.img_attention).performClick();
		waitFor(() -> icon(p, R.id.img_attention) == R.drawable.icon_attention);
		assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.back_img).performClick();
		// This screen returns its state under "tag", not "tags": 1 after unfollowing, 2 after
		// following.
		assertEquals(1, shadowOf(p).getResultIntent().getIntExtra("tag", 0));
		MainPeopleDetailsActivity again = fromHome(main, R.id.gridview, 0, MainPeopleDetailsActivity.class);
		// The follow state is read after the queue drains, so the icon reflects the server.
		loaded(again);
		assertEquals(R.drawable.icon_attention, icon(again, R.id.img_attention));
		again.findViewById(R.id.img_attention).performClick();
		waitFor(() -> icon(again, R.id.img_attention) == R.drawable.icon_attention1);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		again.onBackPressed();
		assertEquals(2, shadowOf(again).getResultIntent().getIntExtra("tag", 0));
		// Grid position 7 is 大伟, a master whom user 1 already follows.
		MainPeopleDetailsActivity master = fromHome(main, R.id.gridview, 7, MainPeopleDetailsActivity.class);
		assertEquals("大伟 欢唱KTV", text(master, R.id.tv_peopleName) + " " + text(master, R.id.tv_peopleBar));
		waitFor(() -> icon(master, R.id.img_attention) == R.drawable.icon_attention1);
	}

	/**
	 * Following and booking ask for a login first; once logged in, the shop shows its state, also
	 * when the login came from booking and the screen is shown again.
	 */
	@Test
	public void loginGatedTapsOpenLogin() throws Exception {
		MainActivity main = home();
		// No one is logged in in this test.
		MainPeopleDetailsActivity p = fromHome(main, R.id.gridview, 1, MainPeopleDetailsActivity.class);
		p.findViewById(R.id.img_attention).performClick();
		// With no login, the follow tap starts MainLogin for a result.
		assertEquals(MainLogin.class.getName(), shadowOf(p).getNextStartedActivityForResult().intent.getComponent().getClassName());
		MainShopDetails shop = fromHome(main, R.id.barlistview, 0, MainShopDetails.class);
		// These two screens are built from the intents main started, so their controllers can be
		// paused and resumed later.
		List<ActivityController<? extends Activity>> others = new ArrayList<>();
		tap((AdapterView<?>) main.findViewById(R.id.barlistview), 1); // 夜色酒吧, not followed
		others.add(Robolectric.buildActivity(MainShopDetails.class, shadowOf(main).getNextStartedActivity()).setup());
		tap((AdapterView<?>) main.findViewById(R.id.nightcublelistview), 1); // 皇家夜总会, not followed
		others.add(Robolectric.buildActivity(MainNightclubDetails.class, shadowOf(main).getNextStartedActivity()).setup());
		MainLogin form = null;
		// Each booking tap opens a MainLogin. form keeps the last one, and that one logs in for
		// all the screens.
		for (ActivityController<? extends Activity> other : others) {
			other.get().findViewById(R.id.tv_onclik).performClick();
			form = next(other.get(), MainLogin.class);
		}
		shop.findViewById(R.id.img_collect).performClick();
		// The shop's login intent is kept so that its result can be delivered by hand at the end.
		Intent login = shadowOf(shop).getNextStartedActivityForResult().intent;
		assertEquals(MainLogin.class.getName(), login.getComponent().getClassName());
		((EditText) form.findViewById(R.id.user_name)).setText("13800000001");
		((EditText) form.findViewById(R.id.user_password)).setText("123456");
		form.findViewById(R.id.but_login).performClick();
		waitFor(form::isFinishing);
		for (ActivityController<? extends Activity> other : others) {
			Activity screen = other.get();
			// Pausing and resuming runs the screens' onPause and onResume. After that they must
			// know the new login and let a follow tap succeed.
			other.pause().resume();
			loaded(screen);
			screen.findViewById(R.id.img_collect).performClick();
			waitFor(() -> icon(screen, R.id.img_collect) == R.drawable.icon_collect1);
			assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		}
		// The shop screen gets RESULT_OK for its login request and must then show the followed
		// icon without another tap.
		shadowOf(shop).receiveResult(login, Activity.RESULT_OK, null);
		waitFor(() -> icon(shop, R.id.img_collect) == R.drawable.icon_collect1);
	}

	/** With the follow state unknown (its query failed), a tap on the icon follows the shop. */
	@Test
	public void followTapAfterAFailedStateQueryFollows() throws Exception {
		login("13900000002", "654321");
		MainActivity main = home();
		// With the server down, the follow-state queries of both screens fail; the network toast
		// shows that this happened.
		StubServer.down = true;
		Activity[] shops = { fromHome(main, R.id.barlistview, 1, MainShopDetails.class),
				fromHome(main, R.id.nightcublelistview, 1, MainNightclubDetails.class) };
		waitFor(() -> "当前网络不稳定".equals(ShadowToast.getTextOfLatestToast()));
		// The server is back before any tap, so only the state queries failed.
		StubServer.down = false;
		for (Activity shop : shops) {
			loaded(shop);
			shop.findViewById(R.id.img_collect).performClick();
			// The state is unknown, so the tap must follow, not unfollow.
			waitFor(() -> icon(shop, R.id.img_collect) == R.drawable.icon_collect1);
			assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		}
		// Asks the server directly whether user 2 now follows shops 2 and 8, the row-1 shops of
		// the bar and nightclub lists.
		for (String id : new String[] { "2", "8" }) {
			assertTrue(post(MyPath.IsAttentionShop_url, "userID=2&shopID=" + id).startsWith("{\"code\":200"));
		}
	}

	/** A package-only shop shows 人均消费 and its packages; a shop without projects shows none. */
	@Test
	public void packageOnlyShopAndShopWithoutProjects() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.ll_bar).performClick();
		MainBarActivity bars = next(main, MainBarActivity.class);
		waitFor(() -> ((AdapterView<?>) bars.findViewById(R.id.listview_bar)).getAdapter() != null);
		// Row 2 of the bar category is 星光酒吧. Its screen shows a per-person average and two
		// packages, with no items under them.
		tap((AdapterView<?>) bars.findViewById(R.id.listview_bar), 2);
		MainShopDetails star = next(bars, MainShopDetails.class);
		loaded(star);
		assertEquals("星光酒吧", text(star, R.id.tv_shopname));
		String screen = texts(star.getWindow().getDecorView());
		assertTrue(screen, screen.contains("地图\n人均消费\n￥88\n基础卡座\n￥388\n豪华卡座\n￥888\n公主少爷\n"));
		main.findViewById(R.id.ll_spa).performClick();
		MainBarActivity spas = next(main, MainBarActivity.class);
		waitFor(() -> ((AdapterView<?>) spas.findViewById(R.id.listview_bar)).getAdapter() != null);
		tap((AdapterView<?>) spas.findViewById(R.id.listview_bar), 0);
		MainShopDetails spa = next(spas, MainShopDetails.class);
		loaded(spa);
		assertEquals("温泉SPA水会", text(spa, R.id.tv_shopname));
		// Without projects, both project lists stay without an adapter.
		assertNull(((AdapterView<?>) spa.findViewById(R.id.listview_project)).getAdapter());
		assertNull(((AdapterView<?>) spa.findViewById(R.id.listview_project1)).getAdapter());
		// The screen text goes straight from the map line to the people header and the comment
		// header, with no packages between them.
		assertEquals("温泉SPA水会\n温泉SPA水会\n0514-87360010\n扬州市邗江区维扬路128号\n地图\n技工\n评论\n电话咨询\n立即预约\n",
				texts(spa.getWindow().getDecorView()));
	}
}
