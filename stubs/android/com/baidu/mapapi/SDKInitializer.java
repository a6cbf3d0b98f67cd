// Stand-in for the Baidu map SDK (a renderer): the real initializer starts the SDK's native map engine.
// This renderer draws in plain Java inside MapView, so there is nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
