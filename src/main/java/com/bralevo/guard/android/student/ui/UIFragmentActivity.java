package com.bralevo.guard.android.student.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The base of the screens: a support FragmentActivity. Its onCreate sets no content; screens call
 * requestWindowFeature after super.onCreate.
 */
public class UIFragmentActivity extends FragmentActivity {

	/** Hides the soft keyboard of the focused view. */
	public void hideSoftInput() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
