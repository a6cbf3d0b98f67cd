/*
 * Binds a teacher's share entries to rows through a holder cached in the view tag. Each row shows
 * head, name, content, address and time, and its row of pictures is rebuilt on each bind. Head and
 * picture paths are relative and get one fixed server prefix before loading.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 老师主页的分享列表：头像、名字、内容、图片、地址和时间（images 为 url 的列表）
 */
public class TeacherHomeAdapter extends ListItemAdapter<HashMap<String, Object>> {

	public TeacherHomeAdapter(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(context, R.layout.item_teacher_home, null);
			holder.head = (CircleImageView) convertView.findViewById(R.id.head);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.images = (LinearLayout) convertView.findViewById(R.id.images);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		HashMap<String, Object> item = myList.get(position);
		holder.head.setImageUrl("http://203.0.113.1:8080/weishi/" + item.get("head"));
		holder.name.setText((String) item.get("name"));
		holder.content.setText((String) item.get("content"));
		holder.address.setText((String) item.get("address"));
		holder.time.setText((String) item.get("time"));
		// The pictures must be cleared first, because a recycled row still holds the pictures of
		// the entry it showed before.
		holder.images.removeAllViews();
		// The images entry is read without a null check, so every map given to this adapter must
		// carry an images list, possibly empty.
		List<HashMap<String, Object>> images = (List<HashMap<String, Object>>) item.get("images");
		for (HashMap<String, Object> image : images) {
			String url = "http://203.0.113.1:8080/weishi/" + image.get("url");
			ImageView iv = new ImageView(context);
			// A fixed 160 by 160 pixels, not scaled by screen density.
			iv.setLayoutParams(new LinearLayout.LayoutParams(160, 160));
			// The full URL is stored as the content description, so each picture view carries the
			// address it was loaded from.
			iv.setContentDescription(url);
			ImageLoader.getInstance().displayImage(url, iv);
			holder.images.addView(iv);
		}
		return convertView;
	}

	class HolderView {
		CircleImageView head;
		TextView name, content, address, time;
		LinearLayout images;
	}
}
