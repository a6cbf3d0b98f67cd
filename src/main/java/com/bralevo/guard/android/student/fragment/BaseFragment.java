package com.bralevo.guard.android.student.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/** The base of the tabs and pages: mContext is the activity, set when the fragment is attached. */
public class BaseFragment extends Fragment {
	protected Context mContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}
}
