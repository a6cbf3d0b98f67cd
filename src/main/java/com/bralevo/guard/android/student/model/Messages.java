/*
 * Plain holder for one message as four strings, filled through its setters and read back through
 * its getters, with no checks on any value.
 */
package com.bralevo.guard.android.student.model;

/** 一条绑定邀请信息 (public/getBindMessage): id, 内容, 时间, 状态 ("0" 未处理, "1" 已处理). */
public class Messages {
	/**
	 * Fields not set through a setter stay null; nothing here gives them a default.
	 */
	private String id;
	private String text;
	private String time;
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
