/*
 * While the screen is resumed, a runnable on the main-thread handler takes the latest camera frame
 * every 200 ms and tries to read a QR code from it. A miss reposts the runnable, and a hit stops
 * polling and hands the decoded text to the class-choosing screen. onResume starts this loop and
 * onPause removes it, so nothing is decoded while the screen is paused.
 */
package com.bralevo.guard.android.student.qr_codescan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.ChooseClass_Baby_Activity;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.qr_codescan.camera.CameraFrames;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;

import java.util.Hashtable;

/**
 * 扫描宝贝的二维码：从摄像头的画面中用 zxing 解出宝贝的学号，然后和输入学号一样去选择添加的宝贝
 */
public class MipcaActivityCapture extends UIFragmentActivity {
	/**
	 * Delay in milliseconds before the first attempt after resuming and between failed attempts.
	 */
	private static final long SCAN_DELAY = 200;
	private Handler handler = new Handler();
	private Runnable scan = new Runnable() {
		@Override
		public void run() {
			// Decoding runs on the thread that created the handler, here the UI thread; a null
			// frame simply counts as a miss.
			String result = decode(CameraFrames.frame());
			if (result == null) {
				handler.postDelayed(this, SCAN_DELAY);
			} else {
				// Nothing is reposted here, so polling ends after the first successful read.
				handleDecode(result);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_capture);
		((TextView) findViewById(R.id.title_textView)).setText("扫一扫");
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(scan, SCAN_DELAY);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(scan);
		super.onPause();
	}

	// 解出一帧画面中的二维码，没有时返回 null
	public static String decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		// One ARGB int per pixel, e.g. a 640x480 frame needs 307200 entries.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void handleDecode(String result) {
		Intent intent = new Intent(this, ChooseClass_Baby_Activity.class);
		// The decoded text travels under the "adminPhone" key; finishing afterwards makes Back
		// skip the scanner.
		intent.putExtra("adminPhone", result);
		startActivity(intent);
		finish();
	}

	public void back(View v) {
		finish();
	}
}
