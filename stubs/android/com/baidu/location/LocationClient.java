// Stand-in for the Baidu location SDK (a GPS device): once started, it hands its registered listeners a fix
// read from the system property guard.location, "latitude,longitude[,address]" (e.g.
// "31.2304,121.4737,上海市黄浦区人民大道200号"); unset, the fix is 39.915,116.404,北京市东城区东长安街 (Beijing).
// The city is the address up to its first 市 (after a 省 if there is one), given only when the option asks for
// the address. Fixes are posted to the main looper: as a GPS takes a moment to its first fix, the first comes
// FIRST_FIX_DELAY ms after start(), then one every scan span while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final long FIRST_FIX_DELAY = 2000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.postDelayed(fix, FIRST_FIX_DELAY);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	private void deliver() {
		String[] parts = System.getProperty("guard.location", "39.915,116.404,北京市东城区东长安街").split(",", 3);
		String city = null;
		if (option.needAddress && parts.length > 2) {
			String address = parts[2].trim();
			int from = address.indexOf('省') + 1;
			int end = address.indexOf('市', from);
			city = end < 0 ? null : address.substring(from, end + 1);
		}
		BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), city);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		if (started && option.scanSpan >= 1000) {
			handler.postDelayed(fix, option.scanSpan);
		}
	}
}
