/*
 * Hands out the image loader's process-wide instance, the same one ImageLoader.getInstance
 * returns.
 */
package com.bralevo.guard.android.student.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageTools {

	/** MyApplication 已初始化的 ImageLoader */
	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}
}
