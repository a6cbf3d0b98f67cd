/*
 * Keeps the items behind an Android list view and answers its count, item and id queries from
 * them. setList replaces the items and addList appends to them, and each then asks the view to
 * redraw; subclasses build the rows.
 */
package com.bralevo.guard.android.student.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over myList; subclasses write getView. */
public abstract class ListItemAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> myList = new ArrayList<T>();

	public ListItemAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<T> list) {
		// A null list becomes an empty one, so getCount and addList never meet null.
		myList = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public void addList(List<T> list) {
		if (list != null) {
			myList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return myList;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public T getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
