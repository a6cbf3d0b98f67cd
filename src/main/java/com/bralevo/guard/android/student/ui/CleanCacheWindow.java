package com.bralevo.guard.android.student.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bralevo.guard.android.student.R;

/** A confirm window from the bottom: its confirm button and cancel go to the screen's listener. */
public class CleanCacheWindow extends PopupWindow {

	public CleanCacheWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(View.inflate(context, R.layout.popup_clean_cache, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.clean).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
