/*
 * A full-width popup that lists strings in a grid, passes the tapped item's index to an
 * OnSelectItem callback and then closes. Both constructors delegate to Popup, which inflates the
 * layout, sets the title, picks a column count from the list size, connects the adapter and click
 * listeners and configures the window. The popup closes on the cancel button, on an item tap, or
 * on a touch released above pop_layout.
 */
package com.bralevo.guard.android.student.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.utils.ListItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ShowPopup类 用法 new PopupWindowLin(getApplicationContext(), list, new
 * PopupWindowLin.OnSelectItem() {
 * 
 * @Override public void onIndex(int index) { } });
 */
public class PopupWindowLin extends PopupWindow {

	private GridViewLin mGridViewLin = null;
	private PopupAdapter mPopupAdapter = null;

	/**
	 * Uses a fixed two-entry list for choosing a picture source, so index 0 is the album and index
	 * 1 the camera, with a 14sp title instead of 20sp.
	 */
	public PopupWindowLin(Context context, OnSelectItem onSelectItem) {
		List<String> list = new ArrayList<String>();
		list.add("本地相册");
		list.add("拍照");
		Popup(context, list, onSelectItem, "请选择上传图片来源", 14);
	}

	public PopupWindowLin(Context context, List<String> list,
			OnSelectItem onSelectItem) {
		Popup(context, list, onSelectItem, "请选择", 20);
	}

	private void Popup(Context context, List<String> list,
			final OnSelectItem onSelectItem, String text, float titleSize) {
		final View mView = View.inflate(context, R.layout.popupwindow_lin, null);
		mView.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		TextView tv_popupTitle = (TextView) mView
				.findViewById(R.id.tv_popupTitle);
		tv_popupTitle.setText(text);
		tv_popupTitle.setTextSize(titleSize);
		mGridViewLin = (GridViewLin) mView.findViewById(R.id.gridView1);
		int listSize = list.size();
		// Under 6 items gives 1 column, 6 to 12 give 2 and 13 or more give 3, so a list of 8 shows
		// in 2 columns.
		if (listSize < 6) {
			mGridViewLin.setNumColumns(1);
		} else if (listSize >= 13) {
			mGridViewLin.setNumColumns(3);
		} else {
			mGridViewLin.setNumColumns(2);
		}
		mPopupAdapter = new PopupAdapter(context);
		mPopupAdapter.setList(list);
		mGridViewLin.setAdapter(mPopupAdapter);
		mGridViewLin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The callback may be null; index is the grid position and matches the order of
				// the list passed in.
				if (onSelectItem != null)
					onSelectItem.onIndex(index);
				dismiss();
			}
		});
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(com.bralevo.guard.android.student.R.style.PopupAnimation);
		// Alpha 0xb0 is 176 of 255, roughly 69 percent opaque black behind the content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The touch position is read in the root view's coordinates, so a release above
				// the top of pop_layout, on the dimmed area, closes the popup; returning true
				// consumes every touch on the root view.
				int height = mView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	public interface OnSelectItem {
		public void onIndex(int position);
	}

	/**
	 * 适配器
	 */
	class PopupAdapter extends ListItemAdapter<String> {
		public PopupAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			// Recycled rows keep their TextView in the tag, which avoids another findViewById;
			// context and myList come from ListItemAdapter.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.view_textview_item,
						null);
				tv = (TextView) convertView.findViewById(R.id.tv_msg);
				convertView.setTag(tv);
			} else {
				tv = (TextView) convertView.getTag();
			}
			tv.setText(myList.get(position));
			return convertView;
		}
	}
}
