package com.norrilia.nightclubpire;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server: the host setting points at it, the
 * AMap stand-ins get the address table and a device position, and every test starts from the seed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.TextToast.class)
public abstract class AppTestBase {
	static final String LOCATION = "32.3940,119.4120,扬州市,广陵区,文昌中路,100号,文昌广场";

	static {
		int port = StubServer.start();
		System.setProperty("nightclub.host", "127.0.0.1:" + port);
		System.setProperty("amap.addresses", "stubs/data/amap-addresses.txt");
		System.setProperty("amap.location", LOCATION);
	}

	@Before
	public void resetServer() {
		StubServer.reset();
		// a phone's window starts in touch mode; Robolectric's starts without it
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	/** Runs the main looper until the condition holds, as Volley and the stand-ins answer on it. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the screen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Posts a form to the stand-in server, as the app or another phone does, and returns the answer. */
	protected static String post(String url, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Starts the activity named by the intent the given screen started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Destroys the closed screen, as the system does, and waits until its request queue's four threads end. */
	protected static void destroyStopsItsQueue(Activity a) {
		long running = volleyThreads();
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
		waitFor(() -> volleyThreads() == running - 4);
	}

	private static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/** Taps row pos of a list or grid as the user does. */
	protected static void tap(AdapterView<?> list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/** The drawable resource an ImageView shows. */
	protected static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Collects the visible texts under a view, in order. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/**
	 * Toast.makeText as on a device for an app targeting below API 30 (the manifest targets 22, for
	 * its calls without a run-time request, file Uris and plain HTTP): the toast carries the
	 * platform's text-toast view (a LinearLayout), to which the shop screens add a picture.
	 * Robolectric's own makeText leaves the view null.
	 */
	@Implements(Toast.class)
	public static class TextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			View view = LayoutInflater.from(context).inflate(
					Resources.getSystem().getIdentifier("transient_notification", "layout", "android"), null);
			((TextView) view.findViewById(android.R.id.message)).setText(text);
			toast.setView(view);
			return toast;
		}
	}
}
