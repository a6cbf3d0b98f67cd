// Stand-in for the Baidu location SDK (a GPS device): receives the fixes of a started LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
