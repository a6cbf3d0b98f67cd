/*
 * Shows the static 功能介绍 layout under that title; the layout's back control calls back, which only
 * closes the screen.
 */
package com.bralevo.guard.android.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;

/** The app's functions, as About's "功能介绍" shows them. */
public class FunctionActivity extends UIFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function);
		((TextView) findViewById(R.id.title_textView)).setText("功能介绍");
	}

	public void back(View v) {
		finish();
	}
}
