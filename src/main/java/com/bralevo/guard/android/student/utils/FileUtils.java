/*
 * Writes bitmaps as files in the app's internal cache directory.
 */
package com.bralevo.guard.android.student.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * 将Bitmap保存为应用缓存目录下的文件，返回文件路径；保存失败返回null
	 */
	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		// A file with the same name is overwritten.
		File file = new File(context.getCacheDir(), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 100, the highest setting; the return value of compress is ignored.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
