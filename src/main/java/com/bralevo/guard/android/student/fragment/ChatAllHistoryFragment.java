package com.bralevo.guard.android.student.fragment;

/** The chat history page type that FragmentHome keeps a field of (the messages tab lists the chats with FragmentMessageMes). */
public class ChatAllHistoryFragment extends BaseFragment {
}
