package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;

import java.util.HashMap;
import java.util.List;

/** The child's classes, one name a row (the maps hold "name" and "classID"). */
public class ChooseClassAdapter extends BaseAdapter {
	private final Context context;
	private final List<HashMap<String, Object>> list;

	public ChooseClassAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_choose_class, null);
		}
		((TextView) convertView.findViewById(R.id.class_name)).setText(String.valueOf(list.get(position).get("name")));
		return convertView;
	}
}
