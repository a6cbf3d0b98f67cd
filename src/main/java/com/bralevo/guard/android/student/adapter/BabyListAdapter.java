/*
 * Lists BabyDetail students with avatar, name and phone in the student-manage row layout, caching
 * each row's views in a HolderView tag. A non-empty avatar path is loaded through Universal Image
 * Loader from the server base URL. An empty path shows the built-in baby avatar drawable instead.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.bean.BabyDetail;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BabyListAdapter extends ListItemAdapter<BabyDetail> {
	
	
	public BabyListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(context, R.layout.activity_student_manage_item, null);
			holderView.head_1 = (CircleImageView) convertView
					.findViewById(R.id.head);
			holderView.check_name = (TextView) convertView
					.findViewById(R.id.check_name);
			holderView.check_phone = (TextView) convertView
					.findViewById(R.id.check_phone);
			holderView.student_class = (TextView) convertView.findViewById(R.id.student_class);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		BabyDetail item = this.myList.get(position);

		// Putting the literal first means a null avatar does not throw here; it takes the loading
		// branch.
		if(!"".equals(item.avatar)){
			ImageLoader.getInstance().displayImage("http://203.0.113.1:8080/weishi/"+item.avatar, holderView.head_1);
		}else{
			// The fallback image is set on the view directly, without going through the loader.
			holderView.head_1.setImageResource(R.drawable.baby_touxiang);
		}
		holderView.check_phone.setText(item.phone);
		holderView.check_name.setText(item.name);
		return convertView;
	}

	class HolderView {
		CircleImageView head_1;
		TextView check_name;
		TextView check_phone;
		TextView student_class;


	}
}
