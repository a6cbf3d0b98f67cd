package com.bralevo.guard.android.student.domain;

/** A photo of a camera: its picture's URL and when it was taken. */
public class ConferenceEntity {
	private String url;
	private String time;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
