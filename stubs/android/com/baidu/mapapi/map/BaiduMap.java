// Stand-in for the Baidu map SDK (a renderer): the state of one MapView. It keeps the overlays added, the
// current status (centre and zoom, Beijing at zoom 12 until set) and the info window shown, and tells the
// listeners set on it: a status change calls the status listener's start/change/finish with the old and the
// new status; performMarkerClick is the user's tap on a marker. MapView draws what it keeps.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	// The layer would draw the device's position given by setMyLocationData, which the app never gives.
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
		}
		status = update.status;
		if (statusListener != null) {
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
		view.requestLayout();
		view.invalidate();
	}

	// No frames are drawn between: the map goes straight to the new status.
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		view.invalidate();
	}

	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public boolean performMarkerClick(Marker marker) {
		return markerListener != null && markerListener.onMarkerClick(marker);
	}

	public void showInfoWindow(InfoWindow window) {
		InfoWindow old = infoWindow;
		infoWindow = window;
		view.showInfoWindow(old, window);
	}

	public void hideInfoWindow() {
		showInfoWindow(null);
	}
}
