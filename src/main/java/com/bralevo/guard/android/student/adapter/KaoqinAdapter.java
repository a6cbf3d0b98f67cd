/*
 * Binds a list of maps to attendance rows in the fragment_attendance_item layout, with a head
 * image, name, course, time and way icon. Row views are cached in a ViewHolder tag on the first
 * inflate. Both images take drawable resource ids parsed from the map's "head" and "way" values,
 * while "name", "course" and "time" are shown as text. clear empties the caller's list in place.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;

import java.util.HashMap;
import java.util.List;

public class KaoqinAdapter extends BaseAdapter {

	/**
	 * Each map needs the keys "head", "name", "course", "time" and "way"; a missing key throws
	 * NullPointerException from toString.
	 */
	private List<HashMap<String,Object>> list;
	Context context;

	private LayoutInflater inflater;

	public KaoqinAdapter(Context context, List<HashMap<String,Object>> lists) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = lists;
	}

	public void  addShops(List<String> newList){

	}
	/**
	 * Clears the list the caller passed in. getCount then returns 0 once the view is refreshed.
	 */
	public void clear() {
	list.clear();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.fragment_attendance_item, null);
			viewHolder.head = (ImageView) convertView
					.findViewById(R.id.head);
			viewHolder.check_name = (TextView) convertView
					.findViewById(R.id.check_name);
			viewHolder.check_course = (TextView) convertView
					.findViewById(R.id.check_course);
			viewHolder.check_time = (TextView) convertView
					.findViewById(R.id.check_time);
			viewHolder.check_way = (ImageView) convertView
					.findViewById(R.id.check_way);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The value's string form is parsed back to an int. An Integer holding a drawable id
		// prints as digits and parses back to the same id; non-numeric text throws
		// NumberFormatException. setBackgroundResource draws behind any src the layout gives the
		// ImageView.
		viewHolder.head.setBackgroundResource(Integer.parseInt(list.get(position).get("head").toString()));
		viewHolder.check_name
				.setText(list.get(position).get("name").toString());
		viewHolder.check_course
				.setText(list.get(position).get("course").toString());
		viewHolder.check_time.setText(list.get(position).get("time").toString());
		viewHolder.check_way.setBackgroundResource(Integer.parseInt(list.get(position).get("way").toString()));

		return convertView;
	}

	static class ViewHolder {

		public ImageView head;
		public TextView check_name;
		public TextView check_course;
		public TextView check_time;
		public ImageView check_way;
	}

}
