// Stand-in for the Easemob chat SDK 2.x (the chat service): one message of a conversation, sent by the logged-in
// user (createSendMessage) or received from another user.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {
	public enum Type {
		TXT, FILE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Status {
		CREATE, SUCCESS, FAIL
	}

	public Direct direct;
	public Status status = Status.CREATE;
	private final Type type;
	private final String msgId = UUID.randomUUID().toString();
	private ChatType chatType = ChatType.Chat;
	private String from;
	private String to;
	private long msgTime = System.currentTimeMillis();
	private MessageBody body;

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	static EMMessage createReceiveMessage(Type type, String from, String to) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE);
		message.from = from;
		message.to = to;
		message.status = Status.SUCCESS;
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	// The receiver of a message being sent: a user name (or a group id for a group chat).
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}
}
