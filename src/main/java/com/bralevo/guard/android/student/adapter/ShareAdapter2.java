/*
 * Binds share entries to rows through a holder cached in the view's tag. Each entry is a map of
 * head, name, content, address, time and an optional list of image maps. Head and picture paths
 * are appended to one fixed server prefix. The picture strip is rebuilt on every bind: it is
 * cleared, then gets one square, centre-cropped ImageView per image, loaded by Universal Image
 * Loader.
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

import java.util.ArrayList;
import java.util.HashMap;

/** The teachers' shares of the school: head, name, text, pictures, place and time. */
public class ShareAdapter2 extends ListItemAdapter<HashMap<String, Object>> {
	private static final String IMAGE_URL = "http://203.0.113.10:8080/weishi/";
	private String schoolID;

	public ShareAdapter2(Context context, String schoolID) {
		super(context);
		this.schoolID = schoolID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_scenery_share_item, null);
			holder = new ViewHolder();
			holder.head = (CircleImageView) convertView.findViewById(R.id.head);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.images = (LinearLayout) convertView.findViewById(R.id.images);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> item = myList.get(position);
		// Paths are relative, and the prefix turns each into a full URL. For example, a head of
		// "a.jpg" becomes the prefix followed by a.jpg.
		holder.head.setImageUrl(IMAGE_URL + item.get("head"));
		// These values must be Strings or null, because any other type fails the cast.
		holder.name.setText((String) item.get("name"));
		holder.content.setText((String) item.get("content"));
		holder.address.setText((String) item.get("address"));
		holder.time.setText((String) item.get("time"));
		// The strip must be cleared first, because a recycled row still holds the pictures of the
		// entry it showed before.
		holder.images.removeAllViews();
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> images = (ArrayList<HashMap<String, Object>>) item.get("images");
		// An entry without an images list leaves the strip empty.
		if (images != null) {
			// This is 80 dp in pixels. On a density 2.0 screen size is 160, so each picture is 160
			// by 160 with a right margin of 160 / 16 = 10 px.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			for (HashMap<String, Object> image : images) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = size / 16;
				holder.images.addView(imageView, params);
				ImageLoader.getInstance().displayImage(IMAGE_URL + image.get("url"), imageView);
			}
		}
		return convertView;
	}

	class ViewHolder {
		CircleImageView head;
		TextView name;
		TextView content;
		LinearLayout images;
		TextView address;
		TextView time;
	}
}
