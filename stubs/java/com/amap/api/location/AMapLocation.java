// Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves and
// which needs a device: just the members the app calls. One location fix, or an error code.
package com.amap.api.location;

public class AMapLocation {

	private int errorCode;
	private double latitude;
	private double longitude;
	private String city = "";
	private String district = "";
	private String street = "";
	private String streetNum = "";
	private String poiName = "";

	AMapLocation(int errorCode) {
		this.errorCode = errorCode;
	}

	AMapLocation(double latitude, double longitude, String city, String district, String street,
			String streetNum, String poiName) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
		this.street = street;
		this.streetNum = streetNum;
		this.poiName = poiName;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public String getPoiName() {
		return poiName;
	}
}
