/*
 * Overlay subclass whose every override only calls the Baidu map Overlay version, so instances
 * behave exactly like the base overlay for visibility, z-index, extra info and removal.
 */
package com.bralevo.guard.android.student.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.Overlay;

public class MyOverlay extends Overlay {
	@Override
	public Bundle getExtraInfo() {
		return super.getExtraInfo();
	}

	@Override
	public int getZIndex() {
		return super.getZIndex();
	}

	@Override
	public boolean isVisible() {
		return super.isVisible();
	}

	@Override
	public void remove() {
		super.remove();
	}

	@Override
	public void setExtraInfo(Bundle arg0) {
		super.setExtraInfo(arg0);
	}

	@Override
	public void setVisible(boolean arg0) {
		super.setVisible(arg0);
	}

	@Override
	public void setZIndex(int arg0) {
		super.setZIndex(arg0);
	}
}
