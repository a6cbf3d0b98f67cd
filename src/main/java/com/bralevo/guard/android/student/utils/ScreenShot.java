/*
 * Captures what the activity's window currently shows by drawing its decor view into a new
 * ARGB_8888 bitmap that is the size of that view.
 */
package com.bralevo.guard.android.student.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** 截屏：the screen's window drawn into a bitmap. */
public class ScreenShot {

	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
