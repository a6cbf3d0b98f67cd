/*
 * Fills one row per EMConversation from the list the caller passes in, reusing convertView. The
 * name comes from the contact map kept by MyApplication, keyed by the conversation user name, and
 * falls back to that name. The preview shows the last message only when it is text.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralevo.guard.android.student.MyApplication;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.domain.User;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

/** The chat conversations: who (the teacher's name when a contact), the last message and the unread count. */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	public ChatAllHistoryAdapter(Context context, int resource, List<EMConversation> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_chat_history, null);
		}
		EMConversation conversation = getItem(position);
		User user = MyApplication.getInstance().getContactList().get(conversation.getUserName());
		((TextView) convertView.findViewById(R.id.name)).setText(user != null ? user.getNick() : conversation.getUserName());
		EMMessage last = conversation.getLastMessage();
		((TextView) convertView.findViewById(R.id.message)).setText(
				last != null && last.getBody() instanceof TextMessageBody ? ((TextMessageBody) last.getBody()).getMessage() : "");
		int unread = conversation.getUnreadMsgCount();
		((TextView) convertView.findViewById(R.id.unread_msg_number)).setText(unread > 0 ? String.valueOf(unread) : "");
		return convertView;
	}
}
