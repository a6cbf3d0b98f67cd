/*
 * Lets the user pick a pickup date on a single-select CalendarView and a time on TimePicker, then
 * saves both and opens ChooseClass_1Activity. onCreate reads studentId and studentName from the
 * "names" preferences and builds the yyyy-MM-dd formatter before calling itiVeiw and itidata,
 * because both use that formatter. The calendar listener records the tapped day in mDownDate and
 * downDate2. On next, onClick writes date, dateStr, times and date_show back to the same
 * preferences, falling back to today when no day was tapped. The arrow buttons page the calendar
 * and refresh the month header.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.CalendarView;
import com.bralevo.guard.android.student.ui.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeituoChoese extends BaseActivity implements View.OnClickListener {
	private TimePicker timepick;
	private ImageButton calendarLeft;
	private TextView calendarCenter;
	private ImageButton calendarRight;
	private CalendarView calendar;
	/**
	 * Shared yyyy-MM-dd formatter, used for the toasts, for the stored dateStr and for cutting the
	 * current time down to midnight.
	 */
	private SimpleDateFormat format;
	private Date curDate;
	private Date today;
	private Date today2;
	private String times;
	private String monthStr;
	private String dayStr;
	/**
	 * Set together with mDownDate by the calendar listener; a null mDownDate is how onClick tells
	 * that no day was tapped.
	 */
	private Date downDate2;
	private String mDownDate;
	private SharedPreferences sh;
	private String studentID;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wei_tuo_time);
		// Kept as a field because onClick writes the chosen date and time into this same "names"
		// file.
		sh = this.getSharedPreferences("names", MODE_PRIVATE);
		
		studentID = sh.getString("studentId", null);
		System.out.println("studentID=="+studentID);
		name = sh.getString("studentName", null);
		System.out.println("name=="+name);
		format = new SimpleDateFormat("yyyy-MM-dd");
		itiVeiw();
		itidata();
	}

	private void itiVeiw() {
		timepick = (TimePicker) findViewById(R.id.time);
		calendar = (CalendarView) findViewById(R.id.calendar);
		calendar = (CalendarView) findViewById(R.id.calendar);
		// Single-select mode sends the listener into its else branch, so only the one tapped day
		// in downDate is reported.
		calendar.setSelectMore(false);
		calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton) findViewById(R.id.calendarRight);
		TextView title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("委托接送时间");
		TextView next = (TextView) findViewById(R.id.submit);
		next.setText("下一步");
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(this);
		calendarLeft.setOnClickListener(this);
		calendarRight.setOnClickListener(this);
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date selectedStartDate,
					Date selectedEndDate, Date downDate) {
				if (calendar.isSelectMore()) {
					Toast.makeText(
							getApplicationContext(),
							format.format(selectedStartDate) + "-"
									+ format.format(selectedEndDate),
							Toast.LENGTH_SHORT).show();
				} else {
					// The string form is saved later as dateStr, and downDate2 keeps the Date for
					// the millisecond value and the display text.
					mDownDate = format.format(downDate);
					downDate2 = downDate;
					Toast.makeText(getApplicationContext(),
							format.format(downDate), Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	private void itidata() {
		try {
			// Formatting and then parsing drops the time of day, so a call at 14:35 passes that
			// same day at 00:00 to the calendar.
			Date date = format.parse(format.format(new Date()));
			calendar.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// getYearAndmonth yields a dash-separated year and month; the header shows the first two
		// parts followed by 月.
		String[] ya1 = calendar.getYearAndmonth().split("-");
		calendarCenter.setText(ya1[0] + "-" + ya1[1] + "月");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 下一步
		case R.id.submit:

			// Hour and minute are read from static wheels on TimePicker and joined as hour:minute.
			times = TimePicker.mWheelHour.getSelectedText() + ":"
					+ TimePicker.mWheelMinute.getSelectedText();
			SharedPreferences.Editor edit = sh.edit();
			if (mDownDate == null) {

				Time time = new Time();
				time.setToNow(); // 取得系统时间
				int year = time.year;
				// Time.month is zero-based, so March arrives as 2 and becomes 3 here.
				int month = time.month + 1;
				int day = time.monthDay;
				// A single digit gains a leading zero, so month 3 becomes "03" while day 12 stays
				// "12", matching the yyyy-MM-dd layout that the other branch saves as dateStr.
				if (String.valueOf(month).length() == 1) {
					monthStr = 0 + "" + month;
				} else {
					monthStr = month + "";
				}
				if (String.valueOf(day).length() == 1) {
					dayStr = 0 + "" + day;
				} else {
					dayStr = day + "";
				}
				int minute = time.minute;
				int hour = time.hour;
				int second = time.second;

				String getDateStr = year + "-" + monthStr + "-" + dayStr;
				String getDateStr_show = year + "年" + monthStr + "月" + dayStr
						+ "日";
				try {
					// today2 becomes today at midnight, and its millisecond value is stored under
					// "date".
					today2 = format.parse(getDateStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				edit.putLong("date", today2.getTime());
				edit.putString("dateStr", getDateStr);
				edit.putString("times", times);
				edit.putString("date_show", getDateStr_show);
			} else {
				Log.d("WeituoChoose", "用户选择的日期是---------:"
						+ downDate2);
				Calendar cal = Calendar.getInstance();
				cal.setTime(downDate2);
				// Month and day come straight from Calendar without padding, so the 5th of March
				// reads 3月5日, not the zero-padded form the today branch builds.
				String getDateStr_show = cal.get(Calendar.YEAR) + "年"
						+ (cal.get(Calendar.MONTH) + 1) + "月"
						+ cal.get(Calendar.DATE) + "日";
				Log.d("WeituoChoose", "用户选择的日期是---------:"
						+ getDateStr_show);
				edit.putString("date_show", getDateStr_show);
				edit.putLong("date", downDate2.getTime());
				edit.putString("dateStr", mDownDate);
				edit.putString("times", times);
			}
			// commit writes synchronously, so the values are saved before the next activity
			// starts.
			edit.commit();
			Intent intent = new Intent(WeituoChoese.this,
					ChooseClass_1Activity.class);
			intent.putExtra("studentID", studentID);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		case R.id.calendarLeft:

			// The string returned from paging the calendar is split and shown in the same header
			// format that itidata uses.
			String leftYearAndmonth = calendar.clickLeftMonth();
			String ya[] = leftYearAndmonth.split("-");
			calendarCenter.setText(ya[0] + "-" + ya[1] + "月");
			break;
		case R.id.calendarRight:
			String rightYearAndmonth = calendar.clickRightMonth();
			String y[] = rightYearAndmonth.split("-");
			calendarCenter.setText(y[0] + "-" + y[1] + "月");
			break;
		}
	}

	/**
	 * Finishes this screen without saving the selection.
	 */
	public void back(View v) {
		finish();
	}
}
