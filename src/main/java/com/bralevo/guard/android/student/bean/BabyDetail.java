/*
 * Plain holder for one child's id, name, phone, avatar and school id, all public strings set by
 * the constructor.
 */
package com.bralevo.guard.android.student.bean;

public class BabyDetail {
	public String id;
	public String name;
	public String phone;
	public String avatar;
	public String schoolId;
	
	public BabyDetail(String id, String name, String phone, String avatar, String schoolId) {
		super();
		this.id = id;
		this.name = name;
		this.phone = phone;
		this.avatar = avatar;
		this.schoolId = schoolId;
	}
	
}
