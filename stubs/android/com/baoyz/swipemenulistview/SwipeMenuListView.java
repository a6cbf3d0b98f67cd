// Small working replacement of the SwipeMenuListView library (com.baoyz.swipemenulistview): a list built on the
// XListView replacement (me.maxwin.view.XListView, whose members the code also calls on it), each row showing its
// content and, at its right, its menu: the SwipeMenuCreator fills a SwipeMenu per row, one button per SwipeMenuItem.
// A row's menu shows when the row is swiped to the left (a swipe to the right hides it), with onSwipeStart/End.
// A click on a menu button calls OnMenuItemClickListener.onMenuItemClick(position, menu, index), position being
// the adapter's row (the header not counted) and index the item's place in the menu.
// A test deletes row N with list.performMenuItemClick(N, 0), the same path as a click on that row's first button.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;
import android.database.DataSetObserver;

import java.util.List;

import me.maxwin.view.XListView;

public class SwipeMenuListView extends XListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private int mOpenPosition = -1;
	private int mDownPosition;
	private float mDownX, mDownY;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		mOnSwipeListener = onSwipeListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenPosition = -1;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	public void performMenuItemClick(int position, int index) {
		menuItemClick(position, createMenu(), index);
	}

	private void menuItemClick(int position, SwipeMenu menu, int index) {
		showMenu(-1);
		if (mOnMenuItemClickListener != null) {
			mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
		}
	}

	private SwipeMenu createMenu() {
		SwipeMenu menu = new SwipeMenu();
		if (mMenuCreator != null) {
			mMenuCreator.create(menu);
		}
		return menu;
	}

	private void showMenu(int position) {
		mOpenPosition = position;
		invalidateViews();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			int position = mDownPosition - getHeaderViewsCount();
			if (Math.abs(dx) > Math.abs(ev.getY() - mDownY)
					&& Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& mDownPosition >= getHeaderViewsCount()
					&& mDownPosition < getCount() - getFooterViewsCount()) {
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(position);
				}
				showMenu(dx < 0 ? position : -1);
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(position);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private View menuView(final int position) {
		final SwipeMenu menu = createMenu();
		LinearLayout menuView = new LinearLayout(getContext());
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			SwipeMenuItem item = items.get(i);
			ImageView button = new ImageView(getContext());
			button.setScaleType(ImageView.ScaleType.CENTER);
			button.setBackground(item.getBackground());
			if (item.getIcon() != 0) {
				button.setImageResource(item.getIcon());
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuItemClick(position, menu, index);
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		menuView.setVisibility(position == mOpenPosition ? View.VISIBLE : View.GONE);
		return menuView;
	}

	/** Wraps the caller's adapter: each row is its content view followed by its menu. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
			if (row == null) {
				row = new LinearLayout(getContext());
			} else {
				row.removeAllViews();
			}
			row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(menuView(position), new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
