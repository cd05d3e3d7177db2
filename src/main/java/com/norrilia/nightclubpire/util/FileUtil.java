package com.norrilia.nightclubpire.util;

import android.os.Environment;

/**
 * Storage checks.
 */
public class FileUtil {

	/**
	 * Whether external storage (the SD card) is mounted.
	 */
	public static boolean isSDAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
