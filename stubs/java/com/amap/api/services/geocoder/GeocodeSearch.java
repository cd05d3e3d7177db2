// Stand-in for the AMap search SDK (com.amap.api.services), which no registry here serves and
// which needs AMap's servers: just the members the app calls.
// Geocoding looks the address up in a small table instead: the UTF-8 file named by the system
// property amap.addresses, one "address=latitude,longitude" per line (split at the last '=').
// The answer comes later on the main thread: code 1000 and the match, or an empty list when
// the address is not in the table (or there is no table).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(lookUp(query.getLocationName())), 1000);
				}
			}
		});
	}

	private static List<GeocodeAddress> lookUp(String address) {
		List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		String table = System.getProperty("amap.addresses");
		if (address == null || table == null) {
			return found;
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(table), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return found;
		}
		for (String line : lines) {
			int eq = line.lastIndexOf('=');
			if (eq < 0 || !line.substring(0, eq).trim().equals(address.trim())) {
				continue;
			}
			String[] latLon = line.substring(eq + 1).split(",");
			found.add(new GeocodeAddress(line.substring(0, eq).trim(), new LatLonPoint(
					Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim()))));
			break;
		}
		return found;
	}
}
