/*
 * Holds a process-wide static map of remaining times keyed by string.
 */
package com.bralevo.guard.android.student.utils;

import android.app.Application;

import java.util.Map;

public class TimeUtils extends Application {

	// 全局变量 剩余时间
	public static Map<String, Long> map;
}
