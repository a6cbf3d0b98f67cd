/*
 * Converts between yyyy-MM-dd strings and epoch milliseconds in the device's default time zone,
 * and asks the server for its current date. Results pass through static fields shared by every
 * caller, so a call can return a value left by an earlier one.
 */
package com.bralevo.guard.android.student.utils;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日期处理工具类
 */
public class DateUtil {
	private static String dateStr;
	private static Date date;
	private static long time;

	/**
	 * On a ParseException the stack trace is printed and the method returns the time from the last
	 * successful parse, or 0 if no parse has succeeded yet.
	 */
	public static long dateToLong(String in) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		try {
			date = format.parse(in);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;

	}

	public static String MmToDate(long in) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(in);
		System.out.println(formatter.format(calendar.getTime()));
		return formatter.format(calendar.getTime());
	}

	/**
	 * The request is asynchronous, so the method returns dateStr as it stood when called: the date
	 * stored by an earlier successful response, or null before any response.
	 */
	public static String GetDateStr(final Context context) {
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(context, HttpUtil.URL + "/public/now", params,
				new HttpUtil.HttpCallBack() {
					
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						obj.optString("msg");
						if (code.equals("0")) {
							String data = obj.optString("data");
							try {
								JSONObject j = new JSONObject(data);
								String year = j.optString("year");
								String month = j.optString("month");
								// Single-digit parts are left-padded, so month 3 and day 7 become
								// 03 and 07, matching the yyyy-MM-dd form that dateToLong parses.
								if (month.length() == 1) {
									month = "0"+month;
								}
								String day = j.optString("day");
								if (day.length() == 1) {
									day = "0"+day;
								}
								
								dateStr = year + "-" + month + "-"
										+ day;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFail() {
						ToastUtil.show("SHIBAI");
					}

				});
		return dateStr;
	}
}
