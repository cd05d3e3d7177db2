package com.norrilia.nightclubpire;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrilia.nightclubpire.utils.SharePrefUitl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests of the Me tab's jobs share: a logged-in user, the Me tab, taps, lists and results. */
public abstract class MeTestBase extends AppTestBase {
	static final String USER1 = "{\"code\":200,\"data\":[{\"userid\":\"1\",\"usernmae\":\"夜猫子\",\"telephone\":\"13800000001\"}]}";
	static final String USER2 = "{\"code\":200,\"data\":[{\"userid\":\"2\",\"usernmae\":\"小王\",\"telephone\":\"13900000002\"}]}";

	/** Saves the server's login answer, as MainLogin does. */
	static void loggedIn(String answer) {
		SharePrefUitl.saveStringData(RuntimeEnvironment.getApplication(), "NeightClubUserData", answer);
	}

	static String savedUser() {
		return SharePrefUitl.getStringData(RuntimeEnvironment.getApplication(), "NeightClubUserData", "");
	}

	/** Starts the app and opens the Me tab. */
	static MainActivity meTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.but_myself);
		return main;
	}

	/** Taps the view; toast() then tells only what this tap showed. */
	static void click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> true);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return texts(a.findViewById(id));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the list to have that many rows. */
	static ListView list(Activity a, int id, int rows) {
		ListView list = (ListView) a.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** The list on a pager's page (pages are the pager's children in order) once it has that many rows. */
	static ListView page(Activity a, int page, int listId, int rows) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		waitFor(() -> pager.getChildCount() > page);
		ListView list = (ListView) pager.getChildAt(page).findViewById(listId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	static String row(ListView list, int pos) {
		return texts(list.getAdapter().getView(pos, null, list)).replace('\n', ' ');
	}

	static void tap(ListView list, int pos) {
		AppTestBase.tap(list, pos);
		waitFor(() -> true);
	}

	static int icon(ListView list, int pos, int id) {
		return icon((ImageView) list.getAdapter().getView(pos, null, list).findViewById(id));
	}

	/** Width of the picture an ImageView shows (pictures from the server are told apart by size). */
	static int pictureWidth(Activity a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	/** Hands the finished screen's result to the screen that started it. */
	static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		waitFor(() -> true);
	}
}
