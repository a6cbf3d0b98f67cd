// Small working replacement of the SwipeMenuListView library (com.baoyz.swipemenulistview): the menu of one row,
// the SwipeMenuItems the SwipeMenuCreator adds, in order (their index is the one onMenuItemClick gets).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
