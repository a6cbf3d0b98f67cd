// Stand-in for the Baidu location SDK (a GPS device): how a LocationClient locates. The scan span (repeat
// every so many ms, from 1000 on; below that, one fix) and the address flag are used. The one source of
// fixes is the guard.location setting (see LocationClient), in the map's own coordinates, and this device
// has no compass, so the mode, GPS, coordinate type and direction settings change nothing.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;
	boolean needAddress;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
