package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;

import java.util.List;

/** The cameras of the child, one cell per channel code. */
public class GridSceneryAdapter extends BaseAdapter {
	private List<String> sceneryList;
	private Context context;

	public GridSceneryAdapter(List<String> sceneryList, Context context) {
		this.sceneryList = sceneryList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return sceneryList.size();
	}

	@Override
	public Object getItem(int position) {
		return sceneryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_grid_scenery, null);
		}
		((TextView) convertView.findViewById(R.id.tv_scenery)).setText("摄像头" + sceneryList.get(position));
		return convertView;
	}
}
