/*
 * Empty dialog-click handler: BabylistActivity ignores every dialog button click it receives.
 */
package com.bralevo.guard.android.student.activity;

import android.content.DialogInterface;

import com.bralevo.guard.android.student.ui.UIFragmentActivity;

public class BabylistActivity extends UIFragmentActivity implements DialogInterface.OnClickListener{


	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
