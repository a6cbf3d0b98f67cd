/*
 * Holds one attendance record as public string fields set once by the constructor: where and when
 * it happened, its id, name, school address, type, and x and y values.
 */
package com.bralevo.guard.android.student.bean;

public class BabyAttend{

	public String address;
	public String createTime;
	public String id;
	public String name;
	public String schoolAddress;
	public String type;
	public String x;
	public String y;

	public BabyAttend(String address, String createTime, String id, String name, String schoolAddress, String type, String x, String y) {
		super();
		this.address = address;
		this.createTime = createTime;
		this.id = id;
		this.name = name;
		this.schoolAddress = schoolAddress;
		this.type = type;
		this.x = x;
		this.y = y;
	}
	
	
}
