// Stand-in for the Baidu map SDK (a renderer): a change of the map's status, here always the whole new
// status (BaiduMap.setMapStatus/animateMapStatus apply it).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
