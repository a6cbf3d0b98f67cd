/*
 * Builds fixed folder paths under the external storage root for the app's cache, avatars and
 * pictures, and offers helpers to read that root, create the picture folder and empty it. The path
 * constants are computed once when the class loads, whether or not storage is mounted at that
 * moment.
 */
package com.bralevo.guard.android.student.utils;

import android.os.Environment;

import java.io.File;

/**
 * 获取SD卡储存路径
 */
public class URILinUtils {

	// 缓存文件存放的路径
	public static final String CACHE_BASE_PATH = Environment
			.getExternalStorageDirectory()
			+ "/Android/data/com.bralevo.guard.android.student";
	// 头像位置
	public static final String URI_HEAD_PORTRAIT = CACHE_BASE_PATH
			+ "/HEAD_PORTRAIT";
	// 图片设置框架图片存放路径
	public static final String URI_PIC = CACHE_BASE_PATH + "/PIC";

	/**
	 * 
	 * @描述:获取SD存储卡目录
	 */
	public static String getSDCardPath() {
		File sdcardDir = null;
		// 判断sd卡是否存在
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// When storage is not mounted, sdcardDir stays null, so callers receive null and must
		// check for it.
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		}
		if (sdcardDir != null) {
			return sdcardDir.getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * 
	 * @描述:检测缓存目录，如果不存在就创建
	 */

	public static boolean checkCacheFolder() {
		File file = new File(URI_PIC);
		if (!file.exists()) {
			// Returns true when the folder already exists, otherwise whether mkdirs managed to
			// create it and any missing parents.
			return file.mkdirs();
		} else {
			return true;
		}
	}

	/**
	 * 
	 * @描述:清除缓存文件夹
	 */
	public static void clearCache() {
		File file = new File(URI_PIC);
		// listFiles gives null when the folder is missing or unreadable, in which case nothing is
		// deleted; delete results are ignored, and a subfolder that is not empty stays in place.
		File[] fs = file.listFiles();
		if (fs != null) {
			for (int i = 0; i < fs.length; i++) {
				fs[i].delete();
			}
		} else {
			return;
		}
	}
}
