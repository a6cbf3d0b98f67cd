/*
 * Adapts a list of photo entries for a list view. Each row shows the picture, loaded by Universal
 * Image Loader from the entry's URL, and the time text. The list is held by reference, so the
 * owner's changes show after notifyDataSetChanged.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.domain.ConferenceEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** The photos of a camera: the picture and the time it was taken. */
public class ConferenceSceneAdapter extends BaseAdapter {
	private Context context;
	private List<ConferenceEntity> conferenceList;

	public ConferenceSceneAdapter(Context context, List<ConferenceEntity> conferenceList) {
		this.context = context;
		this.conferenceList = conferenceList;
	}

	@Override
	public int getCount() {
		return conferenceList.size();
	}

	@Override
	public Object getItem(int position) {
		return conferenceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since entries carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is made once per inflated row and stored as the row's tag, so recycled rows
		// skip the findViewById lookups and only rebind the picture and the time.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_conference_scene, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_scene);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConferenceEntity item = conferenceList.get(position);
		ImageLoader.getInstance().displayImage(item.getUrl(), holder.image);
		holder.time.setText(item.getTime());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView time;
	}
}
