/*
 * Supplies rows for a hot-teacher list backed by a list of strings whose size sets the row count.
 * getView inflates adapter_hot_teacher once per row, caches its seven text views in a ViewHolder,
 * and fills them with the same fixed Chinese sample texts at every position. addShops appends to
 * and clear empties the caller's list in place. Neither method refreshes the view, so the owner
 * must notify the list view before the new row count shows.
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

public class HotTeacherAdapter extends BaseAdapter {

	/**
	 * The same list object the caller passed in. Both mutators below act on it directly.
	 */
	private List<String> hotteacherList;
	Context context;

	private LayoutInflater inflater;

	public HotTeacherAdapter(Context context, List<String> hotteacherLists) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		hotteacherList = hotteacherLists;
	}

	/**
	 * 增加教师
	 * @param newhotteacherList
	 */
	public void  addShops(List<String> newhotteacherList){

		// Adds every element of the argument to the shared list. A null argument throws
		// NullPointerException from addAll.
		this.hotteacherList.addAll(newhotteacherList);


	}
	/**
	 * Leaves the caller's list empty as well, so getCount returns 0 until items are added again.
	 */
	public void clear() {
		hotteacherList.clear();
	}
	@Override
	public int getCount() {
		return hotteacherList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotteacherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflating with a null parent ignores the layout root's XML layout params.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_hot_teacher, null);
			viewHolder.hotTeacher_title = (TextView) convertView
					.findViewById(R.id.hotTeacher_title);
			viewHolder.hotTeacher_time = (TextView) convertView
					.findViewById(R.id.hotTeacher_time);
			viewHolder.hotTeacher_info = (TextView) convertView
					.findViewById(R.id.hotTeacher_info);
			viewHolder.hotTeacher_num = (TextView) convertView
					.findViewById(R.id.hotTeacher_num);
			viewHolder.hotTeacher_teacher_num = (TextView) convertView
					.findViewById(R.id.hotTeacher_teacher_num);
			viewHolder.hotTeacher_assess_num = (TextView) convertView
					.findViewById(R.id.hotTeacher_assess_num);
			viewHolder.hotTeacher_distance = (TextView) convertView
					.findViewById(R.id.hotTeacher_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All seven texts are constants: a name, years of teaching, subjects, certification count,
		// teacher count, review count and distance. Rows at different positions therefore look the
		// same.
		viewHolder.hotTeacher_title.setText("张三丰");
		viewHolder.hotTeacher_time.setText("8年教龄");
		viewHolder.hotTeacher_info.setText("数学、物理");
		viewHolder.hotTeacher_num.setText("2项认证");
		viewHolder.hotTeacher_teacher_num.setText("30位教师");
		viewHolder.hotTeacher_assess_num.setText("1000条评价");
		viewHolder.hotTeacher_distance.setText("1.0km");

		return convertView;
	}

	/**
	 * Cached views for one row, kept as the row's tag.
	 */
	static class ViewHolder {

		TextView hotTeacher_title;
		TextView hotTeacher_time;
		TextView hotTeacher_info;
		TextView hotTeacher_assess_num;
		TextView hotTeacher_teacher_num;
		TextView hotTeacher_distance;
		TextView hotTeacher_num;
	}

}
