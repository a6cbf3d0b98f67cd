/*
 * Reads and writes boolean flags in the app's private preferences file named setting. set uses
 * commit, so the value is written before it returns.
 */
package com.bralevo.guard.android.student.utils;

import android.content.Context;

/** The app's on/off settings, kept in prefs "setting". */
public class SettingUtils {

	public static boolean get(Context context, String key, boolean defValue) {
		return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void set(Context context, String key, boolean value) {
		context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
