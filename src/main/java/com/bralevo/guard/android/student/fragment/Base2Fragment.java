package com.bralevo.guard.android.student.fragment;

/** The base of the tabs that use getActivity() rather than mContext. */
public class Base2Fragment extends BaseFragment {
}
