// Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves and which
// needs a GL renderer: just the members the app calls. It draws nothing; it keeps the camera and
// the markers so that they can be read.
package com.amap.api.maps.model;

public class Marker {

	private LatLng position;
	private String snippet;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		position = options.position;
		snippet = options.snippet;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getSnippet() {
		return snippet;
	}
}
