// Small working replacement of the SwipeMenuListView library (com.baoyz.swipemenulistview): one button of a row's
// menu, shown by SwipeMenuListView as its icon on its background, its width wide.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	private Drawable mBackground;
	private int mWidth;
	private int mIcon;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setIcon(int icon) {
		mIcon = icon;
	}

	public void setTitleSize(int titleSize) {
		// the code gives its items no title, so there is no text to size
	}

	Drawable getBackground() {
		return mBackground;
	}

	int getWidth() {
		return mWidth;
	}

	int getIcon() {
		return mIcon;
	}
}
