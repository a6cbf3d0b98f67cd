/*
 * Binds a list of maps to student rows with a name and phone, in the student-manage row layout
 * also used by BabyListAdapter. Views are cached in a ViewHolder tag for each inflated row. Each
 * bind reads "phone" and "name" from the map at that position and gives the head the launcher icon
 * as its background.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class SwipeMenuListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Public and held by reference, so callers can replace or edit it directly. The adapter makes
	 * no copy.
	 */
	public List<HashMap<String, Object>> mAppList;

	public SwipeMenuListViewAdapter(Context context,
			List<HashMap<String, Object>> mAppList) {
		this.context = context;
		this.mAppList = mAppList;
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_student_manage_item, null);
			viewHolder.head = (CircleImageView) convertView
					.findViewById(R.id.head);
			viewHolder.check_name = (TextView) convertView
					.findViewById(R.id.check_name);
			viewHolder.check_phone = (TextView) convertView
					.findViewById(R.id.check_phone);
			viewHolder.student_class = (TextView) convertView.findViewById(R.id.student_class);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 读取list数据，映射到View中

	
		viewHolder.check_phone.setText(this.mAppList.get(position).get("phone").toString());
		// Both keys must be present. A map without "phone" throws NullPointerException from
		// toString in the line above, before the name is set.
		viewHolder.check_name
				.setText(this.mAppList.get(position).get("name").toString());
		// Every row gets the same launcher icon as its head background, whatever the map holds.
		viewHolder.head.setBackgroundResource(R.drawable.ic_launcher);
		return convertView;
	}

	/**
	 * A non-static inner class. It is created only when a row is inflated, then fetched back from
	 * the view tag.
	 */
	class ViewHolder {
		public CircleImageView head;
		public TextView check_name;
		public TextView check_phone;
		public TextView student_class;

	}
}
