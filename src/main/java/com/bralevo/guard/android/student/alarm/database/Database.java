/*
 * Stores reminders in one SQLite table through a single helper made by init, which must run before
 * any static call. Days are stored as a seven-character string of 1s and 0s, Monday first, and
 * turned back into flags when read. getAll loads every row in id order.
 */
package com.bralevo.guard.android.student.alarm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralevo.guard.android.student.alarm.Alarm;

import java.util.ArrayList;
import java.util.List;

/** The pick-up reminders in SQLite (values passed as parameters). */
public class Database extends SQLiteOpenHelper {
	/**
	 * Stays null until init runs. The static methods use it directly.
	 */
	private static Database instance;

	private Database(Context context) {
		super(context, "alarm.db", null, 1);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			// The application context is kept so the helper does not hold on to an activity.
			instance = new Database(context.getApplicationContext());
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, active INTEGER, hour INTEGER,"
				+ " minute INTEGER, days TEXT, label TEXT, place TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static long create(Alarm alarm) {
		long id = instance.getWritableDatabase().insert("alarm", null, values(alarm));
		// The new row id is written back so later update and deleteEntry calls can find the row.
		// insert returns -1 on failure, and that value is stored as the id too.
		alarm.setId((int) id);
		return id;
	}

	public static int update(Alarm alarm) {
		// Returns the number of rows changed, which is 0 when no row has this id.
		return instance.getWritableDatabase().update("alarm", values(alarm), "_id = ?",
				new String[] { String.valueOf(alarm.getId()) });
	}

	public static int deleteEntry(Alarm alarm) {
		return instance.getWritableDatabase().delete("alarm", "_id = ?", new String[] { String.valueOf(alarm.getId()) });
	}

	public static List<Alarm> getAll() {
		List<Alarm> list = new ArrayList<Alarm>();
		Cursor c = instance.getReadableDatabase().query("alarm", null, null, null, null, null, "_id");
		while (c.moveToNext()) {
			Alarm alarm = new Alarm();
			alarm.setId(c.getInt(c.getColumnIndex("_id")));
			alarm.setAlarmActive(c.getInt(c.getColumnIndex("active")) == 1);
			alarm.setAlarmTime(c.getInt(c.getColumnIndex("hour")), c.getInt(c.getColumnIndex("minute")));
			String days = c.getString(c.getColumnIndex("days"));
			boolean[] repeat = new boolean[7];
			for (int i = 0; i < 7; i++) {
				// For example, "1010000" gives Monday and Wednesday. Any character other than 1
				// counts as off.
				repeat[i] = days.charAt(i) == '1';
			}
			alarm.setDays(repeat);
			alarm.setAlarmLabel(c.getString(c.getColumnIndex("label")));
			alarm.setAlarmPlace(c.getString(c.getColumnIndex("place")));
			list.add(alarm);
		}
		c.close();
		return list;
	}

	private static ContentValues values(Alarm alarm) {
		ContentValues v = new ContentValues();
		v.put("active", alarm.getAlarmActive());
		v.put("hour", alarm.getHour());
		v.put("minute", alarm.getMinute());
		StringBuilder days = new StringBuilder();
		for (boolean day : alarm.getDays()) {
			// Monday comes first, so Monday and Friday give "1000100".
			days.append(day ? '1' : '0');
		}
		v.put("days", days.toString());
		v.put("label", alarm.getAlarmLabel());
		v.put("place", alarm.getAlarmPlace());
		return v;
	}
}
