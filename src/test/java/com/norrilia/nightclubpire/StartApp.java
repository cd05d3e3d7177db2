package com.norrilia.nightclubpire;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stand-in server, launches MainActivity, waits until the
 * home tab has loaded its people and shops, prints the screen's texts and writes a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView spa = (ListView) activity.findViewById(R.id.spalistview);
		waitFor(() -> activity.findViewById(R.id.gridview) != null
				&& ((android.widget.GridView) activity.findViewById(R.id.gridview)).getAdapter() != null
				&& spa.getAdapter() != null);
		// let the pictures arrive
		for (int i = 0; i < 25; i++) {
			waitFor(() -> true);
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println(texts(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}
}
