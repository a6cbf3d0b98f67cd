/*
 * Public-field record of one video: file path, title, size, ID and duration.
 */
package com.bralevo.guard.android.student.domain;

public class VideoEntity {
	public String filePath;
	public String title;
	public int size;
	public int ID;
	public int duration;
}
