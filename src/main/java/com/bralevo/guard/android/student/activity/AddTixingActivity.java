/*
 * Builds one Alarm from the form when save is tapped: the picker's hour and minute, seven repeat
 * flags read from the checkboxes, and the trimmed place and label text. The alarm is stored
 * through Database, AlarmReceiver.schedule is called after that, and the screen closes. The back
 * control closes the screen without saving.
 */
package com.bralevo.guard.android.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.alarm.Alarm;
import com.bralevo.guard.android.student.alarm.AlarmReceiver;
import com.bralevo.guard.android.student.alarm.database.Database;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;

/** A new pick-up reminder (opened with type "2"): time, place, repeat days and label. */
public class AddTixingActivity extends UIFragmentActivity implements View.OnClickListener {
	/**
	 * Checkbox ids in the order their flags go into the days array, so days[0] comes from day1;
	 * the loop in onClick reads exactly these seven entries.
	 */
	private static final int[] DAY_IDS = { R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6,
			R.id.day7 };
	private TimePicker timePicker;
	private EditText place;
	private EditText label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_add_tixing);
		((TextView) findViewById(R.id.title_textView)).setText("添加提醒");
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		timePicker.setIs24HourView(true);
		place = (EditText) findViewById(R.id.et_place);
		label = (EditText) findViewById(R.id.et_label);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		Alarm alarm = new Alarm();
		alarm.setAlarmTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		boolean[] days = new boolean[7];
		for (int i = 0; i < 7; i++) {
			days[i] = ((CheckBox) findViewById(DAY_IDS[i])).isChecked();
		}
		alarm.setDays(days);
		alarm.setAlarmPlace(place.getText().toString().trim());
		alarm.setAlarmLabel(label.getText().toString().trim());
		// Database.init is called before create on every save, and scheduling is requested only
		// after the new alarm has been stored.
		Database.init(this);
		Database.create(alarm);
		AlarmReceiver.schedule(this);
		finish();
	}
}
