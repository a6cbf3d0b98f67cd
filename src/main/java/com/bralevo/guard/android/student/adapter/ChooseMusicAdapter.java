/*
 * Builds the list of alert sound titles once, in the constructor, from a fixed first entry plus
 * the titles of the device's notification ringtones. Each title is drawn as a row, with a check
 * mark on every row flagged true in the public map. The map and the list can be changed from
 * outside, and rows show the change once they are drawn again.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.utils.ListItemAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The alert sounds: row 0 is the default sound, then the phone's notification sounds in
 * RingtoneManager's order (row n is its ringtone n - 1). map marks the checked row.
 */
public class ChooseMusicAdapter extends ListItemAdapter<String> {
	/**
	 * Row index to checked flag. A row missing from the map counts as unchecked, because getView
	 * tests containsKey before reading the value.
	 */
	public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public ChooseMusicAdapter(Context context, int checked) {
		super(context);
		myList.add("默认提示音");
		RingtoneManager rm = new RingtoneManager(context);
		rm.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cursor = rm.getCursor();
		// Each cursor row adds one title, so list index n is cursor row n - 1. A null cursor
		// leaves only the first entry.
		while (cursor != null && cursor.moveToNext()) {
			myList.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
		}
		// Only the row given as checked is marked at first. For example, checked 2 marks the
		// second device sound, which is cursor row 1.
		map.put(checked, true);
	}

	/**
	 * Returns the adapter's own list object, so changes made through it alter the rows shown.
	 */
	public List<String> getRingList() {
		return myList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.chose_music_item, null);
		}
		ViewHolder holder = new ViewHolder(convertView);
		holder.name.setText(myList.get(position));
		// Resource 0 clears the image, so a recycled row that was checked before loses its mark.
		holder.iv.setImageResource(map.containsKey(position) && map.get(position) ? R.drawable.check : 0);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView iv;
		public TextView name;

		public ViewHolder(View view) {
			iv = (ImageView) view.findViewById(R.id.ring_check);
			name = (TextView) view.findViewById(R.id.ring_name);
		}
	}
}
