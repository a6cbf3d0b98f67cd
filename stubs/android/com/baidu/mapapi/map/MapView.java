// Stand-in for the Baidu map SDK (a renderer): a plain FrameLayout that draws its BaiduMap without tiles: a
// land-coloured ground, each visible marker's icon at its point, and the info window's view as a child at
// its point. Points are placed by Web Mercator around the status centre, the world 256 * 2^zoom pixels wide.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(0xFFEDE8DF);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return map;
	}

	// Drawing happens on demand in onDraw, so there is nothing to resume.
	public void onResume() {
	}

	public void onDestroy() {
		map.hideInfoWindow();
		map.overlays.clear();
		invalidate();
	}

	// This renderer draws no zoom buttons, shown or not.
	public void showZoomControls(boolean show) {
	}

	void showInfoWindow(InfoWindow old, InfoWindow window) {
		if (old != null && old.view.getParent() == this) {
			removeView(old.view);
		}
		if (window != null) {
			ViewParent parent = window.view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(window.view);
			}
			addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private int[] point(LatLng p) {
		MapStatus s = map.getMapStatus();
		double world = 256 * Math.pow(2, s.zoom);
		double x = getWidth() / 2 + (p.longitude - s.target.longitude) / 360 * world;
		double y = getHeight() / 2 - (mercator(p.latitude) - mercator(s.target.latitude)) / (2 * Math.PI) * world;
		return new int[] { (int) Math.round(x), (int) Math.round(y) };
	}

	private static double mercator(double latitude) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow;
		if (window != null && window.view.getParent() == this) {
			View v = window.view;
			int[] p = point(window.position);
			int y = p[1] + window.yOffset;
			v.layout(p[0] - v.getMeasuredWidth() / 2, y - v.getMeasuredHeight(), p[0] - v.getMeasuredWidth() / 2 + v.getMeasuredWidth(), y);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : map.overlays) {
			if (overlay instanceof Marker && overlay.isVisible()) {
				Marker marker = (Marker) overlay;
				Drawable icon = getResources().getDrawable(marker.icon.resId);
				int[] p = point(marker.getPosition());
				int w = icon.getIntrinsicWidth();
				icon.setBounds(p[0] - w / 2, p[1] - icon.getIntrinsicHeight(), p[0] - w / 2 + w, p[1]);
				icon.draw(canvas);
			}
		}
	}
}
