/*
 * Builds MainActivity with Robolectric and checks what each of the four bottom tabs shows. It also
 * checks what the home tab's people grid and shop lists open, the lobby's four category entries,
 * and the card deck's swipes and tap. main() gives each test a freshly set-up activity. The
 * helpers test visibility, find the card on top of the deck and send a synthetic drag to it.
 */
package com.norrilia.nightclubpire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrilia.nightclubpire.card.CardSlidePanel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Start and tabs, the home tab, the lobby tab and the card deck: all from MainActivity. */
public class HomeTabsTest extends AppTestBase {

	/**
	 * setup() runs create, start and resume, so the tab views exist when the test reads them.
	 */
	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * A view counts as shown only if it exists and it and all its ancestors are visible, as
	 * View.isShown checks.
	 */
	private static boolean shown(MainActivity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.isShown();
	}

	@Test
	public void startsOnHomeTabsSwitchAndFirstBackWarns() {
		MainActivity a = main();
		// The four arrays are parallel: index i holds one tab's button, plain icon, selected icon
		// and content view.
		int[] tabs = { R.id.but_home, R.id.but_mastertheprincess, R.id.but_lobby, R.id.but_myself };
		int[] icons = { R.id.home_ic, R.id.mastertheprincess_ic, R.id.lobby_ic, R.id.myself_ic };
		int[] selected = { R.id.home_ice, R.id.mastertheprincess_ice, R.id.lobby_ice, R.id.myself_ice };
		int[] screens = { R.id.gridview, R.id.image_slide_panel, R.id.tv_bar, R.id.ll_setting };
		// A value of -1 checks the start state without a click; max maps it to tab 0, so the app
		// must open on the home tab. Tabs 1, 2 and 3 are then clicked, and finally tab 0 again.
		for (int tab : new int[] { -1, 1, 2, 3, 0 }) {
			int t = Math.max(tab, 0);
			if (tab >= 0) {
				a.findViewById(tabs[t]).performClick();
			}
			waitFor(() -> shown(a, screens[t]));
			// For the current tab t, exactly one selected icon and one screen are visible, and
			// every other tab shows its plain icon.
			for (int i = 0; i < 4; i++) {
				assertEquals(i == t, shown(a, selected[i]));
				assertEquals(i != t, shown(a, icons[i]));
				assertEquals(i == t, shown(a, screens[i]));
			}
		}
		// This is a full back press, down then up. The first press must only show the warning
		// toast and leave the activity running.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void homeShowsHotPeopleAndShopsAndOpensThem() {
		MainActivity a = main();
		AdapterView<?> grid = a.findViewById(R.id.gridview);
		AdapterView<?> bars = a.findViewById(R.id.barlistview);
		AdapterView<?> clubs = a.findViewById(R.id.nightcublelistview);
		AdapterView<?> spas = a.findViewById(R.id.spalistview);
		// Both adapters must be set before the lists are read, since the home data loads after
		// setup.
		waitFor(() -> grid.getAdapter() != null && spas.getAdapter() != null);
		// Climbs the parent chain from the grid to the enclosing ScrollView. The home page must
		// open scrolled to the top.
		View scroll = grid;
		while (!(scroll instanceof ScrollView)) {
			scroll = (View) scroll.getParent();
		}
		assertEquals(0, scroll.getScrollY());
		View marquee = a.findViewById(R.id.marqueeLinearLayout);
		assertTrue(((AnimationDrawable) marquee.getBackground()).isRunning());
		// The grid holds nine hot people. Positions 0 and 8 are checked through their rendered row
		// texts.
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("小美\n蓝调酒吧\n", texts(grid.getAdapter().getView(0, null, grid)));
		assertEquals("阿龙\n金色年华夜总会\n", texts(grid.getAdapter().getView(8, null, grid)));
		tap(grid, 0);
		assertEquals("小美", ((TextView) next(a, MainPeopleDetailsActivity.class).findViewById(R.id.tv_peopleName)).getText());
		// Grid position 6 is 阿杰, so each tap opens its own details screen.
		tap(grid, 6);
		assertEquals("阿杰", ((TextView) next(a, MainPeopleDetailsActivity.class).findViewById(R.id.tv_peopleName)).getText());
		assertEquals(2, bars.getAdapter().getCount());
		assertEquals(1, spas.getAdapter().getCount());
		tap(bars, 1);
		assertEquals("夜色酒吧", ((TextView) next(a, MainShopDetails.class).findViewById(R.id.tv_title)).getText());
		tap(spas, 0);
		assertEquals("悦榕SPA会所", ((TextView) next(a, MainShopDetails.class).findViewById(R.id.tv_title)).getText());
		tap(clubs, 1);
		assertEquals("皇家夜总会", ((TextView) next(a, MainNightclubDetails.class).findViewById(R.id.tv_title)).getText());
		// The entries and titles arrays are parallel. Each home category entry opens
		// MainBarActivity titled after that category.
		int[] entries = { R.id.ll_bar, R.id.ll_ktv, R.id.ll_nightcuble, R.id.ll_spa };
		String[] titles = { "酒吧", "KTV", "夜店", "水疗桑拿" };
		for (int i = 0; i < 4; i++) {
			a.findViewById(entries[i]).performClick();
			assertEquals(titles[i], ((TextView) next(a, MainBarActivity.class).findViewById(R.id.tv_title)).getText());
		}
	}

