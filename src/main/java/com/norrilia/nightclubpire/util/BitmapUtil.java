package com.norrilia.nightclubpire.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a PNG file (the cropped avatar in MainUserAccountActivity): on the SD card when
 * it is mounted, else in the app's cache (java.io.tmpdir, which Android points there).
 */
public class BitmapUtil {

	public static File saveBitmap(Bitmap bitmap, String name) {
		File dir;
		if (FileUtil.isSDAvailable()) {
			dir = Environment.getExternalStorageDirectory();
		} else {
			dir = new File(System.getProperty("java.io.tmpdir"));
		}
		File file = new File(dir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
