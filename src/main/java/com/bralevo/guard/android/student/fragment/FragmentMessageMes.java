/*
 * Lists the chat conversations that hold messages, newest last message first, and opens
 * ChatActivity for the tapped one. refresh rebuilds the list on resume and on being shown while
 * not hidden. It also runs when FragmentMessageKefu loads new contacts and on each chat event
 * received between onResume and onStop. Single chats get the teacher's name and avatar from
 * MyApplication's contact map when the account is in it.
 */
package com.bralevo.guard.android.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.ChatActivity;
import com.bralevo.guard.android.student.adapter.ChatAllHistoryAdapter;
import com.bralevo.guard.android.student.domain.User;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息页：与老师的会话，最近的在前
 */
public class FragmentMessageMes extends BaseFragment implements EMEventListener {
	private ListView listView;
	private ChatAllHistoryAdapter adapter;
	/**
	 * The adapter holds this same list object, so refresh must change it in place rather than
	 * assign a new list.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private boolean hidden;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_mes, container, false);
		MyApplication.hxSDKHelper.loginChat();
		listView = (ListView) view.findViewById(R.id.list);
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		adapter = new ChatAllHistoryAdapter(mContext, 1, conversationList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = adapter.getItem(position);
				String username = conversation.getUserName();
				Intent intent = new Intent(mContext, ChatActivity.class);
				// For a group conversation the user name is the group id.
				if (conversation.isGroup()) {
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", username);
				} else {
					User user = MyApplication.getInstance().getContactList().get(username);
					// A sender missing from the contact map still opens the chat, with only the
					// account.
					if (user != null) {
						intent.putExtra("TeacherName", user.getNick());
						intent.putExtra("avatarTeacher", user.getAvatar());
					}
					intent.putExtra("userId", username);
				}
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * 刷新会话列表
	 */
	public void refresh() {
		// FragmentMessageKefu can call this before this fragment's view exists. The adapter is
		// still null then, so nothing is done.
		if (adapter == null) {
			return;
		}
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Recorded so that onResume skips the reload while the fragment is hidden.
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Events reach this fragment only between this call and the unregister in onStop.
		EMChatManager.getInstance().registerEventListener(this);
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onStop();
	}

	// 新消息到了：刷新列表
	@Override
	public void onEvent(EMNotifierEvent event) {
		// The list and adapter are changed on the UI thread. With no activity attached, the event
		// is dropped.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}

	/**
	 * 有消息的会话，按最后一条消息的时间排序
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Only conversations with at least one message are kept, so each listed one has a last
			// message for the sort to read.
			if (conversation.getMsgCount() > 0) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				// b is compared before a, so larger times, the newest, sort first. Long.compare
				// avoids the overflow that subtracting two long times could cause.
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		return list;
	}
}
