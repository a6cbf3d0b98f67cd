package com.bralevo.guard.android.student.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 时间选择：two wheels, the hour (mWheelHour, 00-23) and the minute (mWheelMinute, 00-59), set to
 * now. The wheels of the picker made last are kept in the static fields the screens read.
 */
public class TimePicker extends LinearLayout {
	public static Wheel mWheelHour;
	public static Wheel mWheelMinute;

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		Calendar now = Calendar.getInstance();
		mWheelHour = new Wheel(context, 24, now.get(Calendar.HOUR_OF_DAY));
		mWheelMinute = new Wheel(context, 60, now.get(Calendar.MINUTE));
		addView(mWheelHour);
		TextView colon = new TextView(context);
		colon.setText(":");
		addView(colon);
		addView(mWheelMinute);
	}

	/** A wheel of the two-digit numbers 00 to count - 1. */
	public static class Wheel extends NumberPicker {

		public Wheel(Context context, int count, int value) {
			super(context);
			String[] texts = new String[count];
			for (int i = 0; i < count; i++) {
				texts[i] = String.format("%02d", i);
			}
			setMinValue(0);
			setMaxValue(count - 1);
			setDisplayedValues(texts);
			setValue(value);
		}

		public String getSelectedText() {
			return getDisplayedValues()[getValue()];
		}
	}
}
