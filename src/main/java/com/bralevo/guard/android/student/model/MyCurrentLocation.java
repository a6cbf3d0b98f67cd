/*
 * Position record whose constructor fills three public fields; callers read or overwrite them
 * directly, and nothing checks their ranges.
 */
package com.bralevo.guard.android.student.model;

/** The phone's own position and city. */
public class MyCurrentLocation {
	public double latitude;
	public double longitude;
	public String city;

	public MyCurrentLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}
}
