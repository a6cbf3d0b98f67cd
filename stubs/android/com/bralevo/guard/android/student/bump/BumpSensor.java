// Stand-in for the phone's bump sensor (a device): it tells the screen that listens when the phone is knocked
// against the class's check-in terminal. Nothing here can be knocked, so a test or a run bumps it with
// BumpSensor.bump(), which calls the listener registered (on the caller's thread), if there is one.
package com.bralevo.guard.android.student.bump;

public class BumpSensor {

	public interface OnBumpListener {
		void onBump();
	}

	private static OnBumpListener listener;

	public static void register(OnBumpListener l) {
		listener = l;
	}

	public static void unregister(OnBumpListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	public static void bump() {
		if (listener != null) {
			listener.onBump();
		}
	}
}
