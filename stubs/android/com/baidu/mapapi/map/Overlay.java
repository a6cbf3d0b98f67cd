// Stand-in for the Baidu map SDK (a renderer): something drawn on a BaiduMap. It keeps its extra info,
// z-index and visibility; remove() takes it off the map it was added to.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	BaiduMap map;
	private Bundle extraInfo;
	private int zIndex;
	private boolean visible = true;

	protected Overlay() {
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (map != null) {
			map.view.invalidate();
		}
	}

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
