/*
 * Draws the shown month as a header row of weekday names plus rows of seven cells, and rebuilds
 * every child view through show() whenever the month or the selection changes. Each day cell's tag
 * is that day's Date; onClick reads it, updates the selection, redraws and then calls the
 * listener. The selection is kept as dates, so it is still highlighted after paging to another
 * month and back.
 */
package com.bralevo.guard.android.student.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历：one month as rows of seven days (Sunday first). A tap on a day selects it and calls the
 * listener; with setSelectMore(true) a second tap on a later day ends a range.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private final Calendar month = Calendar.getInstance();
	private boolean selectMore;
	private Date selectedStartDate;
	private Date selectedEndDate;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setCalendarData(new Date());
	}

	/** Shows the month of date. */
	public void setCalendarData(Date date) {
		month.setTime(date);
		// Moving to the first day at midnight lets show() read the weekday the month starts on,
		// and gives every cell date the same time of day, so range checks compare whole days.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.set(Calendar.HOUR_OF_DAY, 0);
		month.set(Calendar.MINUTE, 0);
		month.set(Calendar.SECOND, 0);
		month.set(Calendar.MILLISECOND, 0);
		show();
	}

	/** The month shown as "year-month", e.g. "2015-1". */
	public String getYearAndmonth() {
		return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
	}

	public String clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		show();
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		show();
		return getYearAndmonth();
	}

	public boolean isSelectMore() {
		return selectMore;
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private void show() {
		removeAllViews();
		LinearLayout row = row();
		for (String w : WEEK) {
			row.addView(cell(w));
		}
		// DAY_OF_WEEK is 1 for Sunday, so this is the number of empty cells before day 1.
		int blank = month.get(Calendar.DAY_OF_WEEK) - 1;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The cell count is rounded up to full weeks: a 31-day month starting on Wednesday has
		// blank 3, and (3+31+6)/7*7 = 35 cells make five rows.
		for (int i = 0; i < (blank + days + 6) / 7 * 7; i++) {
			if (i % 7 == 0) {
				row = row();
			}
			int day = i - blank + 1;
			TextView cell = cell(day < 1 || day > days ? "" : String.valueOf(day));
			if (day >= 1 && day <= days) {
				Calendar c = (Calendar) month.clone();
				c.set(Calendar.DAY_OF_MONTH, day);
				cell.setTag(c.getTime());
				cell.setOnClickListener(this);
				// Inclusive range test; the end date is set whenever the start is, so it is not
				// null here.
				if (selectedStartDate != null && !c.getTime().before(selectedStartDate) && !c.getTime().after(selectedEndDate)) {
					cell.setBackgroundColor(Color.rgb(0x3F, 0x9F, 0xE0));
					cell.setTextColor(Color.WHITE);
				}
			}
			row.addView(cell);
		}
	}

	private LinearLayout row() {
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView cell(String text) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 16, 0, 16);
		cell.setTextColor(Color.BLACK);
		// Width 0 with weight 1 splits each row evenly among its seven cells.
		cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return cell;
	}

	@Override
	public void onClick(View v) {
		Date downDate = (Date) v.getTag();
		// Identity, not equality: start and end are the same object only after a single-day tap,
		// so a second tap on a later day makes a range. An earlier or same-day tap, or any tap
		// after a finished range, starts over.
		if (selectMore && selectedStartDate != null && selectedStartDate == selectedEndDate
				&& downDate.after(selectedStartDate)) {
			selectedEndDate = downDate;
		} else {
			selectedStartDate = downDate;
			selectedEndDate = downDate;
		}
		show();
		if (onItemClickListener != null) {
			onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
		}
	}
}
