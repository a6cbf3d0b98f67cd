/*
 * Binds a list of maps to list rows, inflating the row layout only when no recycled view is handed
 * in, and shows each map's name entry as the row text.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.utils.ListItemAdapter;

import java.util.HashMap;
import java.util.List;

/** The child's classes, one name a row (the maps hold "name" and "classID"). */
public class ChooseClassAdapter extends ListItemAdapter<HashMap<String, Object>> {
	public ChooseClassAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and only its text is replaced. String.valueOf turns a
		// missing name into the text "null" rather than throwing.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_choose_class, null);
		}
		((TextView) convertView.findViewById(R.id.class_name)).setText(String.valueOf(myList.get(position).get("name")));
		return convertView;
	}
}
