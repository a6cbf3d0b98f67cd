/*
 * Shows each channel code string as a grid cell, prefixed with a fixed label. A cell layout is
 * inflated only when no recycled view is given.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.utils.ListItemAdapter;

import java.util.List;

/** The cameras of the child, one cell per channel code. */
public class GridSceneryAdapter extends ListItemAdapter<String> {
	/**
	 * The list comes before the context here, unlike the other list adapters in this package.
	 */
	public GridSceneryAdapter(List<String> sceneryList, Context context) {
		super(context);
		setList(sceneryList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_grid_scenery, null);
		}
		((TextView) convertView.findViewById(R.id.tv_scenery)).setText("摄像头" + myList.get(position));
		return convertView;
	}
}
