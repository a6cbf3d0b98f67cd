/*
 * Holds at most one progress dialog in a static field: showing a new one first dismisses the old
 * one, and dismissing always clears the field.
 */
package com.bralevo.guard.android.student.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.bralevo.guard.android.student.R;

/** The one progress dialog shown while a request is out. */
public class DialogUtil {
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, "正在加载...");
	}

	public static void showProgressDialog(Context context, String message) {
		dismissDialog();
		dialog = new ProgressDialog(context, R.style.progress_dialog);
		dialog.setMessage(message);
		// Cancelable, so Back closes the dialog before the request ends.
		dialog.setCancelable(true);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// its screen is gone already
			}
		}
		// Cleared even when the dialog is not showing, so a stale dialog from a closed screen is
		// dropped.
		dialog = null;
	}
}
