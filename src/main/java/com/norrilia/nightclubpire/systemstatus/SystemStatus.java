package com.norrilia.nightclubpire.systemstatus;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Immersive status bar: makes the status bar translucent on KitKat and later.
 */
public class SystemStatus {

	public static void setTranslucentStatus(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
