// Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves and which
// needs a GL renderer: just the members the app calls. It draws nothing; it keeps the camera and
// the markers so that they can be read.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	// AMap's default view: Beijing at zoom 10
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private final List<Marker> markers = new ArrayList<Marker>();

	AMap() {
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public void clear() {
		markers.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}
}
