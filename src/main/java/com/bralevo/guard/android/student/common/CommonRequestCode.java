/*
 * Two fixed integer request codes, 0 and 1, for telling activity results apart.
 */
package com.bralevo.guard.android.student.common;

public class CommonRequestCode {
	public static final int CHOOSE_STUDENT_CODE = 0;
	public static final int STUDENT_DETAIL_REQUEST_CODE = 1;
}
