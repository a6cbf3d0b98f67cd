package com.bralevo.guard.android.student.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	/** True for null, "", blanks only and the text "null". */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static boolean isPhone(String phone) {
		return ToolLinlUtils.isMobileNO(phone);
	}

	/** Now, written in the given pattern. */
	public static String getDataTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
