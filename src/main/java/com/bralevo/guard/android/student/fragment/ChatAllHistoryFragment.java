package com.bralevo.guard.android.student.fragment;

/** The chat history page type that FragmentHome keeps a field of; the messages tab shows it. */
public class ChatAllHistoryFragment extends BaseFragment {
}
