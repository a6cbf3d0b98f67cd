/*
 * Shows short toasts and checks mobile numbers against a pattern of exactly eleven digits: a 1,
 * then a digit from 3 to 9, then nine more. A null number is refused before any matching.
 */
package com.bralevo.guard.android.student.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

public class ToolLinlUtils {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
