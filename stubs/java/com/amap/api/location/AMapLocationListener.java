// Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves and
// which needs a device: just the members the app calls.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation amapLocation);
}
