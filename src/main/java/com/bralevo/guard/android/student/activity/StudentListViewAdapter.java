/*
 * Binds each student map built by ClassStudentLstActivity to a list row showing name, phone and a
 * round avatar. The backing list and context come from ListItemAdapter. getView reuses row views
 * through the HolderView tag and loads avatars with Universal Image Loader.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class StudentListViewAdapter extends ListItemAdapter<HashMap<String, Object>>{

	private HashMap<String, Object> student;
	/**
	 * Falls back to the default head drawable when the URI is empty or the load fails, and caches
	 * loaded avatars in memory and on disk.
	 */
	private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.image_head)
	.showImageOnFail(R.drawable.image_head).cacheInMemory(true).cacheOnDisc(true)
	.build();

	public StudentListViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		Log.d("SimpleBabyClassAdapter", "------------------getView()！！！！！！！");
		// Only a new row inflates the layout and looks up its views; a recycled row takes its
		// holder from the tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(context, R.layout.classstudent_list_item, null);			
			holder.name = (TextView) convertView.findViewById(R.id.student_name);
			holder.phone = (TextView) convertView.findViewById(R.id.student_phone);
			holder.head = (CircleImageView) convertView.findViewById(R.id.student_head);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Kept in a field, so it holds the map of the row bound most recently.
		student = myList.get(position);
		if (student.get("phone")!=null) {
			holder.phone.setText(myList.get(position).get("phone").toString());
		}
		if (student.get("name")!=null) {
			holder.name.setText(myList.get(position).get("name").toString());
		}
		// The head value is appended to a fixed image host prefix; for example, abc.png becomes
		// that prefix followed by abc.png. A missing key sets the default drawable directly.
		if(student.get("head")!=null) {
			ImageLoader.getInstance().displayImage("http://images.example/" + myList.get(position).get("head"), holder.head, defaultOptions);
			System.out.println("HeadUrl"+"http://images.example/" + myList.get(position).get("head"));
		} else {
			holder.head.setImageResource(R.drawable.image_head);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	class HolderView {
		TextView name,phone;
		CircleImageView head;
	}
}
