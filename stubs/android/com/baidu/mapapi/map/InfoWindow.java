// Stand-in for the Baidu map SDK (a renderer): a view shown over the map, its bottom centre at a point,
// moved yOffset pixels down (up when negative). BaiduMap.showInfoWindow puts the view into the MapView.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {
	final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
