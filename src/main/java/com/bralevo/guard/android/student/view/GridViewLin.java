package com.bralevo.guard.android.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that shows all its rows inside a scrolling parent (PopupWindowLin's choices). */
public class GridViewLin extends GridView {

	public GridViewLin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
