// Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves and which
// needs a GL renderer: just the members the app calls. It draws nothing; it keeps the camera and
// the markers so that they can be read.
package com.amap.api.maps.model;

public class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
