// Stand-in for the phone's camera (a device): the picture it sees. A test or a run holds a picture in front
// of it with CameraFrames.show(bitmap); the capture screen (qr_codescan.MipcaActivityCapture) takes a frame
// with frame() every 200 ms, null while nothing is shown, and decodes it with zxing.
package com.bralevo.guard.android.student.qr_codescan.camera;

import android.graphics.Bitmap;

public class CameraFrames {
	private static Bitmap picture;

	public static void show(Bitmap bitmap) {
		picture = bitmap;
	}

	public static Bitmap frame() {
		return picture;
	}
}
