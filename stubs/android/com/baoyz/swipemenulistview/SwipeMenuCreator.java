// Small working replacement of the SwipeMenuListView library (com.baoyz.swipemenulistview): the creator that
// SwipeMenuListView asks to fill the menu of each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
