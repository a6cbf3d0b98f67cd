/*
 * Follows the school screens: from attendance detail to a teacher's page, from a school's class
 * lists to a class and its students, and a teacher with no shares. Teacher pages are checked
 * through their TeacherHomeAdapter, unwrapped from the list's HeaderViewListAdapter. The expected
 * share count comes from the test server's share list.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bralevo.guard.android.student.activity.AttendanceDetailActivity;
import com.bralevo.guard.android.student.activity.ChatActivity;
import com.bralevo.guard.android.student.activity.ClassInfoActivity;
import com.bralevo.guard.android.student.activity.ClassStudentLstActivity;
import com.bralevo.guard.android.student.activity.HomeActivity;
import com.bralevo.guard.android.student.activity.StudentClassesOfSchoolActivity;
import com.bralevo.guard.android.student.activity.StudentSchoolListActivity;
import com.bralevo.guard.android.student.activity.TeacherDetailInfoActivity;
import com.bralevo.guard.android.student.activity.TeacherHomeActivity;
import com.bralevo.guard.android.student.adapter.TeacherHomeAdapter;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;

public class SchoolTest extends AppTestCase {

	/**
	 * The list has header or footer views, so ListView wraps its adapter in a
	 * HeaderViewListAdapter; getWrappedAdapter returns the TeacherHomeAdapter beneath it.
	 */
	static TeacherHomeAdapter shares(Activity teacher) {
		ListView list = (ListView) teacher.findViewById(R.id.lv_teacher_home);
		return (TeacherHomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void teacherPageFromAttendanceDetailListsSharesAndDetail() {
		login();
		HomeActivity home = AttendanceTest.home("101");
		AttendanceTest.page(home, 2).performItemClick(null, 0, 0);
		Activity detail = next(home, AttendanceDetailActivity.class);
		click(detail, R.id.imageView2);
		TeacherHomeActivity teacher = next(detail, TeacherHomeActivity.class);
		ListView list = (ListView) teacher.findViewById(R.id.lv_teacher_home);
		List<HashMap<String, Object>> rows = shares(teacher).getList();
		// Counts the server's shares whose teacherId is 21; the page must list exactly that many
		// rows.
		int n = 0;
		for (JsonElement e : server.list("shares")) {
			n += e.getAsJsonObject().get("teacherId").getAsString().equals("21") ? 1 : 0;
		}
		assertEquals(n, rows.size());
		assertEquals("今天的语文课大家都很认真", rows.get(0).get("content"));
		// Row 0 of the wrapped adapter is the first share; its first image's content description
		// is the full image URL.
		ViewGroup images = (ViewGroup) shares(teacher).getView(0, null, list).findViewById(R.id.images);
		assertEquals("http://203.0.113.1:8080/weishi/img/share1.png", images.getChildAt(0).getContentDescription());
		click(teacher, R.id.liaotian);
		// The chat button starts ChatActivity with the teacher's user id.
		Intent chat = shadowOf(teacher).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900000021", chat.getStringExtra("userId"));
		// Position 1 of the outer adapter, which counts the header, is the first share row; its
		// avatar opens the teacher detail screen.
		list.getAdapter().getView(1, null, list).findViewById(R.id.siv_img).performClick();
		Activity info = next(teacher, TeacherDetailInfoActivity.class);
		assertEquals("王老师", text(info, R.id.name));
		assertEquals("13900000021", text(info, R.id.teacher_tel));
		assertEquals("一年级一班", text(info, R.id.teacher_class));
		assertEquals("班主任", text(info, R.id.teacher_job));
	}

	@Test
	public void schoolClassListOpensClassWithTeachersAndStudents() {
		login();
		Intent child = new Intent().putExtra("studentID", "101").putExtra("schoolname", "阳光小学");
		Activity other = Robolectric.buildActivity(StudentClassesOfSchoolActivity.class, child).setup().get();
		settle();
		((ListView) other.findViewById(R.id.class_list)).performItemClick(null, 1, 1);
		// Row 1 of the other-classes list must pass classID 12 to the screen it starts.
		assertEquals("12", shadowOf(other).getNextStartedActivity().getStringExtra("classID"));
		Activity school = Robolectric.buildActivity(StudentSchoolListActivity.class, child).setup().get();
		settle();
		((ListView) school.findViewById(R.id.class_list)).performItemClick(null, 0, 0);
		// Row 0 of the school's class list opens class info with head teacher, assistant, no
		// schedule and one student.
		Activity clazz = next(school, ClassInfoActivity.class);
		assertEquals("一年级一班", text(clazz, R.id.title_textView));
		assertEquals("王老师", text(clazz, R.id.headteacher));
		assertEquals("刘老师", text(clazz, R.id.assistant));
		assertEquals("暂无", text(clazz, R.id.scheduled));
		assertEquals("1", text(clazz, R.id.studentCount));
		click(clazz, R.id.ll_student);
		Activity students = next(clazz, ClassStudentLstActivity.class);
		ListView list = (ListView) students.findViewById(R.id.student_list);
		// Student rows are HashMaps, and the name is read by its key.
		assertEquals("张小明", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("name"));
	}

	@Test
	public void teacherWithNoSharesShowsEmptyList() {
		login();
		Activity clazz = Robolectric.buildActivity(ClassInfoActivity.class,
				new Intent().putExtra("classID", "13").putExtra("className", "三年级二班")).setup().get();
		settle();
		assertEquals("赵老师", text(clazz, R.id.assistant));
		// Class 13's assistant opens a teacher page titled with that name and an empty share list.
		click(clazz, R.id.ll_assistant);
		TeacherHomeActivity teacher = next(clazz, TeacherHomeActivity.class);
		assertEquals("赵老师", text(teacher, R.id.title_textView));
		assertEquals(0, shares(teacher).getCount());
	}
}
