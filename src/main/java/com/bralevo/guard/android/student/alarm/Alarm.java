/*
 * Holds one reminder's time of day, weekly repeat flags and texts, formats them for display, and
 * works out when it fires next. getNextTime starts from today at the set hour and minute. It then
 * steps one day at a time until that moment is after now and falls on a chosen weekday.
 */
package com.bralevo.guard.android.student.alarm;

import java.util.Calendar;

/** A pick-up reminder: a time of day, the days it repeats on (none: every day), a place and a label. */
public class Alarm {
	/**
	 * Indexed like days, with Monday at 0 through Sunday at 6.
	 */
	private static final String[] DAY_NAMES = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	private int id;
	private boolean alarmActive = true;
	private int hour;
	private int minute;
	/** Monday first. */
	private boolean[] days = new boolean[7];
	private String alarmLabel = "";
	private String alarmPlace = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returned as 1 or 0, the form the reminder table stores in its active column.
	 */
	public int getAlarmActive() {
		return alarmActive ? 1 : 0;
	}

	public void setAlarmActive(boolean alarmActive) {
		this.alarmActive = alarmActive;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setAlarmTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public String getAlarmTimeString() {
		// Zero-padded, so hour 7 and minute 5 give 07:05.
		return String.format("%02d:%02d", hour, minute);
	}

	public boolean[] getDays() {
		return days;
	}

	/**
	 * Stores the array it is given. It needs seven entries, because the day loops read indexes 0
	 * to 6.
	 */
	public void setDays(boolean[] days) {
		this.days = days;
	}

	public String getRepeatDaysString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			if (days[i]) {
				sb.append(sb.length() > 0 ? " " : "").append(DAY_NAMES[i]);
			}
		}
		return sb.toString();
	}

	public String getAlarmLabel() {
		return alarmLabel;
	}

	public void setAlarmLabel(String alarmLabel) {
		this.alarmLabel = alarmLabel;
	}

	public String getAlarmPlace() {
		return alarmPlace;
	}

	public void setAlarmPlace(String alarmPlace) {
		this.alarmPlace = alarmPlace;
	}

	/** The first time after now at which this reminder fires. */
	public long getNextTime(long now) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// An empty repeat string means no day is set, so every day qualifies.
		boolean everyDay = getRepeatDaysString().isEmpty();
		// Calendar's DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and (d + 5) % 7 maps Monday 2
		// to 0 and Sunday 1 to 6. For example, an 08:00 reminder with only Wednesday set, checked
		// Monday at 09:00, steps to Tuesday and then Wednesday 08:00.
		while (c.getTimeInMillis() <= now || !(everyDay || days[(c.get(Calendar.DAY_OF_WEEK) + 5) % 7])) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTimeInMillis();
	}
}
