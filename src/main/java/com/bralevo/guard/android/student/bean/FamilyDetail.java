package com.bralevo.guard.android.student.bean;

/** One member of the chosen child's family as the family lists show it. */
public class FamilyDetail {
	public String id;
	public String phone;
	public String avatar;
	public String identity;
	public String is_admin;
	public String is_self;

	public FamilyDetail(String id, String phone, String avatar, String identity, String is_admin, String is_self) {
		this.id = id;
		this.phone = phone;
		this.avatar = avatar;
		this.identity = identity;
		this.is_admin = is_admin;
		this.is_self = is_self;
	}
}
