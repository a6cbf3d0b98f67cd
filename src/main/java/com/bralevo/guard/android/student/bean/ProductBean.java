/*
 * Holds an entry's name and a selected flag. Myadapter2 sets the flag on a tap and reads it to
 * show the entry as selected.
 */
package com.bralevo.guard.android.student.bean;

/** An entry of BabyPopuMenuActivity's drop-down list. */
public class ProductBean {
	private String name;
	private boolean flag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
