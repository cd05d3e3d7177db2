// Stand-in for the AMap search SDK (com.amap.api.services), which no registry here serves and
// which needs AMap's servers: just the members the app calls.
package com.amap.api.services.route;

public class DrivePath {

	private float distance;

	DrivePath(float distance) {
		this.distance = distance;
	}

	/** Length of the route in metres. */
	public float getDistance() {
		return distance;
	}
}
