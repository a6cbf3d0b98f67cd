// Stand-in for the Baidu map SDK (a renderer): a marker's icon, a drawable resource that MapView draws.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
