// Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves and
// which needs a device: just the members the app calls. The options change nothing here.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public enum AMapLocationProtocol {
		HTTP
	}

	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setHttpTimeOut(long httpTimeOut) {
	}

	public void setNeedAddress(boolean needAddress) {
	}

	public void setOnceLocation(boolean onceLocation) {
	}

	public void setOnceLocationLatest(boolean onceLocationLatest) {
	}

	public static void setLocationProtocol(AMapLocationProtocol protocol) {
	}
}
