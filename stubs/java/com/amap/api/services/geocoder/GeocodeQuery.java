// Stand-in for the AMap search SDK (com.amap.api.services), which no registry here serves and
// which needs AMap's servers: just the members the app calls.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	private String locationName;

	// The city is not used: the address table covers one city.
	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}

	public String getLocationName() {
		return locationName;
	}
}
