// Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves and
// which needs a device: just the members the app calls. The device's position comes from the
// system property amap.location = "lat,lon,city,district,street,number,poi"; with none set the
// client answers error code 13 (no position available).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	// AMap's code for "no GPS, Wi-Fi or cell information, location failed"
	private static final int ERROR_NO_POSITION = 13;

	private AMapLocationListener listener;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/** Answers once, later, on the main thread. */
	public void startLocation() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(readLocation());
				}
			}
		});
	}

	/** Lets go of the listener: an answer still to come is dropped. */
	public void onDestroy() {
		listener = null;
	}

	private static AMapLocation readLocation() {
		String value = System.getProperty("amap.location");
		if (value == null || value.trim().isEmpty()) {
			return new AMapLocation(ERROR_NO_POSITION);
		}
		String[] p = value.split(",", 7);
		return new AMapLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()),
				part(p, 2), part(p, 3), part(p, 4), part(p, 5), part(p, 6));
	}

	private static String part(String[] p, int i) {
		return i < p.length ? p[i] : "";
	}
}
