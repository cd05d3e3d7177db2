// Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves and which
// needs a GL renderer: just the members the app calls. It draws nothing; it keeps the camera and
// the markers so that they can be read.
package com.amap.api.maps.model;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
