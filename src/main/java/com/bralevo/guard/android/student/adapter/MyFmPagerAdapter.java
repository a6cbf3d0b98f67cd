package com.bralevo.guard.android.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * The pages of a tab. setOnReloadListener asks the listener at once for new pages (it hands them in
 * with setPagerItems); setting the adapter on the pager again then shows them, e.g. for another child.
 */
public class MyFmPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {
	private List<T> pagerItems;

	public interface OnReloadListener {
		void onReload();
	}

	public MyFmPagerAdapter(FragmentManager fm, List<T> pagerItems) {
		super(fm);
		this.pagerItems = pagerItems;
	}

	public void setOnReloadListener(OnReloadListener listener) {
		if (listener != null) {
			listener.onReload();
		}
	}

	public void setPagerItems(List<T> pagerItems) {
		this.pagerItems = pagerItems;
	}

	@Override
	public Fragment getItem(int position) {
		return pagerItems.get(position);
	}

	@Override
	public int getCount() {
		return pagerItems == null ? 0 : pagerItems.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
}
