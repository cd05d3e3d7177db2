// Stand-in for the AMap search SDK (com.amap.api.services), which no registry here serves and
// which needs AMap's servers: just the members the app calls.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

	private String formatAddress;
	private LatLonPoint latLonPoint;

	GeocodeAddress(String formatAddress, LatLonPoint latLonPoint) {
		this.formatAddress = formatAddress;
		this.latLonPoint = latLonPoint;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
