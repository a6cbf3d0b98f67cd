/*
 * Turns a list of string-keyed maps into attendance rows, one map per row. getView inflates a row
 * only when none is recycled and keeps its time, address, people and way views in a ViewHolder
 * stored as the view's tag. Each later call reuses those views and rewrites them from the map at
 * the requested position. The adapter reads the caller's list directly and makes no copy.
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

import java.util.ArrayList;
import java.util.HashMap;

public class AttendanceAdapter extends BaseAdapter {

	/**
	 * Each map needs the keys "time", "people", "address" and "way". getView calls toString on
	 * each value, so a missing key throws NullPointerException.
	 */
	private ArrayList<HashMap<String, Object>> lstImageItem;
	Context context;

	private LayoutInflater inflater;

	public AttendanceAdapter(Context context,ArrayList<HashMap<String, Object>>  lstImageItem){

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.lstImageItem=lstImageItem;
	}



	public int getCount() {
		return lstImageItem.size();
	}

	public Object getItem(int position) {
		return lstImageItem.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order and are not tied to a record.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// With a null parent, the layout root's XML layout params are ignored. Caching the holder
		// in the tag spares findViewById calls on recycled rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_attendance_item, null);
			viewHolder.attendance_time = (TextView) convertView
					.findViewById(R.id.time);
			viewHolder.attendance_address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.attendance_people = (TextView) convertView
					.findViewById(R.id.people);
			viewHolder.attendance_way = (ImageView) convertView
					.findViewById(R.id.way);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.attendance_time.setText(lstImageItem.get(position).get("time").toString());
		viewHolder.attendance_people
				.setText(lstImageItem.get(position).get("people").toString());
		viewHolder.attendance_address
				.setText(lstImageItem.get(position).get("address").toString());
		// The "way" value is turned into a string, parsed as an int and used as a drawable
		// resource id for the icon's background. Any value whose string form is not an integer
		// throws NumberFormatException.
		viewHolder.attendance_way.setBackgroundResource(Integer.parseInt(lstImageItem.get(position).get("way").toString()));
		return convertView;
	}

	static class ViewHolder {

		TextView attendance_time;
		TextView attendance_people;
		TextView attendance_address;
		ImageView attendance_way;
	}

}
