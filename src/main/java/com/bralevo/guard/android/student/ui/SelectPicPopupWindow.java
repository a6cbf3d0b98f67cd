/*
 * Bottom menu of three buttons: cancel only dismisses the window, while take photo and pick photo
 * go to the caller's listener, and the window does not dismiss itself for those two.
 */
package com.bralevo.guard.android.student.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bralevo.guard.android.student.R;

/**
 * 选择头像：拍照或从相册选择
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
		Button takePhotoBtn = (Button) menuView.findViewById(R.id.takePhotoBtn);
		Button pickPhotoBtn = (Button) menuView.findViewById(R.id.pickPhotoBtn);
		Button cancelBtn = (Button) menuView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		takePhotoBtn.setOnClickListener(itemsOnClick);
		pickPhotoBtn.setOnClickListener(itemsOnClick);
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the window takes key and touch focus from the screen beneath it.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// The popup's own background is a partly transparent colour.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
