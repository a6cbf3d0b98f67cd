package com.bralevo.guard.android.student.bean;

/** One attendance record of a child as the lists show it. */
public class CheckList {
	public String address;
	public String createTime;
	public String id;
	public String name;
	public String type;
	public String avatar;

	public CheckList(String address, String createTime, String id, String name, String type, String avatar) {
		this.address = address;
		this.createTime = createTime;
		this.id = id;
		this.name = name;
		this.type = type;
		this.avatar = avatar;
	}
}
