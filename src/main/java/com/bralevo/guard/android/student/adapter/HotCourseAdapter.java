/*
 * Supplies rows for a hot-course list backed by a list of strings whose size sets the row count.
 * getView inflates adapter_hot_course once per row and caches its five text views in a ViewHolder.
 * It fills them with the same fixed Chinese course texts at every position. addShops and clear
 * change the caller's list in place and do not refresh the view, so the owner must notify the list
 * view for the new count to show.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;

import java.util.List;

public class HotCourseAdapter extends BaseAdapter {
	

	private List<String> hotcourseList;
	Context context;

	private LayoutInflater inflater;

	public HotCourseAdapter(Context context, List<String> hotcourseLists) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		hotcourseList = hotcourseLists;
	}

	/**
	 * 增加课程
	 * @param newhotcourseList
	 */
	public void  addShops(List<String> newhotcourseList){

		// Appends in place to the list passed to the constructor, so the caller's list grows too.
		// The argument must be non-null.
		this.hotcourseList.addAll(newhotcourseList);
		

	}
	/**
	 * Empties the shared list, after which getCount returns 0.
	 */
	public void clear() {
	hotcourseList.clear();
	}
	@Override
	public int getCount() {
		return hotcourseList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotcourseList.get(position);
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
					R.layout.adapter_hot_course, null);
			viewHolder.hotcourse_title = (TextView) convertView
					.findViewById(R.id.hotcourse_title);
			viewHolder.hotcourse_gride = (TextView) convertView
					.findViewById(R.id.hotcourse_gride);
			viewHolder.hotcourse_object = (TextView) convertView
					.findViewById(R.id.hotcourse_object);
			viewHolder.hotcourse_money = (TextView) convertView
					.findViewById(R.id.hotcourse_money);
			viewHolder.hotcourse_data = (TextView) convertView
					.findViewById(R.id.hotcourse_data);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The course title, grade range, subjects, price and end-date texts are constants. getView
		// does not read the list's strings, so every row looks the same.
		viewHolder.hotcourse_title.setText("考拉课堂平日A班");
		viewHolder.hotcourse_gride.setText("七至八年级");
		viewHolder.hotcourse_object.setText("语文、数学、英语");
		viewHolder.hotcourse_money.setText("500.00元");
		viewHolder.hotcourse_data.setText("该课程与2015年3月10日结束");
		return convertView;
	}

	static class ViewHolder {

		TextView hotcourse_title;
		TextView hotcourse_gride;
		TextView hotcourse_object;
		TextView hotcourse_money;
		TextView hotcourse_data;
	}

}
