/*
 * Shows short toasts from given text or from a string resource. show uses the application context
 * held in MyApplication, so its callers need no context of their own.
 */
package com.bralevo.guard.android.student.utils;

import android.content.Context;
import android.widget.Toast;

import com.bralevo.guard.android.student.MyApplication;

public class ToastUtil {

	public static void MyToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void MyToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(String text) {
		MyToast(MyApplication.applicationContext, text);
	}
}
