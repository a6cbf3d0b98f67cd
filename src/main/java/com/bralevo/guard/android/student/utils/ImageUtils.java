package com.bralevo.guard.android.student.utils;

import android.graphics.Bitmap;

import com.bralevo.guard.android.student.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/** The options of a person's picture: the default head while loading or without one. */
	public static DisplayImageOptions getDisplayUserImageOptions() {
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.image_head)
				.showImageForEmptyUri(R.drawable.image_head).showImageOnFail(R.drawable.image_head)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	/** Writes bitmap to path as a PNG; false when it cannot be written. */
	public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
