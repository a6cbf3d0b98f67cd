/*
 * Empties the internal and external cache directories recursively, leaving the two directories
 * themselves in place.
 */
package com.bralevo.guard.android.student.utils;

import android.content.Context;

import java.io.File;

/** Cleans the app's caches (internal and external). */
public class DataCleanManager {

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			// Subdirectories are emptied first because File.delete does not remove a non-empty
			// directory.
			if (file.isDirectory()) {
				deleteDir(file);
			}
			file.delete();
		}
	}
}
