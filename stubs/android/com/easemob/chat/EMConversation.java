// Stand-in for the Easemob chat SDK 2.x (the chat service): the messages exchanged with one user (or group), in
// order, and how many received ones are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unread;

	public EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void addMessage(EMMessage message) {
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			unread++;
		}
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public void resetUnreadMsgCount() {
		unread = 0;
	}

	public boolean isGroup() {
		return !messages.isEmpty() && messages.get(0).getChatType() == EMMessage.ChatType.GroupChat;
	}
}