	@Test
	public void lobbyOpensTheFourCategories() {
		MainActivity a = main();
		a.findViewById(R.id.but_lobby).performClick();
		waitFor(() -> shown(a, R.id.tv_bar));
		// The lobby's marquee background animation must already be running when the tab is shown.
		assertTrue(((AnimationDrawable) a.findViewById(R.id.img_marquee).getBackground()).isRunning());
		int[] entries = { R.id.tv_bar, R.id.tv_ktv, R.id.tv_NightBars, R.id.tv_SpaandSauna };
		String[] titles = { "酒吧", "KTV", "夜店", "水疗桑拿" };
		for (int i = 0; i < 4; i++) {
			a.findViewById(entries[i]).performClick();
			MainBarActivity bar = next(a, MainBarActivity.class);
			assertEquals(titles[i], ((TextView) bar.findViewById(R.id.tv_title)).getText());
		}
	}

	@Test
	public void cardDeckSwipesAndOpensPerson() {
		MainActivity a = main();
		a.findViewById(R.id.but_mastertheprincess).performClick();
		waitFor(() -> shown(a, R.id.image_slide_panel) && topCard(a).isShown());
		CardSlidePanel panel = a.findViewById(R.id.image_slide_panel);
		assertEquals("小美\n蓝调酒吧\n", texts(topCard(a)));
		// Direction -1 drags left and +1 drags right. After each swipe, the next person's card
		// must be on top.
		swipe(panel, -1);
		waitFor(() -> true);
		assertEquals("小雪\n夜色酒吧\n", texts(topCard(a)));
		swipe(panel, 1);
		waitFor(() -> true);
		assertEquals("莉莉\n星光酒吧\n", texts(topCard(a)));
		// Tapping the top card opens the details of that card's person, here 莉莉.
		topCard(a).performClick();
		MainPeopleDetailsActivity p = next(a, MainPeopleDetailsActivity.class);
		assertEquals("莉莉", ((TextView) p.findViewById(R.id.tv_peopleName)).getText());
		assertEquals("星光酒吧", ((TextView) p.findViewById(R.id.tv_peopleBar)).getText());
	}

	/** The top card is the panel's last child (drawn last). */
	private static View topCard(MainActivity a) {
		CardSlidePanel panel = a.findViewById(R.id.image_slide_panel);
		// With n children the top card is index n-1. On an empty panel that is -1, and getChildAt
		// gives null.
		return panel.getChildAt(panel.getChildCount() - 1);
	}

	/** Drags the top card sideways by half the panel's width. */
	private static void swipe(CardSlidePanel panel, int direction) {
		View top = panel.getChildAt(panel.getChildCount() - 1);
		// The drag starts at the top card's centre, in the panel's coordinates.
		float x = top.getLeft() + top.getWidth() / 2f, y = top.getTop() + top.getHeight() / 2f;
		// For example, a panel 1080 px wide with direction -1 gives dx = -540.
		float dx = direction * panel.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		// One gesture: DOWN at the centre, MOVE to half the distance, MOVE to the full distance,
		// then UP there.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] xs = { x, x + dx / 2, x + dx, x + dx };
		for (int i = 0; i < actions.length; i++) {
			// All events share down time t, and each is stamped 100 ms after the one before it.
			MotionEvent e = MotionEvent.obtain(t, t + 100 * i, actions[i], xs[i], y, 0);
			panel.dispatchTouchEvent(e);
			// obtain() takes events from a shared pool, so each one is recycled right after
			// dispatch.
			e.recycle();
		}
	}
}
